/*
 * Builds and opens the program's popup windows, each a fresh JFrame stored in a Main field that
 * hides and disposes itself when closed. Four of them are forms: Batch Modify edits the metadata
 * of the rows selected in the table in place, while Export Metadata, Associate Files and Transform
 * collect paths and values, check them, and hand them to a worker created from BackgroundWorker
 * along with a progress bar. The other three only show a progress bar held by Main, reset to zero,
 * and start a worker. Every worker comes from the single static backgroundWorker instance, and
 * Batch Modify keeps its creator list in static fields that later calls overwrite.
 */
package zamani.metafy.core.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import zamani.metafy.core.Main;
import zamani.metafy.core.utility.Utility;

/**
 * Has only static members. Each method builds its window from scratch on every call, so once a
 * window is disposed, only the static fields below and the Main fields it assigned outlive it.
 */
public final class PopupWindow {

	// Constructor Declared Private To Prevent Instantiation
	private PopupWindow() {
		
	}
	
	/**
	 * Shared by every Batch Modify window. It indexes into creatorLabels, and follows the entry
	 * shown whenever the creator list is replaced, -1 when the list is empty.
	 */
	static int selectedCreatorIndex = 0;
	/**
	 * Working copy of the creator names that the UPDATE, DELETE and ADD buttons edit. UPDATE
	 * overwrites one element in place, while DELETE and ADD replace the whole array. The combo box
	 * always shows a model built from this array.
	 */
	static String[] creatorLabels;
	/**
	 * Creators found in the selected rows when the window opened, in order of first appearance. It
	 * is never edited afterwards, so comparing it with newCreatorList shows whether the user
	 * changed the creators.
	 */
	static ArrayList<String> uniqueCreatorList;
	/**
	 * Snapshot of creatorLabels taken when Batch Modify is clicked, in a form that can be compared
	 * with uniqueCreatorList through ArrayList.equals.
	 */
	static ArrayList<String> newCreatorList; 
	/**
	 * One outer instance shared by every window, because each worker here is an inner class and
	 * must be created as backgroundWorker.new.
	 */
	static BackgroundWorker backgroundWorker = new BackgroundWorker();
	
	
	/**
	 * Builds the Batch Modify form over the current table selection. The form has a key, a
	 * publish-status choice, ten metadata text fields and a creator editor. The Batch Modify
	 * button writes the changes into Main.metadata, Main.metadataFields and Main.data for every
	 * selected row, then closes the window.
	 */
	public static void popupBatchModify(final int screenWidth, final int screenHeight){	
		
	    // Each call replaces the frame held in Main. The listener hides and disposes only the
	    // frame held there when the close event arrives.
	    Main.batchModifyWindow = new JFrame("Batch Modify Selected Items");
	    Main.batchModifyWindow.addWindowListener(new WindowAdapter() {
		      public void windowClosing(WindowEvent windowEvent) {
		    	  Main.batchModifyWindow.setVisible(false);
		    	  Main.batchModifyWindow.dispose();
		      }
		    });	
	    

	    // The size is taken from the screen size passed in. For a 1920 by 1080 screen, 1920 * 0.40
	    // gives 768 and 1080 * 0.95 gives 1026, so the window is 768 by 1026.
	    Main.batchModifyWindow.setSize(new Dimension((int)(screenWidth * .40), (int)(screenHeight * .95)));
	    
	    //setting up Batch Modify window
	    Main.batchModifyWindow.setVisible(true);
	    // The window stays above the main window, and setLocationRelativeTo(null) centres it on
	    // the screen.
	    Main.batchModifyWindow.setAlwaysOnTop(true);
	    Main.batchModifyWindow.setLocationRelativeTo(null); // sets the popup window to the center of the screen
	    
        // container panel for the key and the input fields
        final JPanel keyAndInputFieldsPanel = new JPanel();  
        
        final JPanel keyPanel = new JPanel();
	    // The key panel has a fixed height of 110 and is 35% of the screen wide, matching the
	    // other panels stacked inside keyAndInputFieldsPanel.
	    keyPanel.setPreferredSize(new Dimension((int)(screenWidth * .35),110));
	    keyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(15, 10, 20, 10), BorderFactory.createTitledBorder("Key")));
	    // The key matches what the Batch Modify handler does. Only the exact text IGNORE skips a
	    // field, and any other text, including an empty field, is written to the rows as it
	    // stands.
	    keyPanel.add(new JLabel( "<html><b>CLEAR</b>: Leave field blank &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>IGNORE</b>: Ignore the value in the field</html>"));
	    
	    keyAndInputFieldsPanel.add(keyPanel);
	    
        //add the radio buttons
        JPanel radioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));   
        final ButtonGroup radioButtonGroup = new ButtonGroup(); 
        final JRadioButton ignore = new JRadioButton("Ignore");
        final JRadioButton change = new JRadioButton("Change");
        // Ignore starts selected with the checkbox disabled. Later code uses
        // publishCheckbox.isEnabled() as the sign that Change was chosen, so the two listeners
        // below carry meaning and are not only cosmetic.
        ignore.setSelected(true);
        final JCheckBox publishCheckbox = new JCheckBox("Pub");
        publishCheckbox.setEnabled(false);
        // Choosing Ignore disables the checkbox, which tells Batch Modify to leave the publish
        // column alone.
        ignore.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
        	publishCheckbox.setEnabled(false);
        } });
        // Choosing Change enables the checkbox. Its ticked or unticked state then becomes the
        // publish value written to every selected row.
        change.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
        	publishCheckbox.setEnabled(true);
        } });
        // Grouping the two buttons makes them exclusive, so exactly one of Ignore and Change is
        // selected at any time.
        radioButtonGroup.add(ignore);
        radioButtonGroup.add(change);
        radioButtonPanel.add(new JLabel("Publish Status:"));
        radioButtonPanel.add(ignore);
        radioButtonPanel.add(change);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        radioButtonPanel.add(publishCheckbox);
        radioButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        
        // The holder uses a vertical BoxLayout with the inner panel left-aligned, which keeps the
        // radio row flush left at a fixed height of 30.
        final JPanel radioButtonPanelHolder = new JPanel();
        radioButtonPanelHolder.setPreferredSize(new Dimension((int)(screenWidth * .35),30));
        radioButtonPanelHolder.setLayout(new BoxLayout(radioButtonPanelHolder, BoxLayout.Y_AXIS));
        radioButtonPanelHolder.add(radioButtonPanel);
        radioButtonPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        keyAndInputFieldsPanel.add(radioButtonPanelHolder);
        
        
	    final JPanel inputFieldsPanel = new JPanel();
	    // The fields panel takes 35% of the screen width and 37% of its height, which leaves room
	    // below it for the creator panel.
	    inputFieldsPanel.setPreferredSize(new Dimension((int)(screenWidth * .35), (int)(screenHeight * .37)));
	    
	    inputFieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	    GroupLayout layout = new GroupLayout(inputFieldsPanel);
	    inputFieldsPanel.setLayout(layout);

	    layout.setAutoCreateGaps(true);

	    //InputTextFields assume input format is correct
	    JLabel titleLabel = new JLabel("Title");
	    // The text of each label also serves as a metadata field name. Batch Modify searches each
	    // row's field list for the label's text, and the labelArray and textFieldArray below pair
	    // label i with text field i. Renaming a label or reordering either array therefore changes
	    // which field gets written.
	    final JTextField title = new JTextField(10);
	    title.setPreferredSize(new Dimension(300,27));
	    // Every field starts as IGNORE, so clicking Batch Modify without editing anything leaves
	    // all ten fields untouched.
	    title.setText("IGNORE");
	    
	    JLabel dateLabel = new JLabel("Date");
	    final JTextField date = new JTextField(10);
	    date.setPreferredSize(new Dimension(100,27));
	    date.setText("IGNORE");

	    JLabel sourceLabel = new JLabel("Source");
	    final JTextField source = new JTextField(10);
	    source.setPreferredSize(new Dimension(100,27));
	    source.setText("IGNORE");
	    
	    JLabel typeLabel = new JLabel("Type");
	    final JTextField type = new JTextField(10);
	    type.setPreferredSize(new Dimension(100,27));
	    type.setText("IGNORE");
	    
	    JLabel coverageSpatialCountryLabel = new JLabel("Coverage Spatial Country");
	    final JTextField coverageSpatialCountry = new JTextField(10);
	    coverageSpatialCountry.setPreferredSize(new Dimension(100,27));
	    coverageSpatialCountry.setText("IGNORE");
	    
	    JLabel coverageSpatialNameLabel = new JLabel("Coverage Spatial Name");
	    final JTextField coverageSpatialName = new JTextField(10);
	    coverageSpatialName.setPreferredSize(new Dimension(100,27));
	    coverageSpatialName.setText("IGNORE");

	    JLabel coverageSpatialStructureLabel = new JLabel("Coverage Spatial Structure");
	    final JTextField coverageSpatialStructure = new JTextField(10);
	    coverageSpatialStructure.setPreferredSize(new Dimension(100,27));
	    coverageSpatialStructure.setText("IGNORE");
	    
	    JLabel coverageSpatialPositionLabel = new JLabel("Coverage Spatial Position");
	    final JTextField coverageSpatialPosition = new JTextField(10);
	    coverageSpatialPosition.setPreferredSize(new Dimension(100,27));
	    coverageSpatialPosition.setText("IGNORE");
	    
	    JLabel coverageSpatialPartLabel = new JLabel("Coverage Spatial Part");
	    final JTextField coverageSpatialPart = new JTextField(10);
	    coverageSpatialPart.setPreferredSize(new Dimension(100,27));
	    coverageSpatialPart.setText("IGNORE");
	    
	    JLabel coverageSpatialLocalityLabel = new JLabel("Coverage Spatial Locality");
	    final JTextField coverageSpatialLocality = new JTextField(10);
	    coverageSpatialLocality.setPreferredSize(new Dimension(100,27));
	    coverageSpatialLocality.setText("IGNORE");

	    
	    //used to hold all the labels
	    final JLabel[] labelArray = { titleLabel, dateLabel, sourceLabel, typeLabel, coverageSpatialCountryLabel, coverageSpatialNameLabel,
	    		coverageSpatialStructureLabel, coverageSpatialPositionLabel, coverageSpatialPartLabel, coverageSpatialLocalityLabel };
	    
	    //used to hold all the textfields
	    final JTextField[] textFieldArray = { title, date, source, type, coverageSpatialCountry, coverageSpatialName,
	    		coverageSpatialStructure, coverageSpatialPosition, coverageSpatialPart, coverageSpatialLocality };
	    
	    
	    // Horizontally the form has two columns, labels on the left and text fields on the right,
	    // each aligned to its leading edge.
	    layout.setHorizontalGroup(
	      layout.createSequentialGroup()							
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(titleLabel)
	          .addComponent(dateLabel)
	          .addComponent(sourceLabel)
	          .addComponent(typeLabel)
	          .addComponent(coverageSpatialCountryLabel)
	          .addComponent(coverageSpatialNameLabel)
	          .addComponent(coverageSpatialStructureLabel)
	          .addComponent(coverageSpatialPositionLabel)
	          .addComponent(coverageSpatialPartLabel)
	          .addComponent(coverageSpatialLocalityLabel)
	          )
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(title)
	          .addComponent(date)
	          .addComponent(source)
	          .addComponent(type)
	          .addComponent(coverageSpatialCountry)
	          .addComponent(coverageSpatialName)
	          .addComponent(coverageSpatialStructure)
	          .addComponent(coverageSpatialPosition)
	          .addComponent(coverageSpatialPart)
	          .addComponent(coverageSpatialLocality)
	          )
	        );

	    // Vertically it has one row per label and field pair, aligned on the text baseline so that
	    // each label lines up with its field.
	    layout.setVerticalGroup(
	      layout.createSequentialGroup()
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(titleLabel)
	          .addComponent(title))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(dateLabel)
	          .addComponent(date))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(sourceLabel)
	          .addComponent(source))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(typeLabel)
	          .addComponent(type))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(coverageSpatialCountryLabel)
	          .addComponent(coverageSpatialCountry))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(coverageSpatialNameLabel)
	          .addComponent(coverageSpatialName))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(coverageSpatialStructureLabel)
	          .addComponent(coverageSpatialStructure))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(coverageSpatialPositionLabel)
	          .addComponent(coverageSpatialPosition))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(coverageSpatialPartLabel)
	          .addComponent(coverageSpatialPart))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(coverageSpatialLocalityLabel)
	          .addComponent(coverageSpatialLocality))
	        
	        );
	    

	    // The action panel stacks its contents vertically. The glue added later centres the Batch
	    // Modify button in the lower half of the split pane.
	    JPanel actionPanel  = new JPanel();
	    actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.Y_AXIS));
	    
	    // Selection at the moment the window opens. It seeds the creator list, and Batch Modify
	    // writes to these rows.
	    final int[] selectedTableItems = GUIModifier.getSelectedTableItemIndexes();
	    // The list is rebuilt on every call, so creators from an earlier Batch Modify window do
	    // not carry over.
	    uniqueCreatorList = new ArrayList<String>();
	    
	    //assuming there are selected table items, find the unique creators
	    if(selectedTableItems.length != 0){

	    	
	    	// Main.metadataFields.get(row) and Main.metadata.get(row) are parallel lists, holding
	    	// the field name and the value at the same index. Each value whose field is exactly
	    	// "Creator" is added once. For example, rows with creators [A, B] and [B, C] give [A,
	    	// B, C].
	    	for(int tableIndex : selectedTableItems){
	    	    for(int index = 0; index < Main.metadataFields.get(tableIndex).size(); index ++) {
	    		   if(Main.metadataFields.get(tableIndex).get(index).equals("Creator")){
	    			   if(!uniqueCreatorList.contains(Main.metadata.get(tableIndex).get(index))){
	    				   uniqueCreatorList.add(Main.metadata.get(tableIndex).get(index));
	    			   }
	    		   }
	    	    }

	    	}
	    	
	    }
		
	    // The creator panel takes 20% of the screen height below the metadata fields.
	    final JPanel creatorsPanel = new JPanel();
	    creatorsPanel.setPreferredSize(new Dimension((int)(screenWidth * .35), (int)(screenHeight * .2)));
	    creatorsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	    GroupLayout creatorsPanelLayout = new GroupLayout(creatorsPanel);
	    creatorsPanel.setLayout(creatorsPanelLayout);

	    creatorsPanelLayout.setAutoCreateGaps(true);
		
	    
		//make sure that creatorLabels list gets reloaded every time it is called
	    creatorLabels = uniqueCreatorList.toArray(new String[uniqueCreatorList.size()]);
        
	    
	   JLabel creatorsLabel = new JLabel("Creators");
	   // The combo box model is built from creatorLabels. When the array is not empty the first
	   // item starts selected, and when it is empty no item is selected and the index is -1.
	   final JComboBox<String> creatorComboBox = new JComboBox<String>(creatorLabels);
	   creatorComboBox.setMaximumRowCount(5);
	   // Because the box is editable, typed text becomes the selected item while the selected
	   // index turns to -1. That is why the index is tracked separately in selectedCreatorIndex.
	   creatorComboBox.setEditable(true);
	   creatorComboBox.setPreferredSize(new Dimension(200,26));
	   selectedCreatorIndex = creatorComboBox.getSelectedIndex();
	   // setModel fires a "model" property change. This listener reads the new model's selection,
	   // which is 0 for a non-empty list and -1 for an empty one, so the index never points past
	   // the end of a shorter array after DELETE.
	   creatorComboBox.addPropertyChangeListener("model", new PropertyChangeListener() { public void propertyChange(PropertyChangeEvent evt) {
		   selectedCreatorIndex = creatorComboBox.getSelectedIndex();
	   } });
	   
	   // Typed text that matches no entry fires an action with index -1. Ignoring that case keeps
	   // the last real position. For example, select "B" at index 1 and type "Bee": the index
	   // stays 1, so UPDATE renames entry 1.
	   creatorComboBox.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		   if(creatorComboBox.getSelectedIndex() != -1){
			   selectedCreatorIndex = creatorComboBox.getSelectedIndex();
		   }
	   } });
	    
	   JButton updateButton = new JButton("UPDATE");
	   // UPDATE writes the combo box's current text over the entry at selectedCreatorIndex and
	   // rebuilds the model so the list shows the new text. The model swap moves the selection
	   // back to the first entry.
	   updateButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		   Object selectedItem = creatorComboBox.getSelectedItem();
		   
		   if(selectedItem != null && selectedCreatorIndex != -1){
			   
		   //need to update the refference to the creatorLabels array
		   creatorLabels[selectedCreatorIndex] = selectedItem.toString();
		   
		   DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(creatorLabels);
		   creatorComboBox.setModel(model);
		   }
		} });
	   
	   JButton deleteButton = new JButton("DELETE");
	   
	   deleteButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		   // DELETE does nothing when no entry is tracked, which happens when the list is empty.
		   if(selectedCreatorIndex == -1) return;
		   //list conversion
		   ArrayList<String> creatorList = new ArrayList<String>(Arrays.asList(creatorLabels));

		   // remove(int) removes by position, not by value. For example, [A, B, C] with index 1
		   // becomes [A, C].
		   creatorList.remove(selectedCreatorIndex);
		
		   //array conversion
		   String[] temp = new String[creatorLabels.length - 1];
		   // The target array has exactly the list's size, so toArray fills it in place and no new
		   // array is allocated. With the example above, temp becomes [A, C].
		   creatorList.toArray(temp);
		   
		   creatorLabels = temp;
		   
		   DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(creatorLabels);
		   creatorComboBox.setModel(model);
		   
	   } });
	   
	   
	  // Holds the name of a creator to add. It is read only when ADD is clicked and is not cleared
	  // afterwards.
	  final JTextField addItemTextField = new JTextField(10);
	  
	  JButton addButton = new JButton("ADD New Creator");
	  
	  addButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		  
		  //there will be no duplicate creators in list
		  if(!addItemTextField.getText().equals("") && !Utility.arrayContainsNull(addItemTextField.getText(), creatorLabels)){
		  
		  ArrayList<String> creatorList = new ArrayList<String>(Arrays.asList(creatorLabels));

		  //add the creator to the new creator list
		  creatorList.add(addItemTextField.getText());
		  
		  // The array is one longer than before, so the list that just grew by one fills it
		  // exactly. For example, [A, C] plus "D" gives [A, C, D].
		  String[] temp = new String[creatorLabels.length + 1];
		  creatorList.toArray(temp);
		  
		  creatorLabels = temp;
		   
		  DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(creatorLabels);
		  creatorComboBox.setModel(model);
		  }
	  } });
	   
	   
	    // Horizontally the creator panel has four columns: the label; the combo box above the add
	    // field; UPDATE above ADD; and DELETE.
	    creatorsPanelLayout.setHorizontalGroup(
		      creatorsPanelLayout.createSequentialGroup()
		        .addGroup(creatorsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		          .addComponent(creatorsLabel)
		          )
		        .addGroup(creatorsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			      .addComponent(creatorComboBox)
			      .addComponent(addItemTextField)
			      )
		        .addGroup(creatorsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				      .addComponent(updateButton)
				      .addComponent(addButton)
				      )
			    .addGroup(creatorsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			      .addComponent(deleteButton)
			      )
		        );

		    // Vertically it has two rows. The first holds the label, the combo box, UPDATE and
		    // DELETE, and the second holds the add field and ADD.
		    creatorsPanelLayout.setVerticalGroup(
		      creatorsPanelLayout.createSequentialGroup()
		        .addGroup(creatorsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		          .addComponent(creatorsLabel)
		          .addComponent(creatorComboBox)
		          .addComponent(updateButton)
				  .addComponent(deleteButton)
		          )
		        .addGroup(creatorsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		          .addComponent(addItemTextField)
		          .addComponent(addButton)
		          
		          
		          )
		        
		        );
	   
	   // Applies the form to every row that was selected when the window opened, not to the
	   // current selection.
	   final JButton batchModify= new JButton("Batch Modify");
	   batchModify.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
	
		   //declare an arraylist which has elements equal to the index of the metadata field which will be modified
		   ArrayList<Integer> batchModifyFieldIndexes = new ArrayList<Integer>();
		   
		   // The flag is declared once, outside the row loop. After any row sets it, it stays true
		   // for every later row, so all of those rows get a status update and a console line.
		   boolean fieldsModified = false;
		   
		   //iterate through the text fields to determine which metadata items will be modified
		   for(int i=0; i < textFieldArray.length; i++){
			   
			   // The comparison is exact and case-sensitive. "ignore" or "IGNORE " counts as a
			   // value and gets written, and an empty field is written as an empty value.
			   if(!textFieldArray[i].getText().equals("IGNORE")){
				   batchModifyFieldIndexes.add(i);
				   fieldsModified = true;
			   }
		   }
		   
		   // ArrayList.equals compares element by element in order, so deleting A and adding it
		   // back, turning [A, B, C] into [B, C, A], still counts as a change.
		   newCreatorList =  new ArrayList<String>(Arrays.asList(creatorLabels) );
		   
		   //assuming there were selected table items when the window opened, modify their metadata
		   
		   if (selectedTableItems.length == 0){

			   // Without a selection nothing is written. The error goes to the console document,
			   // and the window is still closed below.
			   try{

		            // Each insertString call appends at the current end of the document. The four
		            // calls build one styled message: an error tag, a bold heading and two plain
		            // lines.
		            Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Error: " , Main.errorAttributes);
		            Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Batch Modify:   \n", Main.boldAttributes);
		            Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"No table items selected \n", null);
		            Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Select table item/s to Batch Modify \n", null);
				   
			   }
				   catch(Exception ex){System.out.println(ex);}  
		   }
		   else if(batchModifyFieldIndexes.size() > 0 || !newCreatorList.equals(uniqueCreatorList) || (publishCheckbox.isEnabled())){
		   
		   // Rows are only touched when at least one field is set, the creators differ, or Change
		   // is selected for publish status.
		   for(int i : selectedTableItems){
		   
			   //iterates through all the newMetadataIndexes which should be modified and replaces them
			   for( int fieldToModifyIndex : batchModifyFieldIndexes){

				   // indexOf returns the first field with the label's name. Only that occurrence
				   // is overwritten, and a row without the field is skipped; no new field is added
				   // to it.
				   if(Main.metadataFields.get(i).indexOf( labelArray[fieldToModifyIndex].getText()) != -1){
					   Main.metadata.get(i).set(Main.metadataFields.get(i).indexOf( labelArray[fieldToModifyIndex].getText()), textFieldArray[fieldToModifyIndex].getText());   
				   }
				   
			   }
			   
			   //if the creators have been modified
			   if(!newCreatorList.equals(uniqueCreatorList) && newCreatorList.size()>0){
				   
				   // When every creator has been deleted, newCreatorList is empty and the row's
				   // existing Creator fields stay as they are.
				   fieldsModified = true;
				   
				   // The row's fields and values are rebuilt into new lists and swapped in at the
				   // end, so the parallel lists stay the same length.
				   ArrayList<String> tempMetadataFieldsList = new ArrayList<String>();
				   ArrayList<String> tempMetadataList = new ArrayList<String>();
				   
				   ArrayList<String> metadataFieldsBeforeCreator = new ArrayList<String>();
				   ArrayList<String> metadataCreatorFields = new ArrayList<String>();
				   ArrayList<String> metadataFieldsAfterCreator = new ArrayList<String>();
				   
				   ArrayList<String> metadataBeforeCreator = new ArrayList<String>();
				   ArrayList<String> metadataCreator = new ArrayList<String>();
				   ArrayList<String> metadataAfterCreator = new ArrayList<String>();
				   
				   
				   // These flags drive a three-phase scan. Fields before the first "Creator" go to
				   // the before lists. Every "Creator" field, wherever it appears, is dropped. The
				   // first non-Creator field after a Creator field switches to the after phase for
				   // the rest of the row.
				   boolean isBeforeCreator = true;
				   boolean isCreator = false;
				   boolean isAfterCreator = false;
				   

				   for(int index = 0; index < Main.metadataFields.get(i).size(); index ++){
					   
				   // Trace: [Title, Creator, Creator, Date] with creators [X] gives before [Title]
				   // and after [Date], so the row becomes [Title, Creator, Date] with value X. A
				   // row with no Creator field keeps everything in before, and the creators are
				   // appended at the end.
				   if(Main.metadataFields.get(i).get(index).equals("Creator") ) {
					   //it is a creator field
					   isCreator=true;
				   }
				   else if(isCreator){
					   // This runs only on the first field after a creator block. From then on
					   // isBeforeCreator stays false, so later fields always go to the after
					   // lists.
					   isCreator=false;
					   isBeforeCreator=false;
					   isAfterCreator=true;
				   }
				   
				   if(isBeforeCreator && !isCreator && !isAfterCreator){
					   metadataFieldsBeforeCreator.add(Main.metadataFields.get(i).get(index));
					   metadataBeforeCreator.add(Main.metadata.get(i).get(index));
					   
				   }
				   else if(isAfterCreator && !isCreator && !isBeforeCreator){
					   metadataFieldsAfterCreator.add(Main.metadataFields.get(i).get(index));
					   metadataAfterCreator.add(Main.metadata.get(i).get(index));
				   }
				   }
					   //need to separate the metadata values into three groups; before, creator and after creator 
					   //then need to obtain all it's corresponding metadata fields/values and combine them
		
				   for(String creator: creatorLabels){
					  
					  // Each creator becomes its own "Creator" field, so the fields list and the
					  // values list grow together.
					  metadataCreatorFields.add("Creator");
					  metadataCreator.add(creator);
					  
				    }
				   
				   //all the new metatada fields will be stored here
				   tempMetadataFieldsList.addAll(metadataFieldsBeforeCreator);
				   // The concatenation order places the new creators where the first creator block
				   // was.
				   tempMetadataFieldsList.addAll(metadataCreatorFields);
				   tempMetadataFieldsList.addAll(metadataFieldsAfterCreator);
				    
				   //all the new metadata values will be stored here
				   tempMetadataList.addAll(metadataBeforeCreator);
				   tempMetadataList.addAll(metadataCreator);
				   tempMetadataList.addAll(metadataAfterCreator);
				   
				   // The row's lists are replaced, not edited in place.
				   Main.metadata.set(i, tempMetadataList);
				   Main.metadataFields.set(i, tempMetadataFieldsList);
				   
			   }
			   
			   // An enabled checkbox means Change is selected. The checkbox state, ticked or not,
			   // is then written to column 0 of the row.
			   if(publishCheckbox.isEnabled()){
					fieldsModified = true;
				   
					//get the value of the checkbox
					final boolean publishStatusValue = publishCheckbox.isSelected(); 
					
				    //store the status 
					Main.data[i][0] = publishStatusValue;
					
					//update the status of the checkboxes GUI
					Main.booleanTableModel.updateCell(i, 0);
					
			   }
		   
			   // Rows are updated and logged only once something counts as modified. Because of
			   // how fieldsModified is set, this covers every row processed after the first
			   // change.
			   if(fieldsModified){ 
				   //updates the status of the metadata item 
				   GUIModifier.updateMetadataItemStatus(i);
			   
			   // The console line names the row by its entry in
			   // Main.listOfFileCorrespondingPIDSInDataset at the same index.
			   try{

		            Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Info: " , Main.infoAttributes);
		            Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Batch Modify:   \n", Main.boldAttributes);
		            Main.consoleDocument.insertString(Main.consoleDocument.getLength(), Main.listOfFileCorrespondingPIDSInDataset.get(i)+" Successfully Modified \n", null); 
				   
			   }
				   catch(Exception ex){System.out.println(ex);}  

			   }
		   }
		   }
		   
           // Posting a WINDOW_CLOSING event sends the close through the event queue to the
           // listener at the top, which hides and disposes the frame. This runs after every click,
           // whether or not anything was written.
           WindowEvent wev = new WindowEvent(Main.batchModifyWindow, WindowEvent.WINDOW_CLOSING);
           Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);

		} });
	   
	   // Preferred, maximum and minimum are all set to the same size, so the vertical BoxLayout
	   // cannot stretch or shrink the button. With a 1920 by 1080 screen it is 288 by 75.
	   batchModify.setPreferredSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07)));
	   batchModify.setMaximumSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07))); 
	   batchModify.setMinimumSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07))); 
	   	   
	   //add batchModify to actionPanel
	   actionPanel.add(Box.createVerticalGlue());
	   
       JPanel batchModifyPanel = new JPanel();
       batchModifyPanel.add(batchModify);
       actionPanel.add(batchModifyPanel);
	   
	   actionPanel.add(Box.createVerticalGlue());
	   
       //add inputFieldsPanel and creatorsPanel to keyAndInputFieldsPanel
	   keyAndInputFieldsPanel.add(inputFieldsPanel);
	   keyAndInputFieldsPanel.add(creatorsPanel);
	      
	    // The top half holds the form and the bottom half holds the button. The divider sits at
	    // 77% of the screen height, which is 831 for a 1080 screen.
	    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
	    		keyAndInputFieldsPanel, actionPanel);
	    splitPane.setOneTouchExpandable(false);
	    splitPane.setDividerLocation((int)(screenHeight * .77));
	    splitPane.setEnabled(false); //keeps the divider location fixed
	    // Disabling the pane and setting the divider size to 0 hide the divider and stop the user
	    // from moving it.
	    splitPane.setDividerSize(0);
	    
	    
	    Main.batchModifyWindow.add(splitPane);
	    // The frame is already showing, so it lays out the content added to it.
	    Main.batchModifyWindow.validate();
		
	    
		
	}
	
	/**
	 * Shows a small window holding Main.loadMetadataProgressBar and starts a LoadMetadataWorker on
	 * the given file path. The window has no buttons; the bar and the worker are handed over
	 * together.
	 */
	public static void popupLoadMetadataProgressWindow(final int screenWidth, final int screenHeight, final String pathToMetafyFile){ 

		Main.popupLoadMetadataProgressWindow = new JFrame("Load Metadata");
		Main.popupLoadMetadataProgressWindow.addWindowListener(new WindowAdapter() {
		      public void windowClosing(WindowEvent windowEvent) {
		    	  Main.popupLoadMetadataProgressWindow.setVisible(false);
		    	  Main.popupLoadMetadataProgressWindow.dispose();
		      }
		    });	
		
		// The window is half the screen wide and 15% of its height.
		Main.popupLoadMetadataProgressWindow.setSize(new Dimension((int)(screenWidth * .5), (int)(screenHeight * .15))); 
		//setting up Load Metadata window
		Main.popupLoadMetadataProgressWindow.setVisible(true);
		Main.popupLoadMetadataProgressWindow.setAlwaysOnTop(true);
		// The position is worked out by hand rather than with setLocationRelativeTo. For a 1920 by
		// 1080 screen, x is 960 - 480 = 480, and y is 540 - 40.5 = 499.5, which truncates to 499.
		Main.popupLoadMetadataProgressWindow.setLocation((screenWidth/2) - (int)(screenWidth * .5/2) , (int)((screenHeight/2) - (screenHeight * .15/4)));
		

	    // The bar lives in Main and is reused by every call. Resetting it to 0 clears any value
	    // left from an earlier load.
	    Main.loadMetadataProgressBar.setStringPainted(true);
	    Main.loadMetadataProgressBar.setBackground(Color.white);
	    Main.loadMetadataProgressBar.setForeground(Color.blue);
	    Main.loadMetadataProgressBar.setPreferredSize(new Dimension(100, 15));
	    Main.loadMetadataProgressBar.setVisible(true);
	    Main.loadMetadataProgressBar.setValue(0);

		Main.popupLoadMetadataProgressWindow.add(Main.loadMetadataProgressBar);
		
		// The inner-class worker is created from the shared outer instance and receives the same
		// bar that was just placed in the window.
		BackgroundWorker.LoadMetadataWorker loadMetadataWorker = backgroundWorker.new LoadMetadataWorker(Main.loadMetadataProgressBar, pathToMetafyFile);
		
			loadMetadataWorker.execute();
	}
	
	/**
	 * Builds a form for coordinates, the server and client paths of a shared drive, and an output
	 * directory. It checks that no field is empty and that the client and output paths pass
	 * Utility.getValidationString, then starts an ExportMetadataWorker with a progress bar.
	 */
	public static void popupExportMetadataWindow(final int screenWidth, final int screenHeight){	
		
	    Main.exportMetadataWindow = new JFrame("Export Metadata");				    

	    Main.exportMetadataWindow.addWindowListener(new WindowAdapter() {
		      public void windowClosing(WindowEvent windowEvent) {
		    	  Main.exportMetadataWindow.setVisible(false);
		    	  Main.exportMetadataWindow.dispose();
		      }
		    });
		    
		// The window is 40% of the screen wide and 53% of its height.
		Main.exportMetadataWindow.setSize(new Dimension((int)(screenWidth * .40), (int)(screenHeight * .53))); 
		
	    //setting up exportMetadataWindow
	    Main.exportMetadataWindow.setVisible(true);
	    Main.exportMetadataWindow.setAlwaysOnTop(true);
	    Main.exportMetadataWindow.setLocationRelativeTo(null); // sets the popup window to the center of the screen
	    
	    final JPanel inputFieldsPanel = new JPanel();
	    inputFieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	    GroupLayout layout = new GroupLayout(inputFieldsPanel);
	    inputFieldsPanel.setLayout(layout);

	    layout.setAutoCreateGaps(true);

	    //InputTextFields assume input format is correct
	    JLabel siteLatitudeLabel = new JLabel("Site Latitude");
	    final JTextField siteLatitude = new JTextField(10);
	    siteLatitude.setPreferredSize(new Dimension(50,27));
	    // Prefilled default text that the user can overwrite. It is passed on as typed, without
	    // being parsed here.
	    siteLatitude.setText("16.488064");
	    

	    JLabel siteLongitudeLabel = new JLabel("Longitude");
	    final JTextField siteLongitude = new JTextField(10);
	    siteLongitude.setPreferredSize(new Dimension(50,27));
	    siteLongitude.setText("33.415227");

	    JLabel sharedDrivePathServerLabel = new JLabel("Path to Shared Drive (Server)");
	    final JTextField sharedDrivePathServer = new JTextField(10);
	    sharedDrivePathServer.setPreferredSize(new Dimension(100,27));
	    // The server path is copied from Main.sharedDrivePathOnServer when the window opens. Later
	    // edits to that field do not reach this window.
	    sharedDrivePathServer.setText(Main.sharedDrivePathOnServer.getText());
	    
	    
	    JLabel sharedDrivePathClientLabel = new JLabel("Path to Shared Drive (Client)");
	    final JTextField sharedDrivePathClient = new JTextField(10);
	    sharedDrivePathClient.setPreferredSize(new Dimension(100,27));
	    JButton sharedDrivePathBrowseButton = new JButton("Browse");
	    sharedDrivePathBrowseButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				
	    	// Whatever Utility.getDirectoryPath returns replaces the field's text.
	    	sharedDrivePathClient.setText(Utility.getDirectoryPath("Path to Shared Drive (Client)",Main.exportMetadataWindow) );
	    	}
	    });

	    JLabel outputMetadataPathLabel = new JLabel("Path to Output Directory");
	    final JTextField outputMetadataPath = new JTextField(10);
	    outputMetadataPath.setPreferredSize(new Dimension(100,27));
	    JButton outputMetadataPathBrowseButton = new JButton("Browse");
	    outputMetadataPathBrowseButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				
	    	outputMetadataPath.setText(Utility.getDirectoryPath("Path to Output Directory",Main.exportMetadataWindow) );
	    	}
	    });	    
	    
	    // Horizontally the form has three columns: labels, fields and Browse buttons. Only the
	    // client path and output rows have a Browse button.
	    layout.setHorizontalGroup(
	      layout.createSequentialGroup()							
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(siteLatitudeLabel)
	          .addComponent(siteLongitudeLabel)
	          .addComponent(sharedDrivePathServerLabel)
	          .addComponent(sharedDrivePathClientLabel)
	          .addComponent(outputMetadataPathLabel)
	          )
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(siteLatitude)
	          .addComponent(siteLongitude)
	          .addComponent(sharedDrivePathServer)
	          .addComponent(sharedDrivePathClient)
	          .addComponent(outputMetadataPath)
	          )
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(sharedDrivePathBrowseButton)
	          .addComponent(outputMetadataPathBrowseButton)
	          )
	        );

	    layout.setVerticalGroup(
	      layout.createSequentialGroup()
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(siteLatitudeLabel)
	          .addComponent(siteLatitude))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(siteLongitudeLabel)
	          .addComponent(siteLongitude))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(sharedDrivePathServerLabel)
	          .addComponent(sharedDrivePathServer))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(sharedDrivePathClientLabel)
	          .addComponent(sharedDrivePathClient)
	          .addComponent(sharedDrivePathBrowseButton))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(outputMetadataPathLabel)
	          .addComponent(outputMetadataPath)
	          .addComponent(outputMetadataPathBrowseButton))
	 	        
	        );
	    

	    JPanel actionPanel  = new JPanel();
	    actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.Y_AXIS));
		    
	    final JButton exportMetadata= new JButton("Export Metadata");
	    exportMetadata.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
	    	
	    	// The validation message defaults to empty, which clears the label when everything
	    	// passes.
	    	String validatorInfo = "";
			boolean validated = false;
			// The else-if chain stops at the first empty field, so the count is at most 1. Only
			// whether it is above zero matters.
			int missingFieldCount = 0;
			
			 //test to make sure there are no missing fields
			if(siteLatitude.getText().equals("")){
				missingFieldCount ++;
			}
			else if(siteLongitude.getText().equals("")){
				missingFieldCount ++;
			}
			else if(sharedDrivePathServer.getText().equals("")){
				missingFieldCount ++;
			}
			else if(sharedDrivePathClient.getText().equals("")){
				missingFieldCount ++;
			}
			else if(outputMetadataPath.getText().equals("")){
				missingFieldCount ++;
			}
			
			if(missingFieldCount > 0){
				validatorInfo = "Please complete all the fields.";
			}
			else {
				
				// Only these two paths go through Utility.getValidationString. The server path and
				// the coordinates are checked only for being non-empty.
				final String sharedDrivePathClientText = sharedDrivePathClient.getText();
				final String outputMetadataPathText = outputMetadataPath.getText();
				
		    	//performs a validation for all the paths
				String[] pathList = { sharedDrivePathClientText , outputMetadataPathText };
		    	String validationString = Utility.getValidationString(pathList);
		    	
		    	// An empty string from getValidationString counts as a pass. Any other string is
		    	// kept and written to the console.
		    	if(validationString.equals("")){
		    		validated = true;
		    	}
		        	else{validatorInfo = "Path Error: Path Does not exist.";}
		        	
		        	
		    	if(validated){
		    		
			    	//disable the exportMetadata button
			    	exportMetadata.setEnabled(false);
			    	
			    	Main.exportMetadataProgressBar.setPreferredSize(new Dimension(150, 35));
			    	// The bar goes into the panel created when the window was built further down,
			    	// so that panel exists before any click.
			    	Main.JProgressBarPanelExportMetadata.add(Main.exportMetadataProgressBar);
			    	
		    		validatorInfo = "";
			    	
			    	final String siteLatitudeText = siteLatitude.getText();
			    	final String siteLongitudeText = siteLongitude.getText();
			    	final String sharedDrivePathServerText = sharedDrivePathServer.getText();
			    	
			    	// The worker gets the field texts as they are at this moment, so later edits
			    	// in the form do not affect a running export.
			    	BackgroundWorker.ExportMetadataWorker exportMetadataWorker = backgroundWorker.new ExportMetadataWorker(Main.exportMetadataProgressBar,
			    			siteLatitudeText, siteLongitudeText, sharedDrivePathServerText, sharedDrivePathClientText, outputMetadataPathText);
			    	
			    	exportMetadataWorker.execute();
			    	
		    	}			
		    	else{
		    		
		    	    // When validation fails, the text from getValidationString is appended to the
		    	    // console under an error heading.
		    	    try{
		    	         
	                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Error: " , Main.errorAttributes);
	                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Export Metadata:   \n", Main.boldAttributes);
	                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),validationString, null);
		    	    }
			        catch(Exception ex){System.out.println(ex);}        		        	
		    		
		    	}
			}		

			//use a label in order to render text to multiple lines
			Main.exportMetadataValidationLabel.setText("<html><div style=\"text-align: center;\">" + validatorInfo + "</html>");
		    	
		 } });
	    
	   
	    
		    
	    // The label is recreated in Main for each window before any click, so the button's
	    // listener always updates this window's label.
	    Main.exportMetadataValidationLabel = new JLabel("");
	    
	    JPanel labelPanel = new JPanel();
	    labelPanel.add(Main.exportMetadataValidationLabel);
	    
	    actionPanel.add(labelPanel);
	    
	    
		exportMetadata.setPreferredSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07)));
		exportMetadata.setMaximumSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07))); 
		exportMetadata.setMinimumSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07))); 
  	   
		//creating a panel in order to hold a progress bar
		Main.JProgressBarPanelExportMetadata = new JPanel();
		Main.JProgressBarPanelExportMetadata.setBackground(new Color(0xe2e2e2));
		
		actionPanel.add(Main.JProgressBarPanelExportMetadata);
		
		actionPanel.add(Box.createVerticalGlue());

        JPanel exportMetadataPanel = new JPanel();
        exportMetadataPanel.add(exportMetadata);
        actionPanel.add(exportMetadataPanel);		    
	    
		actionPanel.add(Box.createVerticalGlue());
		    

	    // The divider sits at 30% of the screen height, 324 for a 1080 screen, and is fixed and
	    // hidden as in Batch Modify.
	    JSplitPane editSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
	    		inputFieldsPanel, actionPanel);
	    editSplitPane.setOneTouchExpandable(false);
	    editSplitPane.setDividerLocation((int)(screenHeight * .3));
	    editSplitPane.setEnabled(false); //keeps the divider location fixed
	    editSplitPane.setDividerSize(0);
	      
	    Main.exportMetadataWindow.add(editSplitPane);

	}
	
	/**
	 * Builds a form for the server path of a shared drive and a directory of files to associate.
	 * After checking that both are filled and that the directory passes
	 * Utility.getValidationString, it starts an AssociateFilesWorker with a progress bar.
	 */
	public static void popupAssociateFilesWindow(final int screenWidth, final int screenHeight){	
		
	    Main.associateFilesWindow = new JFrame("Associate Files");				    

	    Main.associateFilesWindow.addWindowListener(new WindowAdapter() {
		      public void windowClosing(WindowEvent windowEvent) {
		    	  Main.associateFilesWindow.setVisible(false);
		    	  Main.associateFilesWindow.dispose();
		      }
		    });
		    
		// The window is 40% of the screen wide and 40% of its height.
		Main.associateFilesWindow.setSize(new Dimension((int)(screenWidth * .40), (int)(screenHeight * .4))); 
		
	    //setting up associateFilesWindow
	    Main.associateFilesWindow.setVisible(true);
	    Main.associateFilesWindow.setAlwaysOnTop(true);
	    Main.associateFilesWindow.setLocationRelativeTo(null); // sets the popup window to the center of the screen
	    

	    final JPanel inputFieldsPanel = new JPanel();
	    inputFieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	    GroupLayout layout = new GroupLayout(inputFieldsPanel);
	    inputFieldsPanel.setLayout(layout);

	    layout.setAutoCreateGaps(true);


	    JLabel sharedDrivePathServerLabel = new JLabel("Path to Shared Drive (Server)");
	    final JTextField sharedDrivePathServer = new JTextField(10);
	    sharedDrivePathServer.setPreferredSize(new Dimension(100,27));
	    // The server path is prefilled from the main window's field when this window opens.
	    sharedDrivePathServer.setText(Main.sharedDrivePathOnServer.getText());
	    
	    
	    JLabel associateFilesLabel = new JLabel("Select Associate Files Directory");
	    final JTextField associateFile = new JTextField(10);
	    associateFile.setPreferredSize(new Dimension(100,27));
	    JButton associateFileBrowseButton = new JButton("Browse");
	    associateFileBrowseButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				
	    	// The chosen directory replaces the field's text.
	    	associateFile.setText(Utility.getDirectoryPath("Select Associate Files Directory",Main.associateFilesWindow) );
	    	}
	    });
	    
	    
	    // Horizontally the form has three columns. Only the directory row has a Browse button.
	    layout.setHorizontalGroup(
	      layout.createSequentialGroup()							
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(sharedDrivePathServerLabel)
	          .addComponent(associateFilesLabel)
	          )
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(sharedDrivePathServer)
	          .addComponent(associateFile)
	          )
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(associateFileBrowseButton)
	          )
	        );

	    layout.setVerticalGroup(
	      layout.createSequentialGroup()
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(sharedDrivePathServerLabel)
	          .addComponent(sharedDrivePathServer))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(associateFilesLabel)
	          .addComponent(associateFile)
	          .addComponent(associateFileBrowseButton))
	        );
	 	        
	    
	    JPanel actionPanel  = new JPanel();
	    actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.Y_AXIS));
		    
	    final JButton associate= new JButton("Associate");
	    
	    associate.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
		    	
		    	
		    	String validatorInfo = "";
				boolean validated = false;
				// As in the other forms, the else-if chain stops at the first empty field, so the
				// count is 0 or 1.
				int missingFieldCount = 0;
				
				 //test to make sure there are no missing fields
				if(sharedDrivePathServer.getText().equals("")){
					missingFieldCount ++;
				}
				else if(associateFile.getText().equals("")){
					missingFieldCount ++;
				}
				
				if(missingFieldCount > 0){
					validatorInfo = "Please complete all the fields.";
				}
				else {
					
					final String associateFileDir = associateFile.getText();
					
			    	//performs a validation for all the paths
					String[] pathList = { associateFileDir };
			    	// Only the directory is validated as a path; the server path is checked only
			    	// for being non-empty.
			    	String validationString = Utility.getValidationString( pathList );
			    	
			    	if(validationString.equals("")){
			    		validated = true;
			    	}
			        	else{validatorInfo = "Path Error: Path Does not exist.";}
			        	
			    	if(validated){
			    		
				    	//disable the associate files button
				    	associate.setEnabled(false);
				    	
				    	// The bar is added to the panel that Main.JProgressBarPanelAssociateFiles
				    	// received when this window was built.
				    	Main.associateFilesProgressBar.setPreferredSize(new Dimension(150, 35));
				    	Main.JProgressBarPanelAssociateFiles.add(Main.associateFilesProgressBar);
				    	
			    		validatorInfo = "";
			    		
				    	final String sharedDrivePathServerText = sharedDrivePathServer.getText();
				    	
				    	// The worker receives the directory and the server path as text taken at
				    	// the moment of the click.
				    	BackgroundWorker.AssociateFilesWorker associateFilesWorker = backgroundWorker.new AssociateFilesWorker(
				    			Main.associateFilesProgressBar, associateFileDir, sharedDrivePathServerText);
				    	
				    	associateFilesWorker.execute();
				    	
			    	}			
			    	else{
			    		
			        	    // A failed path check is also logged to the console with the
			        	    // validation text.
			        	    try{
			        	         
			                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Error: " , Main.errorAttributes);
			                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Associate Files:   \n", Main.boldAttributes);
			                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),validationString, null);
			        	    }
					        catch(Exception ex){System.out.println(ex);}         		        	
			        	        		    	
			    	}
				}		

				//use a label in order to render text to multiple lines
				Main.associateFilesValidationLabel.setText("<html><div style=\"text-align: center;\">" + validatorInfo + "</html>");
			    	
			 } });
		    
		    
	    // The label is created before any click, so the listener above always finds it.
	    Main.associateFilesValidationLabel = new JLabel("");
	    
	    JPanel labelPanel = new JPanel();
	    labelPanel.add(Main.associateFilesValidationLabel);
	    
	    actionPanel.add(labelPanel);
	    
		
		associate.setPreferredSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07)));
		associate.setMaximumSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07))); 
		associate.setMinimumSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07))); 
  	   
		//creating a panel in order to hold a progress bar
		Main.JProgressBarPanelAssociateFiles = new JPanel();
		Main.JProgressBarPanelAssociateFiles.setBackground(new Color(0xe2e2e2));
		
		actionPanel.add(Main.JProgressBarPanelAssociateFiles);
		actionPanel.add(Box.createVerticalGlue());

        JPanel associatePanel = new JPanel();
        associatePanel.add(associate);
        actionPanel.add(associatePanel);		    
	    
		actionPanel.add(Box.createVerticalGlue());
		    
	    JSplitPane editSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
	    		inputFieldsPanel, actionPanel);
	    editSplitPane.setOneTouchExpandable(false);
	    // The divider sits at 17% of the screen height, 183 for a 1080 screen, and is fixed and
	    // hidden.
	    editSplitPane.setDividerLocation((int)(screenHeight * .17));
	    editSplitPane.setEnabled(false); //keeps the divider location fixed
	    editSplitPane.setDividerSize(0);
	      
	    Main.associateFilesWindow.add(editSplitPane);

	}
	
	/**
	 * Builds a form with two coverage values, coordinates, the server and client paths of a shared
	 * drive, and four paths for the transform's input and output files and directories. It checks
	 * that every field is filled and that the five client-side paths pass
	 * Utility.getValidationString, then starts a TransformMetadataWorker with a progress bar.
	 */
	public static void popupTransformAlukaMetadataWindow(final int screenWidth, final int screenHeight){
		
		Main.transformAlukaMetadataWindow = new JFrame("Transform Aluka Metadata...");
		
		Main.transformAlukaMetadataWindow.addWindowListener(new WindowAdapter() {
		      public void windowClosing(WindowEvent windowEvent) {
		    	  Main.transformAlukaMetadataWindow.setVisible(false);
		    	  Main.transformAlukaMetadataWindow.dispose();
		      }
		    });
		
		//setting up transformAlukaMetadataWindow 
		Main.transformAlukaMetadataWindow.setVisible(true);
		// Unlike the other forms, the size and centring are applied only at the end, after the
		// content has been added.
		Main.transformAlukaMetadataWindow.setAlwaysOnTop(true);

		
	    final JPanel inputFieldsPanel = new JPanel();
	    inputFieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	    GroupLayout layout = new GroupLayout(inputFieldsPanel);
	    inputFieldsPanel.setLayout(layout);

	    layout.setAutoCreateGaps(true);

	    JLabel coverageSpatialCountryLabel = new JLabel("Coverage Spatial Country");
	    final JTextField coverageSpatialCountry = new JTextField(10);
	    coverageSpatialCountry.setPreferredSize(new Dimension(100,27));
	    // The country and site name fields start with default text that the user can overwrite;
	    // both are passed to the worker as typed.
	    coverageSpatialCountry.setText("Sudan");
	    
	    
	    JLabel coverageSpatialSitenameLabel = new JLabel("Coverage Spatial Name");
	    final JTextField coverageSpatialSitename = new JTextField(10);
	    coverageSpatialSitename.setPreferredSize(new Dimension(100,27));
	    coverageSpatialSitename.setText("Musawwarat es-Sufra");
	    
	    
	    JLabel siteLatitudeLabel = new JLabel("Site Latitude");
	    final JTextField siteLatitude = new JTextField(10);
	    siteLatitude.setPreferredSize(new Dimension(50,27));
	    // Default coordinates, the same as in the export form, passed on as text.
	    siteLatitude.setText("16.488064");
	    

	    JLabel siteLongitudeLabel = new JLabel("Longitude");
	    final JTextField siteLongitude = new JTextField(10);
	    siteLongitude.setPreferredSize(new Dimension(50,27));
	    siteLongitude.setText("33.415227");

	    JLabel sharedDrivePathServerLabel = new JLabel("Path to Shared Drive (Server)");
	    final JTextField sharedDrivePathServer = new JTextField(10);
	    sharedDrivePathServer.setPreferredSize(new Dimension(100,27));
	    // The server path is copied from the main window's field when the form opens.
	    sharedDrivePathServer.setText(Main.sharedDrivePathOnServer.getText());
	    
	    
	    JLabel sharedDrivePathClientLabel = new JLabel("Path to Shared Drive (Client)");
	    final JTextField sharedDrivePathClient = new JTextField(10);
	    sharedDrivePathClient.setPreferredSize(new Dimension(100,27));
	    JButton sharedDrivePathBrowseButton = new JButton("Browse");
	    sharedDrivePathBrowseButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				
	    	sharedDrivePathClient.setText(Utility.getDirectoryPath("Path to Shared Drive (Client)",Main.transformAlukaMetadataWindow) );
	    	}
	    });

	    JLabel alukaMetadataFilePathLabel = new JLabel("Path to Aluka Metadata File");
	    final JTextField alukaMetadataFilePath = new JTextField(10);
	    alukaMetadataFilePath.setPreferredSize(new Dimension(100,27));
	    JButton alukaMetadataFilePathBrowseButton = new JButton("Browse");
	    alukaMetadataFilePathBrowseButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				
	    	// Metadata and error file use Utility.getFilePath, while the data and output
	    	// directories use getDirectoryPath.
	    	alukaMetadataFilePath.setText(Utility.getFilePath("Path to Aluka Metadata File", Main.transformAlukaMetadataWindow ) );
	    	}
	    });

	    JLabel alukaErrorFilePathLabel = new JLabel("Path to Aluka Error File");
	    final JTextField alukaErrorFilePath = new JTextField(10);
	    alukaErrorFilePath.setPreferredSize(new Dimension(100,27));
	    JButton alukaErrorFilePathBrowseButton = new JButton("Browse");
	    alukaErrorFilePathBrowseButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				
	    	alukaErrorFilePath.setText(Utility.getFilePath("Path to Aluka Error File", Main.transformAlukaMetadataWindow ) );
	    	}
	    });
	    
	    JLabel alukaDataDirectoryFilePathLabel = new JLabel("Path to Aluka Data Directory");
	    final JTextField alukaDataDirectoryFilePath = new JTextField(10);
	    alukaDataDirectoryFilePath.setPreferredSize(new Dimension(100,27));
	    JButton alukaDataDirectoryFilePathBrowseButton = new JButton("Browse");
	    alukaDataDirectoryFilePathBrowseButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				
	    	alukaDataDirectoryFilePath.setText(Utility.getDirectoryPath("Path to Aluka Data Directory", Main.transformAlukaMetadataWindow));
	    	}
	    });

	    JLabel transformedMetadataPathLabel = new JLabel("Path to Transformed Metadata");
	    final JTextField transformedMetadataPath = new JTextField(10);
	    transformedMetadataPath.setPreferredSize(new Dimension(100,27));
	    JButton transformedMetadataPathBrowseButton = new JButton("Browse");
	    transformedMetadataPathBrowseButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				
	    	transformedMetadataPath.setText(Utility.getDirectoryPath("Path to Transformed Metadata",Main.transformAlukaMetadataWindow) );
	    	}
	    });
	    
	    // Horizontally the form has three columns. The first four rows have no Browse button.
	    layout.setHorizontalGroup(
	      layout.createSequentialGroup()							
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(coverageSpatialCountryLabel)
	          .addComponent(coverageSpatialSitenameLabel)
	          .addComponent(siteLatitudeLabel)
	          .addComponent(siteLongitudeLabel)
	          .addComponent(sharedDrivePathServerLabel)
	          .addComponent(sharedDrivePathClientLabel)
	          .addComponent(alukaMetadataFilePathLabel)
	          .addComponent(alukaErrorFilePathLabel)
	          .addComponent(alukaDataDirectoryFilePathLabel)
	          .addComponent(transformedMetadataPathLabel)
	          )
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(coverageSpatialCountry)
	          .addComponent(coverageSpatialSitename)
	          .addComponent(siteLatitude)
	          .addComponent(siteLongitude)
	          .addComponent(sharedDrivePathServer)
	          .addComponent(sharedDrivePathClient)
	          .addComponent(alukaMetadataFilePath)
	          .addComponent(alukaErrorFilePath)
	          .addComponent(alukaDataDirectoryFilePath)
	          .addComponent(transformedMetadataPath)
	          )
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)	
	          .addComponent(sharedDrivePathBrowseButton)
	          .addComponent(alukaMetadataFilePathBrowseButton)
	          .addComponent(alukaErrorFilePathBrowseButton)
	          .addComponent(alukaDataDirectoryFilePathBrowseButton)
	          .addComponent(transformedMetadataPathBrowseButton)
	          )
	        );

	    // Vertically there is one row per field. Path rows also hold their Browse button, aligned
	    // on the baseline.
	    layout.setVerticalGroup(
	      layout.createSequentialGroup()
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(coverageSpatialCountryLabel)
	          .addComponent(coverageSpatialCountry))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(coverageSpatialSitenameLabel)
	          .addComponent(coverageSpatialSitename))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(siteLatitudeLabel)
	          .addComponent(siteLatitude))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(siteLongitudeLabel)
	          .addComponent(siteLongitude))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(sharedDrivePathServerLabel)
	          .addComponent(sharedDrivePathServer))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(sharedDrivePathClientLabel)
	          .addComponent(sharedDrivePathClient)
	          .addComponent(sharedDrivePathBrowseButton))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(alukaMetadataFilePathLabel)
	          .addComponent(alukaMetadataFilePath)
	          .addComponent(alukaMetadataFilePathBrowseButton))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(alukaErrorFilePathLabel)
	          .addComponent(alukaErrorFilePath)
	          .addComponent(alukaErrorFilePathBrowseButton))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(alukaDataDirectoryFilePathLabel)
	          .addComponent(alukaDataDirectoryFilePath)
	          .addComponent(alukaDataDirectoryFilePathBrowseButton))
	        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	          .addComponent(transformedMetadataPathLabel)
	          .addComponent(transformedMetadataPath)
	          .addComponent(transformedMetadataPathBrowseButton))
	        
	        );
	    

	    JPanel actionPanel  = new JPanel();
	    actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.Y_AXIS));
	    
	    
	    final JButton transform= new JButton("Transform");
	    transform.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
	    	
	    	String validatorInfo = "";
			boolean validated = false;
			// The else-if chain over ten fields stops at the first empty one, so the count is 0 or
			// 1.
			int missingFieldCount = 0;
			
			 //test to make sure there are no missing fields
			if(coverageSpatialCountry.getText().equals("")){
				missingFieldCount ++;
			}
			else if(coverageSpatialSitename.getText().equals("")){
				missingFieldCount ++;
			}
			else if(siteLatitude.getText().equals("")){
				missingFieldCount ++;
			}
			else if(siteLongitude.getText().equals("")){
				missingFieldCount ++;
			}
			else if(sharedDrivePathServer.getText().equals("")){
				missingFieldCount ++;
			}
			else if(sharedDrivePathClient.getText().equals("")){
				missingFieldCount ++;
			}
			else if(alukaMetadataFilePath.getText().equals("")){
				missingFieldCount ++;
			}
			else if(alukaErrorFilePath.getText().equals("")){
				missingFieldCount ++;
			}
			else if(alukaDataDirectoryFilePath.getText().equals("")){
				missingFieldCount ++;
			}
			else if(transformedMetadataPath.getText().equals("")){
				missingFieldCount ++;
			}
			
			if(missingFieldCount > 0){
				validatorInfo = "Please complete all the fields.";
			}
			else {
				
				// These five client-side paths are the ones validated. The coverage values,
				// coordinates and server path are checked only for being non-empty.
				final String sharedDrivePathClientText = sharedDrivePathClient.getText();
				final String alukaMetadataFilePathText = alukaMetadataFilePath.getText();
				final String alukaErrorFilePathText = alukaErrorFilePath.getText();
				final String alukaDataDirectoryFilePathText = alukaDataDirectoryFilePath.getText();
				final String transformedMetadataPathText = transformedMetadataPath.getText();

		    	//performs a validation for all the paths
				String[] pathList = { sharedDrivePathClientText , alukaMetadataFilePathText, alukaErrorFilePathText, alukaDataDirectoryFilePathText, transformedMetadataPathText };
		    	String validationString = Utility.getValidationString( pathList );
		    	
		    	// An empty validation string means every path passed.
		    	if(validationString.equals("")){
		    		validated = true;
		    	}
		        	else{validatorInfo = "Path Error: Path Does not exist.";}
		        	
		        	
		    	if(validated){
		    		
			    	//disable the transformMetadata button
			    	transform.setEnabled(false);
			    	
			    	Main.transformMetadataProgressBar.setPreferredSize(new Dimension(150, 35));
			    	// This panel comes from Main and is not created by this method. A Swing
			    	// component has only one parent, so adding it to actionPanel below moves it
			    	// out of any earlier window.
			    	Main.JProgressBarPanel.add(Main.transformMetadataProgressBar);
			    	
		    		validatorInfo = "";
			    	
			    	final String coverageSpatialCountryText = coverageSpatialCountry.getText();
			    	final String coverageSpatialSitenameText = coverageSpatialSitename.getText();
			    	final String siteLatitudeText = siteLatitude.getText();
			    	final String siteLongitudeText = siteLongitude.getText();
			    	final String sharedDrivePathServerText = sharedDrivePathServer.getText();
				    	
		    	// The worker receives all ten values as text taken at the moment of the click.
		    	BackgroundWorker.TransformMetadataWorker transformMetadataWorker = backgroundWorker.new TransformMetadataWorker(Main.transformMetadataProgressBar,
		    			coverageSpatialCountryText, coverageSpatialSitenameText, siteLatitudeText, siteLongitudeText, sharedDrivePathServerText,
		    			sharedDrivePathClientText, alukaMetadataFilePathText, alukaErrorFilePathText, alukaDataDirectoryFilePathText, transformedMetadataPathText);
		    	
		    	transformMetadataWorker.execute();
		    	
			    	}			

		    	else{			        	        		        	
		    		
		        	    // A failed path check appends the validation text to the console under a
		        	    // transform heading.
		        	    try{
		        	         
	                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Error: " , Main.errorAttributes);
	                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),"Export Transformed Metadata:   \n", Main.boldAttributes);
	                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),validationString, null);
		        	    }
				        catch(Exception ex){System.out.println(ex);}         		        	
		        	        		    	
		    	}
			}		    	
				//use a label in order to render text to multiple lines
				Main.transformMetadataValidationLabel.setText("<html><div style=\"text-align: center;\">" + validatorInfo + "</html>");
			    	
			 } });
		    
		    
	    //the transformMetadataValidationLabel is used to display error info
	    Main.transformMetadataValidationLabel = new JLabel("");
	    
	    // The validation label is created for each window before any click can reach the listener.
	    JPanel labelPanel = new JPanel();
	    labelPanel.add(Main.transformMetadataValidationLabel);
	    
	    actionPanel.add(labelPanel);
	    
		
		// The fixed size keeps the vertical BoxLayout from stretching the button, as in the other
		// forms.
		transform.setPreferredSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07)));
		transform.setMaximumSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07))); 
		transform.setMinimumSize(new Dimension((int)(screenWidth * .15), (int)(screenHeight * .07))); 
  	   
		//adding the panel which holds the progress bar
		actionPanel.add(Main.JProgressBarPanel);
		
		actionPanel.add(Box.createVerticalGlue());

        JPanel transformPanel = new JPanel();
        transformPanel.add(transform);
        actionPanel.add(transformPanel);		    
	    
		actionPanel.add(Box.createVerticalGlue());
		    

	    JSplitPane editSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
	    		inputFieldsPanel, actionPanel);
	    editSplitPane.setOneTouchExpandable(false);
	    // The divider sits at half the screen height, 540 for a 1080 screen, and is fixed and
	    // hidden.
	    editSplitPane.setDividerLocation((int)(screenHeight * .5));
	    editSplitPane.setEnabled(false); //keeps the divider location fixed
	    editSplitPane.setDividerSize(0);
	      
	    Main.transformAlukaMetadataWindow.add(editSplitPane);
	    // The window is 40% of the screen wide and 75% of its height. It is centred only after
	    // this size is set, so setLocationRelativeTo uses the final size.
	    Main.transformAlukaMetadataWindow.setSize(new Dimension((int)(screenWidth * .40), (int)(screenHeight * .75)));
	    Main.transformAlukaMetadataWindow.setLocationRelativeTo(null);
	    
}

	/**
	 * Shows a window with Main.progressImport reset to zero and starts an ImportWorker on the
	 * given files.
	 */
	public static void popupImportProgress(final int screenWidth, final int screenHeight, final File[] files){

		Main.popupImportProgressWindow = new JFrame("Import Progress");	
		Main.popupImportProgressWindow.addWindowListener(new WindowAdapter() {
		      public void windowClosing(WindowEvent windowEvent) {
		    	  Main.popupImportProgressWindow.setVisible(false);
		    	  Main.popupImportProgressWindow.dispose();
		      }
		    });
		
		
		// The window is half the screen wide and 15% of its height, centred on the screen.
		Main.popupImportProgressWindow.setSize(new Dimension((int)(screenWidth * .50), (int)(screenHeight * .15))); 
		//setting up Import Progress window
		Main.popupImportProgressWindow.setVisible(true);
		Main.popupImportProgressWindow.setAlwaysOnTop(true);
		Main.popupImportProgressWindow.setLocationRelativeTo(null); // sets the popup window to the center of the screen

	    // The bar lives in Main and is reused by every import, so it is reset to 0 here before the
	    // worker starts.
	    Main.progressImport.setStringPainted(true);
	    Main.progressImport.setBackground(Color.white);
	    Main.progressImport.setForeground(Color.blue);
	    Main.progressImport.setPreferredSize(new Dimension(100, 15));
	    Main.progressImport.setVisible(true);
	    Main.progressImport.setValue(0);

		Main.popupImportProgressWindow.add(Main.progressImport);
		
		// The files array goes to the worker as it was passed in.
		BackgroundWorker.ImportWorker importWorker = backgroundWorker.new ImportWorker(Main.progressImport, files);
		
			importWorker.execute();
	}
	
	/**
	 * Shows a window with Main.validateMetadataProgressBar reset to zero and starts a
	 * ValidateMetadataWorker. The worker gets only the bar, with no other input from this method.
	 */
	public static void popupValidateMetadataProgress(final int screenWidth, final int screenHeight){ 

		Main.popupValidateMetadataProgressWindow = new JFrame("Validate Metadata Progress");
		Main.popupValidateMetadataProgressWindow.addWindowListener(new WindowAdapter() {
		      public void windowClosing(WindowEvent windowEvent) {
		    	  Main.popupValidateMetadataProgressWindow.setVisible(false);
		    	  Main.popupValidateMetadataProgressWindow.dispose();
		      }
		    });	
		
		// The window is half the screen wide and 15% of its height, centred on the screen.
		Main.popupValidateMetadataProgressWindow.setSize(new Dimension((int)(screenWidth * .5), (int)(screenHeight * .15))); 
		//setting up Validate Metadata Progress window
		Main.popupValidateMetadataProgressWindow.setVisible(true);
		Main.popupValidateMetadataProgressWindow.setAlwaysOnTop(true);
		Main.popupValidateMetadataProgressWindow.setLocationRelativeTo(null); // sets the popup window to the center of the screen


	    // The bar is shared through Main, so its value from any earlier run is cleared here.
	    Main.validateMetadataProgressBar.setStringPainted(true);
	    Main.validateMetadataProgressBar.setBackground(Color.white);
	    Main.validateMetadataProgressBar.setForeground(Color.blue);
	    Main.validateMetadataProgressBar.setPreferredSize(new Dimension(100, 15));
	    Main.validateMetadataProgressBar.setVisible(true);
	    Main.validateMetadataProgressBar.setValue(0);

		Main.popupValidateMetadataProgressWindow.add(Main.validateMetadataProgressBar);
		
		// The worker is created from the shared outer instance and started right away.
		BackgroundWorker.ValidateMetadataWorker validateMetadataWorker = backgroundWorker.new ValidateMetadataWorker(Main.validateMetadataProgressBar);
		
		validateMetadataWorker.execute();
		
	}

}

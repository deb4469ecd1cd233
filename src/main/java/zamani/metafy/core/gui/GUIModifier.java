package zamani.metafy.core.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import zamani.metafy.core.Main;
import zamani.metafy.core.utility.FileTypes;
import zamani.metafy.core.utility.Utility;

/**
 * The Class GUIModifier provides methods to modify some of the GUI components the main program interface. 
 */
public class GUIModifier {

	/**
	 * Only static methods are offered, so the class is never instantiated.
	 */
	private GUIModifier(){
		
	}
	/**
	 * Modify item fields are used to swap item values depending on the field selected.
	 */
	protected static void modifyItemFields(){
		
		if(Main.fieldComboBox.getSelectedItem() != null){
			
			// This variable will hold the index of the selected field.
			int index = -1;

			// Store the index of the selected field. 
			for(int i = 0; i < Main.fieldLabels.length; i++){

				// There is no break, so if a label occurs twice the last matching index is used.
				if(Main.fieldComboBox.getSelectedItem().toString().equals(Main.fieldLabels[i])){
					index = i;	
				} 
			}
			// If the index of the selected field is valid i.e. not -1 then
			// if there are items in that index set the new model to the items i.e. not null
			// otherwise put blank items with the default combo box model.
			if(index != -1){
				// A null entry means the field has no item list, so the item combo box gets an
				// empty model rather than keeping the previous field's items.
				if(Main.items.get(index) != null ){

					DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(Main.items.get(index));
					// Main.defaultComboBoxModel and the combo box are given the same model object.
					Main.defaultComboBoxModel = model;
					Main.itemComboBox.setModel(model);
				} else {
					
					String[] empty = new String[0];
					DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(empty);
					Main.defaultComboBoxModel = model;
					Main.itemComboBox.setModel(model);
				}
			}
		}
	}
	

	/**
	 * Populate the metadata panel with the showing fields in the table. It includes setting up attributes for the
	 * metadata panel & adding text fields and combo boxes corresponding to the number of fields to show.
	 */
	public static JPanel populateMetadataPanel(String[] labels){
		// Get the number of fields to show.
		int numPairs = labels.length;

		// The panel that the metadata combo boxes and the labels will sit in.
		JPanel p = new JPanel();
		p.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(10, 5, 5, 5), 
						BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder("Metadata Record"),
								BorderFactory.createEmptyBorder(10, 30, 10, 20)) ) );

		// Use the GROUP Layout from java
		GroupLayout layout = new GroupLayout(p);
		p.setLayout(layout);
		layout.setAutoCreateGaps(true);


		GroupLayout.SequentialGroup horizontalSeqGroup = layout.createSequentialGroup();
		GroupLayout.SequentialGroup verticalSeqGroup = layout.createSequentialGroup();

		GroupLayout.ParallelGroup labelParallelGroup = layout.createParallelGroup(Alignment.LEADING);
		GroupLayout.ParallelGroup inputParallelGroup = layout.createParallelGroup(Alignment.LEADING);

		// Loop through every field listed and add a label and item with the matching name to it.
		for (int i = 0; i < numPairs; i++){
			// If the labels contain values that correlate to the Main program list then isComboBox = true.
			JLabel label = new JLabel(labels[i], JLabel.TRAILING);
			// A field gets a drop-down only if it is a known field with a non-null item list.
			// "Creator" always gets a text field, even when items exist for it.
			boolean isComboBox = Utility.arrayContains(labels[i], Main.fieldLabels);
			if(isComboBox){
				int indexOfField = Utility.getElementIndex(labels[i], Main.fieldLabels);
				String[] listOfFieldItems = Main.items.get(indexOfField);
				if(listOfFieldItems == null){
					isComboBox = false;
				}
				if(labels[i].equals("Creator")){
					isComboBox = false;
				}
				
			}
			
			// Field is a combo box otherwise it is a text field.
			if(isComboBox){
				GroupLayout.ParallelGroup verticalParallelGroup = layout.createParallelGroup(Alignment.BASELINE);
				int indexOfField = Utility.getElementIndex(labels[i], Main.fieldLabels);
				String[] listOfFieldItems = Main.items.get(indexOfField);

				// A blank entry is put first so the box starts with no real value chosen. The
				// renderer below keeps that blank out of the drop-down list.
				JComboBox<String> combobox = new JComboBox<>(Utility.cloneArrayWithBlankFirstIndex(listOfFieldItems));
				// Hide the blank first row in the drop-down list.
				combobox.setRenderer(new RemoveFirstRowRenderer(combobox.getRenderer()));
				// Add listeners to check for key changes.
				JTextComponent tc = (JTextComponent) combobox.getEditor().getEditorComponent();
				
				tc.addKeyListener(new KeyListener(){
					@Override
					public void keyPressed(KeyEvent arg0) {}

					@Override
					public void keyReleased(KeyEvent arg0) {
						// The listener runs on key release, so the editor text already includes
						// the typed character when completion is recounted.
						updateMetadataPanelStatus(Main.table.getSelectedRow());
						// Flags that the key handler has already recounted. The item listener
						// checks this flag.
						Main.stateChanged = true;
					}

					@Override
					public void keyTyped(KeyEvent arg0) {}
				});

				ItemListener itemListener = new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent itemEvent) {
						int state = itemEvent.getStateChange();
						if (state == ItemEvent.SELECTED) {
							// A typed value can also fire a SELECTED event, which clears the flag
							// the key handler set. Every selection recounts, so a value picked from
							// the list after typing is stored too.
							if(Main.stateChanged == true){
								Main.stateChanged = false;
							}
							updateMetadataPanelStatus(Main.table.getSelectedRow());
						}
					}
				};
				// Add the listener to the combobox
				combobox.addItemListener(itemListener);
				combobox.setEditable(true);

				// Populate the field with the stored metadata value.
				if(Main.metadata.get(Main.table.getSelectedRow()).size() != 0 && Main.metadata.get(Main.table.getSelectedRow()).get(i) != ""){
					combobox.getEditor().setItem(Main.metadata.get(Main.table.getSelectedRow()).get(i));
				}
				
				// Add the group dimension for GUI building to the combo box.
				labelParallelGroup.addComponent(label);
				// Labels go into the first column group and inputs into the second, so all labels
				// line up in one column and all inputs in the next.
				inputParallelGroup.addComponent(combobox);
				verticalSeqGroup.addGroup(verticalParallelGroup.addComponent(label).addComponent(combobox));

			} else {
				JTextField textField = new JTextField(10);

				// The identifier box is NOT editable i.e. not able to be changed.
				if(labels[i].equals("Identifier")){
					// Identifier is shown but cannot be edited.
					textField.setEditable(false);
				} 

				GroupLayout.ParallelGroup verticalParallelGroup = layout.createParallelGroup(Alignment.BASELINE);

				// Populate the text field with the stored metadata value.
				if(Main.table.getSelectedRow() > -1){
					if(Main.metadata.get(Main.table.getSelectedRow()).size() != 0  && Main.metadata.get(Main.table.getSelectedRow()).get(i)  != ""){
						textField.setText(Main.metadata.get(Main.table.getSelectedRow()).get(i));
					}}
				textField.setPreferredSize(new Dimension(200, 30));

				// Every insert, removal or attribute change recounts completion for the selected
				// row.
				textField.getDocument().addDocumentListener(
						new DocumentListener(){
							@Override
							public void changedUpdate(DocumentEvent e) {
								updateMetadata(e);
							}
							@Override
							public void removeUpdate(DocumentEvent e) {
								updateMetadata(e);
							}
							@Override
							public void insertUpdate(DocumentEvent e) {
								updateMetadata(e);
							}

							public void updateMetadata(DocumentEvent e) {

								updateMetadataPanelStatus(Main.table.getSelectedRow());
							}
						}
						);				

				labelParallelGroup.addComponent(label);
				inputParallelGroup.addComponent(textField);
				verticalSeqGroup.addGroup(verticalParallelGroup.addComponent(label).addComponent(textField));
			}
		}
		horizontalSeqGroup.addGroup(
				labelParallelGroup ).addGroup(inputParallelGroup);

		layout.setHorizontalGroup(horizontalSeqGroup);
		layout.setVerticalGroup(verticalSeqGroup);
		return p;

	}

	/**
	 * Sets the cell colours for the custom cell renderer.
	 */
	public static Component setCellColours(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column, Component c){		
		// Colour the completion column according to its percentage.
		if(column == 2){
			// Only column 2 is coloured. Its colour comes from the percentage kept at index 3 of
			// the row's entry, which updateMetadataPanelStatus and updateMetadataItemStatus write
			// as an integer string. Anything Double.parseDouble cannot read throws
			// NumberFormatException here.
			c.setBackground(Utility.getColor(Double.parseDouble(Main.idAndFileTypeList.get(row)[3])));
		} else {
			c.setBackground(Color.WHITE);
		}
		return c;
	}

	/**
	 * Used to update the current image shown in the panel according to the selected file.
	 */
	public static void setImageInScrollPane(JTable tempTable, int moveVal, boolean manualRowSelection) throws Exception {
		if (tempTable.getRowCount() >= 1) {
			
			// Get the current row and column.
			int row = tempTable.getSelectedRow() + moveVal;
			int column = tempTable.getSelectedColumn();
			
			// The row is clamped to the file list, so moving before the first file or past the
			// last one stays on that end.
			if(row < 0){
				row = 0;
			} 
			if(row > Main.filesInDataset.size() -1){
				row = Main.filesInDataset.size() -1;
			}

			// Change the selected row in the table.
			if(manualRowSelection){
			Main.table.changeSelection(row,column,false,false);
			}

			// Update Metadata Panels.

			// Set the labels for the metadata fields.
			ArrayList<String> data = Main.metadataFields.get(row);
			// Each file can have its own set of metadata fields, so the panel is rebuilt for every
			// selection.
			String[] labels = new String[data.size()];
			labels = data.toArray(labels);

			// Update metadata fields.
			Main.metadataScrollPane.getViewport().remove(Main.metadataPanel);
			Main.metadataPanel = populateMetadataPanel(labels);
			Main.metadataScrollPane.setViewportView(Main.metadataPanel);

			// Update the console panel.
			String selectedCellID = Main.metadata.get(row).get(1)+"\n";
			String selectedCellInfo = "["+Main.filesInDataset.get(row).getCanonicalPath()+"]\n";
			
			// Print details about the selection of the item.
			try {
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: " , Main.infoAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Selected ID: "  , Main.boldAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), selectedCellID , null);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "         File Path: "  , Main.boldAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), selectedCellInfo , null);

			} catch (Exception e) {
				System.out.println(e);
			}	
			
			// Load the image in the panel.
			try {
				if(Utility.arrayContains(Utility.getExtension(Main.filesInDataset.get(row).getName()), FileTypes.viewableImageType)){
					
					// Check if the image exists.
					if(!Main.filesInDataset.get(row).exists()){
						// The previous image is cleared so it is not left on screen for a missing
						// file.
						if(!Main.imagePanel.isPanelEmpty()){Main.imagePanel.resetPanel();}
						// Alert in console if the image is missing.
						try {
							Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: " , Main.errorAttributes);
							Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Image File Does not exist:   " , Main.boldAttributes);
							Main.consoleDocument.insertString(Main.consoleDocument.getLength(), Main.filesInDataset.get(row)+ " (PID:"+Main.listOfFileCorrespondingPIDSInDataset.get(row)+") \n" , null);
						} catch (Exception ex) {
							System.out.println(ex);
						}

					} else {
						// Load the image file.
						Main.imagePanel.setImage(Main.imageLoader.load(Main.filesInDataset.get(row).getCanonicalPath()));
					}
				} else {
					// Only display the thumbnails.

					if(Main.filesInDataset.get(row).exists()){
						
						// Gather the details of the full path.
						String tempFilePath = Main.filesInDataset.get(row).getPath();
						String filePathWithoutExtension =  Utility.removeExtension(tempFilePath);
						
						// Thumbnail file name has "_s.jpg" appended.
						String thumbnailPath = filePathWithoutExtension+"_s.jpg";
						// Thumbnails are used for files whose extension is not in
						// FileTypes.viewableImageType.
						thumbnailPath = tempFilePath.substring(0,tempFilePath.lastIndexOf(File.separator))+"/"+thumbnailPath;
						System.out.println(thumbnailPath);
						if(new File(thumbnailPath).exists()){
							Main.imagePanel.setImage(Main.imageLoader.load(thumbnailPath));
						} else {
							// Alert if the thumbnail does not exist.
							try {
								Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: " , Main.errorAttributes);
								Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Thumbnail Image Does not exist:   " , Main.boldAttributes);
								Main.consoleDocument.insertString(Main.consoleDocument.getLength(), thumbnailPath + " (PID:"+Main.listOfFileCorrespondingPIDSInDataset.get(row)+") \n"   , null);
									
							} catch (Exception ex) {
								System.out.println(ex);
							}
						}
					} else {
						if(!Main.imagePanel.isPanelEmpty()){Main.imagePanel.resetPanel();}
						// Alert if the original file does not exist.
						try {
							Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: " , Main.errorAttributes);
							Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "File Does not exist:   " , Main.boldAttributes);
							
							Main.consoleDocument.insertString(Main.consoleDocument.getLength(), Main.listOfFilePathsInDataset.get(row) + " (PID:"+Main.listOfFileCorrespondingPIDSInDataset.get(row)+") \n" , null);
						} catch (Exception ex) {
							System.out.println(ex);
						}
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Update the information tab.
			Main.tabbedPane.setSelectedIndex(1);
		}
	}
	
	/**
	 * Zoom in method used to increase size of image.
	 * @throws Exception the exception
	 */
	public static void zoomIn() throws Exception{
		Main.imagePanel.setScale(1);
	}	
	
	/**
	 * Zoom out method used to decrease size of image.
	 * @throws Exception the exception
	 */
	public static void zoomOut() throws Exception{
		Main.imagePanel.setScale(-1);
	}
	
	/**
	 * Method for updating the metadata panel status
	 * @param row - the integer that specifies the row of the item to update.
	 */
	public static void updateMetadataPanelStatus(int row){

		// Inputs are found in the order they were added to the panel, which follows the label
		// order. This keeps the rebuilt list aligned with the positions populateMetadataPanel
		// reads.
		Component[] component = Main.metadataPanel.getComponents();
		int numberFields = 0;
		int fieldsComplete = 0;
		ArrayList<String> temp = new ArrayList<String>();
		for (Component c : component){
			// The exact class is compared, so labels and any subclass of JTextField or JComboBox
			// are not counted.
			if(c.getClass() == JTextField.class){
				JTextField dataItem = (JTextField) c;
				temp.add(dataItem.getText());
				if(dataItem.getText() != null && !dataItem.getText().equals("")){fieldsComplete++;}
				numberFields++;
			} else if(c.getClass() == JComboBox.class){
				@SuppressWarnings("unchecked")
				JComboBox<String> dataItem = (JComboBox<String>) c;
				String val = dataItem.getEditor().getItem().toString();
				temp.add(val);
				if(val != null && !val.equals("")){fieldsComplete++;}
				numberFields++;
			}
		}

		// The row's stored metadata is replaced by the current panel values.
		Main.metadata.set(row, temp);

		// For example, 3 filled fields out of 7 gives 42.857, which rounds to 43. With no fields,
		// 0/0 is NaN and Math.round returns 0.
		int percentageComplete = (int) Math.round(((double)fieldsComplete/numberFields) * 100.0);

		// Four minus the number of digits: 5 gives 3, 43 gives 2, 100 gives 1.
		int lengthOfPadding = 4 - Integer.toString(percentageComplete).length();

		Main.booleanTableModel.data[row][2] = ("<html>"+Utility.indent(lengthOfPadding)+percentageComplete+"%");

		// Stored as a string for setCellColours to parse when it colours the completion column.
		Main.idAndFileTypeList.get(row)[3] = Integer.toString(percentageComplete);

		Main.booleanTableModel.updateCell(row, 2);


	}

	/**
	 * Method for updating the metadata item status.
	 * @param row - the integer that specifies the row of the item to update.
	 */
	public static void updateMetadataItemStatus(int row){
		// Same calculation as updateMetadataPanelStatus, but it counts the stored values rather
		// than the panel inputs, so no panel needs to be built.
		ArrayList<String> metadataValues = Main.metadata.get(row);
		int numberFields = 0;
		int fieldsComplete = 0;
		for(String value: metadataValues){
			if(value != null && !value.equals("")){fieldsComplete++;}
			numberFields++;
		}
		int percentageComplete = (int) Math.round(((double)fieldsComplete/numberFields) * 100.0);

		int lengthOfPadding = 4 - Integer.toString(percentageComplete).length();

		Main.booleanTableModel.data[row][2] = ("<html>"+Utility.indent(lengthOfPadding)+percentageComplete+"%");

		Main.idAndFileTypeList.get(row)[3] = Integer.toString(percentageComplete);

		Main.booleanTableModel.updateCell(row, 2);
	}
	
	
	/**
	 * Writes a failed action and its cause to the console, in the form of the other error entries.
	 */
	public static void printConsoleError(String action, Throwable cause){
		try {
			Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: ", Main.errorAttributes);
			Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Action:   ", Main.boldAttributes);
			Main.consoleDocument.insertString(Main.consoleDocument.getLength(), action + " failed. \n" + cause + " \n", null);
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	/**
	 * Gets the indexes of the selected table rows.
	 *
	 * @return the selected table row indexes
	 */
	public static int[] getSelectedTableItemIndexes(){
		return Main.table.getSelectedRows();
	}

}

package zamani.metafy.core.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import zamani.metafy.core.Main;
import zamani.metafy.core.data.DataDealer;
import zamani.metafy.core.utility.Utility;

/// 
/// Public class for building the graphical user interface (GUI)
/// 
public class GUIBuilder {
	
	///
	/// static final String variables for image viewer toolbar navigation buttons
	///
	private static final String PREVIOUS = "previous";
	private static final String NEXT = "next";
	private static final String ZOOM_IN = "zoom_in";
	private static final String ZOOM_OUT = "zoom_out";
	private static final String BEST_FIT = "best_fit";
	private static final String NORMAL_SIZE = "normal_size";
	
	/// 
	/// Method for setting the Nimbus look and feel and its colour properties
	/// 
	public void buildGUILookAndFeel() {

		try {
	        // created to allow modifications of GUI look and feel properties
			Set<Map.Entry<Object, Object>> entries = UIManager.getLookAndFeelDefaults().entrySet();

			// The entry set was taken before this switch, so it still holds the previous look and
			// feel's values.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
			
			// Keys containing ToolBar, SplitPaneDivider or Table are copied from the previous
			// defaults into the new ones, so those components keep their earlier look. All three
			// branches do the same thing; the split only lists which keys qualify. If Nimbus is
			// not installed, no switch happens and the same values are written back.
			for (Map.Entry<Object, Object> entry : entries) {
				if(entry.getKey().toString().contains("ToolBar")) {
					UIManager.getLookAndFeelDefaults().put(entry.getKey(), entry.getValue());
				}
				else if(entry.getKey().toString().contains("SplitPaneDivider")) {
					UIManager.getLookAndFeelDefaults().put(entry.getKey(), entry.getValue());
				}
				else if(entry.getKey().toString().contains("Table")) {
					UIManager.getLookAndFeelDefaults().put(entry.getKey(), entry.getValue());
				}
			}
			// change the toolbar background colour
			UIManager.put("ToolBar.dockingBackground", new Color(0xe2e2e2));
			// Same grey as the panel background set below.
			UIManager.put("ToolBar.background", new Color(0xe2e2e2));
			
			// change the panel background colour
			UIManager.put("Panel.background", new Color(0xe2e2e2));
			
			ColorUIResource colorResource = new ColorUIResource(Color.green.darker());
			// replace the default orange colour with a dark green
			UIManager.put("nimbusOrange", colorResource);
			
	    } catch (ClassNotFoundException | InstantiationException |
	      IllegalAccessException | UnsupportedLookAndFeelException e) {
	    	// A failure only prints the trace, and startup continues with whatever look and feel
	    	// is active.
	    	e.printStackTrace();
	    }
	}
	
	///
	/// Method for configuring the main GUI frame
	/// 
	public void configureMainFrame(Object appletFrame) {
		// get the enclosing Frame of the applet
		while (!(appletFrame instanceof Frame)) {
			// Precondition: appletFrame must be a Component with a Frame among its ancestors. A
			// non-Component throws ClassCastException, and running out of parents throws
			// NullPointerException.
			appletFrame = ((Component) appletFrame).getParent();
		}
		// Main.screenDimensions is set here and read later by buildApplicationContent and
		// buildMenuBar, so this method must run first. For the minimum size, a 1366 x 768 screen
		// gives 1356 x 688.
		Frame frame = (Frame) appletFrame;
		// Remove the the menu bar
		frame.setMenuBar(null);
		// Pack all the components arranged within the main GUI
		frame.pack();
		// Put screen dimensions is static variable
		Main.screenDimensions = Utility.getScreenDimension(frame);
		// Set the minimum size of the main GUI window
		frame.setMinimumSize(new Dimension(Main.screenDimensions.width - 10, Main.screenDimensions.height - 80));
	}
	
	///
	/// Method that contains all GUI icon menu item definitions
	/// 
	public void buildMenuItems() {
		// ImageIcon(URL) needs a non-null URL, so each image must exist on the classpath beside
		// Main. Unlike the toolbar buttons, there is no text fallback. These fields must exist
		// before buildMenuBar adds them.
		Main.loadMetadataMI = new JMenuItem("Load Metadata...", new ImageIcon(Main.class.getResource("images/load_open.png")));
		Main.openFilesMI = new JMenuItem("Open Files...", new ImageIcon(Main.class.getResource("images/load_open.png")));
		Main.addDirectoriesMI = new JMenuItem("Add Directories...", new ImageIcon(Main.class.getResource("images/add_file_folder.png")));
		Main.addFilesMI = new JMenuItem("Add Files...", new ImageIcon(Main.class.getResource("images/add_file_folder.png")));
		Main.openDirectoriesMI = new JMenuItem("Open Directories...", new ImageIcon(Main.class.getResource("images/load_open.png")));
		Main.importSubMenu = new JMenu("Import");
		Main.importCoordinates = new JMenuItem("Import Co-ords...", new ImageIcon(Main.class.getResource("images/load_open.png")));
		Main.addCameraCalibrationSettings = new JMenuItem("Import Camera Calibration Settings...", new ImageIcon(Main.class.getResource("images/load_open.png")));
		Main.exportSubMenu = new JMenu("Export");
		Main.exportMI = new JMenuItem("Export Metadata...", new ImageIcon(Main.class.getResource("images/save.png")));
		Main.transformAlukaMetadata = new JMenuItem("Transform Aluka Metadata...", new ImageIcon(Main.class.getResource("images/save.png")));
		Main.calculateTitles = new JMenuItem("Calculate Titles", new ImageIcon(Main.class.getResource("images/calculate.png")));
		Main.associateFilesMI = new JMenuItem("Associate Files...", new ImageIcon(Main.class.getResource("images/associate_files.png")));
		Main.validateMetadata = new JMenuItem("Validate Metadata", new ImageIcon(Main.class.getResource("images/validate.png")));
		Main.saveMetadata = new JMenuItem("Save Metadata", new ImageIcon(Main.class.getResource("images/save.png")));
		Main.saveMetadataAs = new JMenuItem("Save Metadata As...", new ImageIcon(Main.class.getResource("images/save.png")));
		Main.aboutMI = new JMenuItem("About");
		Main.removeCameraCalibrationSettings = new JMenuItem("Remove Camera Calibration Settings", new ImageIcon(Main.class.getResource("images/delete.png")));
		Main.batchModifyMI = new JMenuItem("Batch Modify", new ImageIcon(Main.class.getResource("images/batch_modify.png")));
	}
	
	///
	/// Method for building the MainContent panel, which is built upon sub panels created in different methods
	/// 
	public JSplitPane buildApplicationContent() {
		// Reads Main.screenDimensions, Main.console and the menu item fields, so
		// configureMainFrame, configureConsole and buildMenuItems must have run first. The table
		// and sort panel are built before the automation tab, so DataDealer.LoadFields first runs
		// from there.
		JPanel menupanel = new JPanel();
		menupanel.setLayout(new BorderLayout());
		menupanel.add(buildMenuBar(), BorderLayout.WEST);
		JSplitPane tableSortPanelAndImageScrollPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, buildTableAndSortPanel(),
				buildToolbarAndImageScrollpane());
		tableSortPanelAndImageScrollPane.setOneTouchExpandable(true);
		// start with 65% of the divider location, and subtract 80
		int dividerPosition = (int) (Main.screenDimensions.height * 0.65 - 80);
		// Example: a screen 768 high gives 768 x 0.65 - 80 = 419.
		tableSortPanelAndImageScrollPane.setDividerLocation(dividerPosition);
		
		// Must run before buildTabbedPanePanel, whose Metadata tab uses Main.metadataScrollPane.
		buildTemporaryMetadataPanel();
		int tabbedPanelMinimumSize = 0;
		JPanel tabbedPanel = buildTabbedPanePanel();
		JSplitPane contentPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableSortPanelAndImageScrollPane, tabbedPanel);
		contentPane.setOneTouchExpandable(true);
		// start with 60% of the divider location
		dividerPosition = (int) (Main.screenDimensions.width * 0.60);
		// for narrow screens, provide almost equal width to both sides
		if (Main.screenDimensions.width < 1050)	{
			// Below 1050 pixels, both halves get 47% and the right panel may not shrink below
			// that. For example, a width of 1024 gives a divider and minimum of 481.
			dividerPosition = (int) (Main.screenDimensions.width * 0.47);
			tabbedPanelMinimumSize = (int) (Main.screenDimensions.width * 0.47);
		}
		else {
			// Example: 1366 wide gives a divider at 819 and a minimum of 478.
			tabbedPanelMinimumSize = (int) (Main.screenDimensions.width * 0.35);
		}
		contentPane.setDividerLocation(dividerPosition);
		tabbedPanel.setMinimumSize(new Dimension(tabbedPanelMinimumSize, Main.screenDimensions.height - 80));
		
		JSplitPane menuAndContentSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, menupanel, contentPane);
		menuAndContentSplit.setOneTouchExpandable(false);
		// resize divider location to 30
		menuAndContentSplit.setDividerLocation(30);
		menuAndContentSplit.setDividerSize(1);
		// Fixed 30-pixel menu strip; disabling the split pane stops the user dragging the 1-pixel
		// divider.
		menuAndContentSplit.setEnabled(false);
		
		return menuAndContentSplit;
	}
	
	///
	/// Method that sets the colour of all progress bars in the GUI
	/// 
	public void setProgressBarColour() {
		Main.JProgressBarPanel.setBackground(new Color(0xe2e2e2));
		Main.JProgressBarPanelAssociateFiles.setBackground(new Color(0xe2e2e2));
		Main.JProgressBarPanelExportMetadata.setBackground(new Color(0xe2e2e2));
	}
	
	///
	/// Method that sets all progress bars
	/// 
	public void setProgressBarSize() {
		Main.transformMetadataProgressBar.setPreferredSize(new Dimension(150, 35));
		Main.associateFilesProgressBar.setPreferredSize(new Dimension(150, 35));
		Main.exportMetadataProgressBar.setPreferredSize(new Dimension(150, 35));
	}
	
	///
	/// Method for configuring the console used to display print statements in coloured styles. 
	/// 
	public void configureConsole() {
		/// initialise the console as a styled text pane
		Main.console = new JTextPane();
		Main.console.setText("");
		Main.consoleDocument = Main.console.getStyledDocument();
		// Must run before buildApplicationContent, whose console tab reads Main.console.
		defineConsoleKeywordAttributes();
	}
	
	///
	///  Method for building the menu bar and adding all the menu items to it
	/// 
	private JMenuBar buildMenuBar() { JMenuBar menuBar = new JMenuBar(); menuBar.setPreferredSize(new Dimension(Main.screenDimensions.width + 40, 40));
	// The preferred width is 40 wider than the screen. Menus appear in the order added, and the
	// save label sits to the right of Help.
	JMenu fileMenu = new JMenu("File"); JMenu editMenu = new JMenu("Edit"); JMenu toolsMenu = new JMenu("Tools"); JMenu helpMenu = new JMenu("Help");
	menuBar.add(fileMenu); menuBar.add(editMenu); menuBar.add(toolsMenu); menuBar.add(helpMenu);
	// add information if metadata has modified/saved in the label
	menuBar.add(Main.saveInformationLabel); // label to show if a metadata has been modified/saved
	
	// add menu items in the file menu
	fileMenu.add(Main.saveMetadata); fileMenu.add(Main.saveMetadataAs); fileMenu.add(Main.loadMetadataMI);
	fileMenu.addSeparator(); fileMenu.add(Main.openFilesMI); fileMenu.add(Main.openDirectoriesMI);
	fileMenu.addSeparator(); fileMenu.add(Main.addFilesMI); fileMenu.add(Main.addDirectoriesMI);
	fileMenu.addSeparator();
	// build the import sub menu
	Main.importSubMenu.add(Main.importCoordinates);
	Main.importSubMenu.add(Main.addCameraCalibrationSettings);
	fileMenu.add(Main.importSubMenu); // add the import sub-menu
	// build the export sub menu
	Main.exportSubMenu.add(Main.exportMI);
	fileMenu.add(Main.exportSubMenu); // add the export sub-menu
	
	// add menu items in the edit menu
	editMenu.add(Main.removeCameraCalibrationSettings);
	editMenu.add(Main.calculateTitles); editMenu.add(Main.associateFilesMI); editMenu.add(Main.validateMetadata);
	editMenu.add(Main.batchModifyMI);
	// add menu items in the tools menu
	toolsMenu.add(Main.transformAlukaMetadata);
	// add menu items in the help menu
	helpMenu.add(Main.aboutMI);
	return menuBar; }
	
	
	///
	/// Method for building the 'Image Viewer ToolBar', which moves to the previous or next metadata item,
	/// and displays an image in normal size, best fit within the image panel, or zoomed in or out
	/// 
	private JToolBar buildImageViewerToolBar() {
		JToolBar toolBar = new JToolBar();
		addToolbarButtons(toolBar);
		return toolBar;
	}
	
	///
	///  Method for building the 'Automate' tab with the automation fields and the field dictionary
	/// 
	private JSplitPane buildAutomationTab() {
		// load fields
		DataDealer.LoadFields();
		// create a label for combobox fields
		JLabel itemLabel = new JLabel("Fields");
		// construct a new ComboBox using field labels : for modifying any metadata fields
		Main.fieldComboBox = new JComboBox<>(Main.fieldLabels);
		Main.fieldComboBox.setMaximumRowCount(5);
		// The field index is stored before modifyItemFields runs. The item index is read only
		// afterwards, so it reflects the repopulated item list.
		Main.fieldComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// update the selected index when the combobox menu item is changed
				Main.fieldComboBoxSelectedIndex = Main.fieldComboBox.getSelectedIndex();
				// update the corresponding items when this menu item is changed
				GUIModifier.modifyItemFields();
				// update the current value for the following menu item
				Main.itemComboBoxSelectedIndex = Main.itemComboBox.getSelectedIndex();
			}
		});
		/// entries list will be used as a blank array for items combobox
		String[] entries = new String[0];
		// create a label for combobox items
		JLabel itemsLabel = new JLabel("Items");
		// construct a new ComboBox using entries
		Main.itemComboBox = new JComboBox<>(entries);
		Main.itemComboBox.setMaximumRowCount(5);
		Main.itemComboBox.setEditable(true);
		// A new item list shows its first entry (none when empty), so the stored index follows it
		// and UPDATE and REMOVE act on the entry shown.
		Main.itemComboBox.addPropertyChangeListener("model", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				Main.itemComboBoxSelectedIndex = Main.itemComboBox.getSelectedIndex();
			}
		});
		Main.previousItemComboBoxValue = Main.itemComboBox.getSelectedItem();
		Main.itemComboBoxSelectedIndex = Main.itemComboBox.getSelectedIndex();
		Main.fieldComboBoxSelectedIndex = Main.fieldComboBox.getSelectedIndex();
		// add an action listener
		Main.itemComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Typed text that is not in the list gives index -1. It is ignored, so
				// itemComboBoxSelectedIndex keeps pointing at the last chosen entry, which UPDATE
				// then overwrites with the typed text.
				if (Main.itemComboBox.getSelectedIndex() != -1) {
					Main.previousItemComboBoxValue = Main.itemComboBox.getSelectedItem();
					Main.itemComboBoxSelectedIndex = Main.itemComboBox.getSelectedIndex();
				}
			}
		});
		// populate item fields from currently selected field
		GUIModifier.modifyItemFields();
		// set the length of both field and item combo boxes
		Main.fieldComboBox.setPreferredSize(new Dimension(200, 26));
		Main.itemComboBox.setPreferredSize(new Dimension(200, 26));
		// create an update button
		JButton updateButton = new JButton("UPDATE");
		// add an action listener to the update button
		updateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// get the currently selected item from the item combo box
				Object currentlySelectedItem = Main.itemComboBox.getSelectedItem();
				if (currentlySelectedItem == null || Main.items.get(Main.fieldComboBoxSelectedIndex) == null || Main.itemComboBoxSelectedIndex == -1) {
					return;
				}
				// Example: with items ["a","b"], entry 1 chosen and "c" typed, the result is
				// ["a","c"]. The model is then rebuilt from the changed array and the typed value
				// selected again.
				Main.items.get(Main.fieldComboBoxSelectedIndex)[Main.itemComboBoxSelectedIndex] = currentlySelectedItem.toString();
				Main.defaultComboBoxModel.setSelectedItem(Main.itemComboBox.getSelectedItem());
				DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(Main.items.get(Main.fieldComboBoxSelectedIndex));
				Main.itemComboBox.setModel(model);
				Main.itemComboBox.setSelectedItem(currentlySelectedItem);
				// save modifications made in combobox
				DataDealer.modifyFieldName();
			}
		});
		
		// create a remove button
		JButton removeButton = new JButton("REMOVE");
		// add an action listener to the remove button
		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (Main.items.get(Main.fieldComboBoxSelectedIndex) == null) {
					return;
				}
				// if more than one items are there in the combobox, remove it as usual
				if (Main.items.get(Main.fieldComboBoxSelectedIndex).length > 1) {
					// Copies every entry except the selected one; for example ["a","b","c"] with
					// index 1 becomes ["a","c"].
					String[] updatedItems = new String[Main.items.get(Main.fieldComboBoxSelectedIndex).length - 1];
					int index = 0;
					int counter = 0;
					for (String currentField : Main.items.get(Main.fieldComboBoxSelectedIndex)) {
						if (counter != Main.itemComboBoxSelectedIndex) {
							updatedItems[index] = currentField;
							index++;
						}
						counter++;
					}
					Main.items.set(Main.fieldComboBoxSelectedIndex, updatedItems);
					DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(Main.items.get(Main.fieldComboBoxSelectedIndex));
					Main.itemComboBox.setModel(model);
					// save modifications made in combobox
					DataDealer.modifyFieldName();
				} else {	// remove from the dataset even though there is only one item in the row
					// The last entry leaves an empty array, not null, so the null checks here and
					// in ADD still treat the field as populated.
					Main.items.set(Main.fieldComboBoxSelectedIndex, new String[0]);
					DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(Main.items.get(Main.fieldComboBoxSelectedIndex));
					Main.itemComboBox.setModel(model);
					// save modifications made in combobox
					DataDealer.modifyFieldName();
				}
			}
		});
		
		// create a new panel with group layout for modifying field combo boxes and metadata fields
		JPanel automationFieldsPanel = new JPanel();
		automationFieldsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5),
    		BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Automation Fields"), BorderFactory.createEmptyBorder(20, 5, 5, 5))));
		
		GroupLayout fieldsLayout = new GroupLayout(automationFieldsPanel);
		automationFieldsPanel.setLayout(fieldsLayout);
		fieldsLayout.setAutoCreateGaps(true);
		
		// create a dictionary panel using group layout for modifying field combo boxes and items
		JPanel automationDictionaryPanel = new JPanel();
		automationDictionaryPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5),
				BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Field Dictionary"), BorderFactory.createEmptyBorder(20, 5, 5, 5))));

		GroupLayout dictionaryLayout = new GroupLayout(automationDictionaryPanel);
		automationDictionaryPanel.setLayout(dictionaryLayout);
		dictionaryLayout.setAutoCreateGaps(true);
		
		Main.addItemTextField = new JTextField(10);
		JButton addButton = new JButton("ADD New Item");
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Uses the field combo's live selection rather than the stored index.
				if (Main.addItemTextField.getText().equals("") || Utility.arrayContainsNull(Main.addItemTextField.getText(),
						Main.items.get(Main.fieldComboBox.getSelectedIndex()))) {
					return;	// return if an empty string or an already existing item is found
				}
				// enter as the first element of an already populated array
				if (Main.items.get(Main.fieldComboBox.getSelectedIndex()) != null) {
					// The new item goes first and the others shift one place, so ["a","b"] plus
					// "c" gives ["c","a","b"]. An empty array yields a one-element array here too.
					String[] updatedItems = new String[Main.items.get(Main.fieldComboBox.getSelectedIndex()).length + 1];
					updatedItems[0] = Main.addItemTextField.getText();
					int index = 1;
					for (String currentField : Main.items.get(Main.fieldComboBox.getSelectedIndex())) {
						updatedItems[index] = Main.items.get(Main.fieldComboBox.getSelectedIndex())[index - 1];
						index++;
					}
					Main.items.set(Main.fieldComboBox.getSelectedIndex(), updatedItems);
					// save modifications made in combobox
					DataDealer.modifyFieldName();
					DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(Main.items.get(Main.fieldComboBox.getSelectedIndex()));
					Main.itemComboBox.setModel(model);
				} else { // enter as the first element of an new empty array
					// A field with no array yet gets a new one-element array.
					String[] updatedItems = new String[] { Main.addItemTextField.getText() };
					Main.items.set(Main.fieldComboBox.getSelectedIndex(), updatedItems);
					// save modifications made in combobox
					DataDealer.modifyFieldName();
					DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(Main.items.get(Main.fieldComboBox.getSelectedIndex()));
					Main.itemComboBox.setModel(model);
				}
			}
		});
		Main.addItemTextField.setPreferredSize(new Dimension(100, 27));
		
		// text fields with default values for the automation fields
		JLabel sharedDrivePathServerLabel = new JLabel("Path to Shared Drive (Server)");
		Main.sharedDrivePathOnServer = new JTextField(10);
		Main.sharedDrivePathOnServer.setPreferredSize(new Dimension(100, 27));
    	Main.sharedDrivePathOnServer.setText("/mnt/shares/zamani");
		
		JLabel identifierLabel = new JLabel("Identifier Prefix");
		Main.identifierPrefix = new JTextField(10);
		Main.identifierPrefix.setPreferredSize(new Dimension(100, 27));
    	Main.identifierPrefix.setText("uctnew");
		
		JLabel sourceLabel = new JLabel("Source");
		Main.sourceOfData = new JTextField(10);
		Main.sourceOfData.setPreferredSize(new Dimension(100, 27));
    	Main.sourceOfData.setText("University of Cape Town, Geomatics Department");
		
		JLabel coverageSpatialCountryLabel = new JLabel("Coverage Spatial Country");
		Main.coverageSpatialCountry = new JTextField(10);
		Main.coverageSpatialCountry.setPreferredSize(new Dimension(100, 27));
    	Main.coverageSpatialCountry.setText("Sudan");
		
		JLabel coverageSpatialSitenameLabel = new JLabel("Coverage Spatial Name");
		Main.coverageSpatialSitename = new JTextField(10);
		Main.coverageSpatialSitename.setPreferredSize(new Dimension(100, 27));
    	Main.coverageSpatialSitename.setText("Musawwarat es-Sufra");
		
		JLabel coverageSpatialStructureLabel = new JLabel("Coverage Spatial Structure");
		Main.coverageSpatialStructure = new JTextField(10);
		Main.coverageSpatialStructure.setPreferredSize(new Dimension(100, 27));
    	Main.coverageSpatialStructure.setText("Great Enclosure");
		
    	//Group the components for AutomationFieldsPanel
		fieldsLayout.setHorizontalGroup(fieldsLayout.createSequentialGroup().addGroup(fieldsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								       .addComponent(sharedDrivePathServerLabel)
								       .addComponent(identifierLabel)
								       .addComponent(sourceLabel)
								       .addComponent(coverageSpatialCountryLabel)
								       .addComponent(coverageSpatialSitenameLabel)
								       .addComponent(coverageSpatialStructureLabel))
								       .addGroup(fieldsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								       .addComponent(Main.sharedDrivePathOnServer)
								       .addComponent(Main.identifierPrefix) 
								       .addComponent(Main.sourceOfData)
								       .addComponent(Main.coverageSpatialCountry)
								       .addComponent(Main.coverageSpatialSitename)
								       .addComponent(Main.coverageSpatialStructure))   );

		// GroupLayout needs every component in both the horizontal and the vertical group, so a
		// new label and field must be added to both. Horizontally there is one label column and
		// one field column; vertically there is one baseline row per pair.
		fieldsLayout.setVerticalGroup(fieldsLayout.createSequentialGroup().addGroup(fieldsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(sharedDrivePathServerLabel)												         							        
                                     .addComponent(Main.sharedDrivePathOnServer)
								     )
									 .addGroup(fieldsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(identifierLabel)												         							        
								     .addComponent(Main.identifierPrefix)
								     )
									 .addGroup(fieldsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(sourceLabel)												         							        
								     .addComponent(Main.sourceOfData)
								     )
									 .addGroup(fieldsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(coverageSpatialCountryLabel)												         							        
								     .addComponent(Main.coverageSpatialCountry)
								     )
									 .addGroup(fieldsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(coverageSpatialSitenameLabel)												         							        
								     .addComponent(Main.coverageSpatialSitename)
								     )
									 .addGroup(fieldsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(coverageSpatialStructureLabel)												         							        
								     .addComponent(Main.coverageSpatialStructure)
							         ));
		
		// The same rule applies to the dictionary panel. UPDATE and REMOVE share the items row,
		// and the text field and ADD form the third row.
		dictionaryLayout.setHorizontalGroup(dictionaryLayout.createSequentialGroup().addGroup(dictionaryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								     .addComponent(itemLabel)
								     .addComponent(itemsLabel)
								     ).addGroup(dictionaryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								     .addComponent(Main.fieldComboBox)
								     .addComponent(Main.itemComboBox) 
								     .addComponent(Main.addItemTextField)
								     ).addGroup(dictionaryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								     .addComponent(updateButton)
								     .addComponent(addButton)
								     ).addGroup(dictionaryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								     .addComponent(removeButton))    );

		dictionaryLayout.setVerticalGroup(dictionaryLayout.createSequentialGroup().addGroup(dictionaryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(itemLabel)												         							        
								     .addComponent(Main.fieldComboBox)
								     )
									 .addGroup(dictionaryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(itemsLabel)												         							        
								     .addComponent(Main.itemComboBox)
								     .addComponent(updateButton)
								     .addComponent(removeButton)
								     )
									 .addGroup(dictionaryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								     .addComponent(Main.addItemTextField)
								     .addComponent(addButton)
							         ));
		// The lower half is an empty filler panel. With the divider fixed at 180, the dictionary
		// keeps a constant height.
		JSplitPane automationDictionarySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				automationDictionaryPanel, new JPanel());
		automationDictionarySplitPane.setOneTouchExpandable(false);
		automationDictionarySplitPane.setDividerLocation(180);
		automationDictionarySplitPane.setEnabled(false);
		
		JSplitPane automationFieldsAndDictionarySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, automationFieldsPanel, automationDictionarySplitPane);
		automationFieldsAndDictionarySplitPane.setOneTouchExpandable(false);
		// Fixed 300 pixels for the fields panel; disabling the split pane stops the user moving
		// it.
		automationFieldsAndDictionarySplitPane.setDividerLocation(300);
		automationFieldsAndDictionarySplitPane.setEnabled(false);
		
		return automationFieldsAndDictionarySplitPane;
	}
	
	///
	/// Method for building a new JPanel for the 'Console' JTabbedPane
	/// 
	private JPanel buildConsoleTab() {
		// false turns off double buffering. Main.console must already exist.
		JPanel consolePanel = new JPanel(false);
		Main.console.setEditable(false);
		JScrollPane consoleScrollPane = new JScrollPane(Main.console, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		consolePanel.setLayout(new GridLayout(1, 1));
		consolePanel.add(consoleScrollPane);
		return consolePanel;
	}
	
	///
	/// Method for building the metadata table
	/// 
	private JScrollPane buildTable() {
		///
		/// Table will be filled with data
		/// Boolean table model
		///
		Main.booleanTableModel = new BooleanTableModel();
		
		// create the table with the boolean table model
		Main.table = new JTable(Main.booleanTableModel);
		Main.table.setRowHeight(40);
		// left-align the header of the table
		((DefaultTableCellRenderer)Main.table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(JLabel.LEFT);
		// Equal minimum and maximum fix columns 0 and 2 at 35 and 45 pixels, so the model must
		// have at least three columns.
		Main.table.getColumnModel().getColumn(0).setMinWidth(35);
		Main.table.getColumnModel().getColumn(0).setMaxWidth(35);
		Main.table.getColumnModel().getColumn(2).setMinWidth(45);
		Main.table.getColumnModel().getColumn(2).setMaxWidth(45);
		// add a mouse listener to the table cell
		Main.table.addMouseListener(new MouseAdapter() {
          @Override
          public void mouseClicked(MouseEvent e) {
            JTable target = (JTable) e.getSource();
            try {
				// Same call as the arrow keys, but with offset 0 and false.
				GUIModifier.setImageInScrollPane(target, 0, false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
          }
        });
		// disable the default up key action of the table; the key listener below handles it
		Main.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,
	      0), "up");
		// Bound to a no-op so only the key listener below moves the selection; otherwise JTable's
		// own row-selection action would also run.
		Main.table.getActionMap().put("up", new AbstractAction() {
			private static final long serialVersionUID = 2521506560037797874L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Do nothing
			}
		});
		
		// disable the default down key action of the table; the key listener below handles it
		Main.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
			      0), "down");
		Main.table.getActionMap().put("down", new AbstractAction() {
			private static final long serialVersionUID = 5287786111614523408L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Do nothing
			}
		});
		
		// add keyboard listener to the table
		Main.table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
              // Up passes -1 and down passes +1 to setImageInScrollPane; other keys are ignored.
              int keyCode = e.getKeyCode();
              // move to the previous or next item in the table
              switch(keyCode) {
              case KeyEvent.VK_UP:
                JTable target = (JTable) e.getSource();
				try {
					GUIModifier.setImageInScrollPane(target, -1, true);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
              case KeyEvent.VK_DOWN:
                JTable target2 = (JTable) e.getSource();
				try {
					GUIModifier.setImageInScrollPane(target2, 1, true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
              default:
            	break;
              }
            }
        });
		// default renderer for colouring the cells of the table
		Main.table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 6900974631464221495L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// Column 2 never gets the red border. All colouring is left to
				// GUIModifier.setCellColours.
				if (isSelected && column != 2) {
					// set the boundaries of only selected item
					setBorder(new LineBorder(Color.RED));
				}
				return GUIModifier.setCellColours(table, value, isSelected, hasFocus, row, column, c);
			}
		});
		// select whole rows only
		Main.table.setRowSelectionAllowed(true);
    	Main.table.setColumnSelectionAllowed(false);
        
		JScrollPane scroll = new JScrollPane(Main.table);
		return scroll;
	}
	
	///
	/// Method to build a TableAndSortPanel in a GridLayout
	/// 
	private JPanel buildTableAndSortPanel() {
		JPanel metadataTableAndSortPanel = new JPanel();
		metadataTableAndSortPanel.setLayout(new GridLayout(1, 1));
		
		metadataTableAndSortPanel.add(buildMetadataTableAndSortPane());
		
		return metadataTableAndSortPanel;
	}
	
	///
	/// Method for adding navigation buttons to the toolBar for the ImageViewer Panel
	/// 
	private void addToolbarButtons(JToolBar toolBar) {
		JButton button = null;
		// first button
		button = buildNavigationButton(Main.class.getResource("images/Back24.png"), PREVIOUS,
				"Back to previous metadata item", "Previous");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// move to the previous item in the table
					GUIModifier.setImageInScrollPane(Main.table, -1, true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		toolBar.add(button);
		// second button
		button = buildNavigationButton(Main.class.getResource("images/Forward24.png"), NEXT,
				"Forward to next metadata item", "Next");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// move to the next item in the table
					GUIModifier.setImageInScrollPane(Main.table, 1, true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		toolBar.add(button);
		/// add zoom in and zoom out, best fit and normal size buttons below
		button = buildNavigationButton(Main.class.getResource("images/zoom_in.PNG"), ZOOM_IN,
				"zoom in", "zoom_in");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					GUIModifier.zoomIn();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		toolBar.add(button);
		button = buildNavigationButton(Main.class.getResource("images/zoom_out.PNG"), ZOOM_OUT,
				"zoom out", "zoom_out");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					GUIModifier.zoomOut();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		toolBar.add(button);
		button = buildNavigationButton(Main.class.getResource("images/best_fit.PNG"), BEST_FIT,
				"best fit", "best_fit");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// use the imageScrollPane size as the maximum size of the scaling
				Main.imagePanel.setBestFit(true, Main.imageScrollPane.getSize());
			}
		});
		toolBar.add(button);
		button = buildNavigationButton(Main.class.getResource("images/normal_size.PNG"), NORMAL_SIZE,
				"normal size", NORMAL_SIZE);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// set normal size of each opened image
				Main.imagePanel.setNormalSize();
			}
		});
		toolBar.add(button);
	}
	
	///
	/// Method for building and configuring navigation buttons
	/// 
	private static JButton buildNavigationButton(URL imageURL, String actionCommand,
			String toolTipText, String altText) {
		// Create and initialize the button.
		JButton button = new JButton();
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		// getResource returns null for a missing image, and then the alt text becomes the button
		// label.
		if (imageURL != null) { // image found
			button.setIcon(new ImageIcon(imageURL, altText));
		} else { // no image found
			button.setText(altText);
		}
		return button;
	}
	
	///
	/// Method for building a toolbar and the imagescrollpane in a JSplitPane accordingly
	/// 
	private JSplitPane buildToolbarAndImageScrollpane() {
		Main.imagePanel = new ImageScalingPanel();
		Main.imageScrollPane = new JScrollPane(Main.imagePanel);
		JSplitPane toolBarAndImageScrollPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, buildImageViewerToolBar(), Main.imageScrollPane);
		toolBarAndImageScrollPane.setOneTouchExpandable(false);
		// Fixed 30-pixel toolbar strip that the user cannot drag.
		toolBarAndImageScrollPane.setDividerLocation(30);
		toolBarAndImageScrollPane.setEnabled(false);
		toolBarAndImageScrollPane.setMinimumSize(new Dimension(300, 150));
		return toolBarAndImageScrollPane;
	}
	
	///
	/// Method for building a temporary metadata panel
	/// 
	private void buildTemporaryMetadataPanel() {
		// this panel will contain all the metadata information relevant to the selected image
		JPanel tempMetaPanel = new JPanel();
		// add 'Metadata Record'
		tempMetaPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5),
		    		BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Metadata Record"), BorderFactory.createEmptyBorder(10, 30, 10, 20))));
		Main.metadataPanel = tempMetaPanel;
		Main.metadataScrollPane = new JScrollPane(Main.metadataPanel);
	}
	
	///
	/// Method for building the tabbedPane for metadata manipulation
	/// 
	private JPanel buildTabbedPanePanel() {
		// create a new tabbedPane panel
		JPanel tabbedPanePanel = new JPanel();
		tabbedPanePanel.setLayout(new GridLayout(1, 1));
		// create a new tabbed pane
		Main.tabbedPane = new JTabbedPane();
		
		// add a new tab to the tabbed pane
		Main.tabbedPane.addTab("Automate", null, buildAutomationTab());
		// Mnemonics are set by tab position, so moving a tab means updating its index here.
		Main.tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
		
		// add a meta-data panel for editing properties of a selected image
		Main.tabbedPane.addTab("Metadata", null,
				Main.metadataScrollPane);
		Main.tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
		
		// add a console panel for displaying messages
		Main.tabbedPane.addTab("Console", null,
				buildConsoleTab());
		Main.tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
		
		tabbedPanePanel.add(Main.tabbedPane);
		tabbedPanePanel.setMinimumSize(new Dimension(300, 50));
		return tabbedPanePanel;
	}
	
	///
	/// Method for building the sort options and the metadata table in a JSplitPane
	///
	private JSplitPane buildMetadataTableAndSortPane() {
		JPanel metadataSortPanel = new JPanel(false);
		metadataSortPanel.setLayout(new GridLayout(2, 1));
		
		// creates new JRadioButtons for the sort options
		Main.identityButton = new JRadioButton("Identity", true);
		// second button
		JRadioButton fileButton = new JRadioButton("File", false);
		// third button
		JRadioButton statusButton = new JRadioButton("Status", false);
		// fourth button
		JRadioButton tagButton = new JRadioButton("Tag", false);
		// fifth button. Simple string match.
		JRadioButton containsButton = new JRadioButton("Contains", false);

		// The group of buttons will be used
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(Main.identityButton);
		buttonGroup.add(fileButton);
		buttonGroup.add(statusButton);
		buttonGroup.add(tagButton);
		buttonGroup.add(containsButton);
		// add default action listener
		Main.identityButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Main.currentSort = "Identity";
				// The tag controls are only used by Tag and Contains, and the other modes disable
				// them. These listeners refer to Main.tagComboBox and Main.tagSortText, which are
				// created further down. That works only because clicks come after this method has
				// returned.
				Main.tagComboBox.setEnabled(false);
				Main.tagSortText.setEnabled(false);
				// Identity orders records by element 0, and File below orders by element 1. Both
				// are string comparisons, so "10" sorts before "9".
				Collections.sort(Main.idAndFileTypeList, new Comparator<String[]>() {
			        @Override
			        public int compare(String[] strings, String[] otherStrings) {
			        	return strings[0].compareTo(otherStrings[0]);
			        }
				});
				DataDealer.sortData();
				DataDealer.resetIndexesOfSortedData();
			}
		});
		fileButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Main.currentSort = "File";
				Main.tagComboBox.setEnabled(false);
				Main.tagSortText.setEnabled(false);
				Collections.sort(Main.idAndFileTypeList, new Comparator<String[]>() {
			        @Override
			        public int compare(String[] strings, String[] otherStrings) {
			        	return strings[1].compareTo(otherStrings[1]);
			        }
				});
				DataDealer.sortData();
				DataDealer.resetIndexesOfSortedData();
			}
		});
		statusButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Main.currentSort = "Status";
				Main.tagComboBox.setEnabled(false);
				Main.tagSortText.setEnabled(false);
				Collections.sort(Main.idAndFileTypeList, new Comparator<String[]>() {
			        @Override
			        public int compare(String[] strings, String[] otherStrings) {
			        	// Status is kept as text in element 3. A value that is not an integer
			        	// throws NumberFormatException here and stops the sort.
			        	return (Integer.parseInt(strings[3])) - (Integer.parseInt(otherStrings[3]));
			        }
				});
				DataDealer.sortData();
				DataDealer.resetIndexesOfSortedData();
			}
		});
		tagButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Main.currentSort = "Tag";
				Main.tagComboBox.setEnabled(true);
				Main.tagSortText.setEnabled(true);
				if (Main.tagSortText.getText() != null) {
					String tagSortTextTemp = Main.tagSortText.getText();
					if (!tagSortTextTemp.equals("")) {
						// Writing back the same non-empty text makes the document fire remove and
						// insert events. That re-runs the filter under the mode set just above,
						// which is why currentSort must be assigned first. Empty text is left
						// alone, so nothing is refiltered.
						Main.tagSortText.setText(tagSortTextTemp);
					}
				}
			}
		});
		containsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Main.currentSort = "Contains";
				Main.tagComboBox.setEnabled(true);
				Main.tagSortText.setEnabled(true);
				if (Main.tagSortText.getText() != null) {
					String tagSortTextTemp = Main.tagSortText.getText();
					if (!tagSortTextTemp.equals("")) {
						Main.tagSortText.setText(tagSortTextTemp);
					}
				}
			}
		});
		// creates a new radio panel
		JPanel radioPanel = new JPanel();
		// add 'Sort by' label
		radioPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("Sort by"),
			BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// GridLayout with a non-zero row count ignores the column count, so all five buttons share
		// one row.
		radioPanel.setLayout(new GridLayout(1, 4));
		radioPanel.add(Main.identityButton);
		radioPanel.add(fileButton);
		radioPanel.add(statusButton);
		radioPanel.add(tagButton);
		radioPanel.add(containsButton);
		// add the radio panel to the sort panel
		metadataSortPanel.add(radioPanel);
		
		// load fields
		DataDealer.LoadFields();
		// create a parent panel to group the radio panel and the tag panel
		JPanel radioAndTagPanel = new JPanel();
		GroupLayout tagLayout = new GroupLayout(radioAndTagPanel);
		radioAndTagPanel.setLayout(tagLayout);
		tagLayout.setAutoCreateGaps(true);
		
		// creates a new tag panel
		JPanel tagPanel = new JPanel();
		tagPanel.setLayout(new GridLayout(1, 2));
		// construct a new ComboBox using the tag sort dataset
		Main.tagComboBox = new JComboBox<>(Main.tagSortDataset);
		Main.tagComboBox.setMaximumRowCount(5);
		Main.tagComboBox.setPreferredSize(new Dimension(50, 26));
		// add tag combo box to the panel
		tagPanel.add(Main.tagComboBox);
		// creates a new tag text field
		Main.tagSortText = new JTextField();
		Main.tagSortText.setPreferredSize(new Dimension(50, 27));
		// All three document events run the same filter, so every edit of the tag text reorders
		// the table at once.
		Main.tagSortText.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				containOrTagSort();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				containOrTagSort();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				containOrTagSort();
			}

			// Moves records whose chosen field matches the tag text to the top of the table and
			// keeps the rest after them in their existing order. Tag needs an exact match of the
			// whole value and Contains a substring match. Any other sort mode leaves indexes empty
			// and changes nothing. Example: five records with matches at 1 and 3 end up in the
			// order 1, 3, 0, 2, 4, with Main.matchingRecordsCount set to 2.
			public void containOrTagSort() {
				// collect the indexes of the records matching the tag text
				int index = 0;
				ArrayList<Integer> indexes = new ArrayList<Integer>();
				if (Main.currentSort.equals("Tag")) {
					for (ArrayList<String> al : Main.metadata) {
						// The field's position is looked up in each record's own field list, since
						// every record carries its own list in Main.metadataFields.
						int i = Main.metadataFields.get(index).indexOf(Main.tagComboBox.getSelectedItem().toString());
						if (al.get(i) != null && al.get(i).equals(Main.tagSortText.getText())) {
							indexes.add(index);
						}
						index++;
					}
				} else if (Main.currentSort.equals("Contains")) {
					for (ArrayList<String> al : Main.metadata) {
						int i = Main.metadataFields.get(index).indexOf(Main.tagComboBox.getSelectedItem().toString());
						if (al.get(i) != null && al.get(i).contains(Main.tagSortText.getText())) {
							indexes.add(index);
						}
						index++;
					}
				}
				// already a dataset exists
				if (Main.currentSort.equals("Contains") || Main.currentSort.equals("Tag")) {
					// The per-record lists and Main.data are parallel and aligned by record index.
					// Every one of them is rebuilt below in the same new order, so any further
					// per-record list must be reordered here too, or rows will point at the wrong
					// record. A null or empty Main.data skips the whole step.
					if (Main.data != null && Main.data.length > 0) {
						index = 0;
						// for storing new variables altered for ranking purposes
						ArrayList<File> tempFilesInDataset = new ArrayList<File>();
						ArrayList<ArrayList<String>> tempMetadataFields = new ArrayList<ArrayList<String>>();
						ArrayList<ArrayList<String>> tempMetadata = new ArrayList<ArrayList<String>>();
						Object[][] tempData = new Object[Main.data.length][2];
						ArrayList<String[]> tempIDAndFileTypeList = new ArrayList<String[]>();
						ArrayList<String> tempListOfFilePathsInDataset = new ArrayList<String>();
						ArrayList<String> tempListOfFileCorrespondingPIDSInDataset = new ArrayList<String>();
						// get the first instance of metadata records - fields
						// with values
						for (int i : indexes) {
								tempIDAndFileTypeList.add(Main.idAndFileTypeList.get(i));
								tempFilesInDataset.add(Main.filesInDataset.get(i));
								tempMetadataFields.add(Main.metadataFields.get(i));
								tempMetadata.add(Main.metadata.get(i));
								// Row arrays are moved by reference, not copied.
								tempData[index] = Main.data[i];
								tempListOfFilePathsInDataset.add(Main.listOfFilePathsInDataset.get(i));
								tempListOfFileCorrespondingPIDSInDataset.add(Main.listOfFileCorrespondingPIDSInDataset
										.get(i));
								index++;
						}
						// get the second instance of metadata records - all
						// other fields
						int length = index;
						
						// matchingRecordsCount marks the boundary between matching
						// and other records within the table
						Main.matchingRecordsCount = index;
						index = 0;
						// Second pass walks Main.idAndFileTypeList, so its size must equal that of
						// the other lists. Non-matching records fill the slots from length upward.
						for (String s[] : Main.idAndFileTypeList) {
							if (!indexes.contains(index)) {
								tempIDAndFileTypeList.add(Main.idAndFileTypeList.get(index));
								tempFilesInDataset.add(Main.filesInDataset.get(index));
								tempMetadataFields.add(Main.metadataFields.get(index));
								tempMetadata.add(Main.metadata.get(index));
								tempData[length] = Main.data[index];	
								tempListOfFilePathsInDataset.add(Main.listOfFilePathsInDataset.get(index));
								tempListOfFileCorrespondingPIDSInDataset.add(Main.listOfFileCorrespondingPIDSInDataset
										.get(index));
								length++;
							}
							index++;
						}
						// replace the dataset with the reordered one
						Main.idAndFileTypeList = tempIDAndFileTypeList;
						Main.filesInDataset = tempFilesInDataset;
						Main.metadataFields = tempMetadataFields;
						Main.metadata = tempMetadata;
						Main.data = tempData; // current table data used in the
												// booleanTableModel
						Main.listOfFilePathsInDataset = tempListOfFilePathsInDataset;
						Main.listOfFileCorrespondingPIDSInDataset = tempListOfFileCorrespondingPIDSInDataset;
						// renderer that highlights the matching records in the table
						Main.table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
							private static final long serialVersionUID = -4952791163281456613L;
							@Override
							public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
									boolean hasFocus, int row, int column) {
								Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
								if (isSelected && column != 2) {
									// set the boundaries of only selected item
									setBorder(new LineBorder(Color.RED));
								}
								if (row < Main.matchingRecordsCount && column == 1) {
									c.setBackground(Color.LIGHT_GRAY);
								}
								else if (row < Main.matchingRecordsCount && column == 2) {
									// set colour according to status values
									c.setBackground(Utility.getColor(Double.parseDouble(Main.idAndFileTypeList.get(row)[3])));
								}
								else if (row >= Main.matchingRecordsCount && (column == 1 || column == 2 )) {
									if (column == 2) {
										// set colour according to status values
										c.setBackground(Utility.getColor(Double.parseDouble(Main.idAndFileTypeList.get(row)[3])));
									}
									else {
										c.setBackground(Color.WHITE);
									}
								}
								return c;
							}
						});
						// reset the values in the boolean table model and populate the table using the renderer component
						Main.booleanTableModel.data = Main.data;
						Main.table.setModel(Main.booleanTableModel);
						Main.booleanTableModel.fireTableDataChanged();
						DataDealer.resetIndexesOfSortedData();
					}
				}
			}
		});
		tagPanel.add(Main.tagSortText);
		
		tagLayout.setHorizontalGroup(tagLayout.createSequentialGroup().addGroup(tagLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(radioPanel)
				.addComponent(tagPanel)));

		tagLayout.setVerticalGroup(tagLayout.createSequentialGroup().addGroup(tagLayout
				.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(radioPanel))
				.addGroup(tagLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(tagPanel)));
		// Built only after Main.tagComboBox and Main.tagSortText exist.
		JScrollPane tableScrollPane = buildTable();
		// group the panel with radio options and table
		JSplitPane metadataTableAndSortSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, radioAndTagPanel, tableScrollPane);
		metadataTableAndSortSplit.setOneTouchExpandable(false);
		// Fixed 105-pixel sort area that the user cannot drag.
		metadataTableAndSortSplit.setDividerLocation(105);
		
		Dimension minimumSize = new Dimension(100, 30);
		metadataSortPanel.setMinimumSize(minimumSize);
		tableScrollPane.setMinimumSize(minimumSize);
		metadataTableAndSortSplit.setEnabled(false);
		return metadataTableAndSortSplit;
	}
	
	///
	///  Method for defining attributes of various keywords that will be displayed within the console
	///
	private void defineConsoleKeywordAttributes() {
		Main.infoAttributes = new SimpleAttributeSet();
		StyleConstants.setForeground(Main.infoAttributes, Color.GREEN);
		Main.errorAttributes = new SimpleAttributeSet();
		StyleConstants.setForeground(Main.errorAttributes, Color.RED);
		Main.boldAttributes = new SimpleAttributeSet();
		StyleConstants.setBold(Main.boldAttributes, true);
	}
	
}

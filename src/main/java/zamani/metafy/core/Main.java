/*
 * Swing applet that builds its window in init() and sends each menu command to a handler method,
 * most of which pass the work to DataDealer, PopupWindow or GUIModifier. Shared state sits in
 * public static fields rather than on the instance: GUI components, the dataset's file lists, and
 * the per-item metadata and field lists, which the calibration handlers index by selected table
 * row. init() must run first, because the handlers read screenDimensions, the console document and
 * the menu item fields. Save state (isSaved, lastSavedFilePath) is the only per-instance state,
 * and it decides whether Save asks for a path or writes straight to the earlier one.
 */
package zamani.metafy.core;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.UncheckedIOException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

import zamani.metafy.core.data.CameraCalibration;
import zamani.metafy.core.data.DataDealer;
import zamani.metafy.core.gui.AboutDialog;
import zamani.metafy.core.gui.BooleanTableModel;
import zamani.metafy.core.gui.GUIBuilder;
import zamani.metafy.core.gui.GUIModifier;
import zamani.metafy.core.gui.ImageScalingPanel;
import zamani.metafy.core.gui.PopupWindow;
import zamani.metafy.core.utility.ImageLoader;
import zamani.metafy.core.utility.Utility;

public class Main extends JApplet implements ActionListener{
	/**
	 * serial version ID
	 */
	private static final long serialVersionUID = 6046505263609923822L;

	public static boolean stateChanged = false;

	/** used for building all GUI elements */
	GUIBuilder guiBuilder = new GUIBuilder();
	
	/**
	 * Set back to 0 by every open and add handler before DataDealer.importFilesAndDirectories is
	 * called, so each import starts counting from zero.
	 */
	public static int totalFilesCount = 0;
	public static double progressCount = 0;
	public static JProgressBar progressImport;
	public static JProgressBar validateMetadataProgressBar;
	public static JProgressBar transformMetadataProgressBar;
	public static JProgressBar associateFilesProgressBar;
	public static JProgressBar loadMetadataProgressBar;
	public static JProgressBar exportMetadataProgressBar;
	
	public static JPanel JProgressBarPanelAssociateFiles;
	public static JPanel JProgressBarPanel;
	public static JPanel JProgressBarPanelExportMetadata;
	
	public static JFrame batchModifyWindow;
	public static JFrame exportMetadataWindow;
	public static JFrame associateFilesWindow;
	public static JFrame popupValidateMetadataProgressWindow;
	public static JFrame popupImportProgressWindow;
	public static JFrame popupLoadMetadataProgressWindow;
	public static JFrame transformAlukaMetadataWindow;
	
	public static JLabel associateFilesValidationLabel;
	public static JLabel exportMetadataValidationLabel;
	public static JLabel associateFilesFromTextFileValidationLabel;
	public static JLabel transformMetadataValidationLabel;
	
	public static JLabel saveInformationLabel = new JLabel();
	
	/**
	 * menu items which require accessing by action listeners
	 */
	public static JMenuItem batchModifyMI;
	public static JMenuItem loadMetadataMI;
	public static JMenuItem openFilesMI;
	public static JMenuItem addDirectoriesMI;
	public static JMenuItem addFilesMI;
	public static JMenuItem openDirectoriesMI;
	public static JMenuItem importSubMenu;
	public static JMenuItem importCoordinates;
	public static JMenuItem addCameraCalibrationSettings;
	public static JMenuItem exportMI;
	public static JMenuItem transformAlukaMetadata;
	public static JMenuItem calculateTitles;
	public static JMenuItem associateFilesMI;
	public static JMenuItem validateMetadata;
	public static JMenuItem saveMetadata;
	public static JMenuItem saveMetadataAs;
	public static JMenuItem aboutMI;
	public static JMenuItem removeCameraCalibrationSettings;
	
	
	
	public static JMenu exportSubMenu;
	
	
	/** ArrayList for storing and checking strings against input camera calibration settings file values */
	public static ArrayList<String> cameraCalibrationSettings = new ArrayList<String>();
	public static ArrayList<String> cameraCalibrationValues = new ArrayList<String>();
	
	/**
	 * main GUI elements variables
	 */
	public static Dimension screenDimensions;
	
	/** program console */
	public static JTextPane console;
	public static StyledDocument consoleDocument;
	public static SimpleAttributeSet infoAttributes;
	public static SimpleAttributeSet errorAttributes;
	public static SimpleAttributeSet boldAttributes;
	
	/**
	 * file import variables
	 */
	public static String datasetDirectory = "";
	public static ArrayList<File> filesInDataset = new ArrayList<File>();
	public static ArrayList<String> listOfFilePathsInDataset = new ArrayList<String>();
	public static ArrayList<String> listOfFileCorrespondingPIDSInDataset = new ArrayList<String>();
	public static ArrayList<String[]> idAndFileTypeList = new ArrayList<String[]>();
	
	/**
	 * metadata variables
	 */
	public static ArrayList<ArrayList<String>> metadataFields = new ArrayList<ArrayList<String>>();
	public static ArrayList<ArrayList<String>> metadata = new ArrayList<ArrayList<String>>();
	
	/**
	 * table variables
	 */
	public static JTable table;
	public static Object[][] data;
	public static BooleanTableModel booleanTableModel;
	
	/**
	 * image preview panel
	 */
	public static JScrollPane imageScrollPane;
	public static ImageScalingPanel imagePanel;
	public static ImageLoader imageLoader = new ImageLoader();
	
	
	public static DefaultComboBoxModel<String> defaultComboBoxModel;
	public static JComboBox<String> fieldComboBox;
	public static JComboBox<String> itemComboBox;
	public static ArrayList<String> fieldLines;
	public static ArrayList<String[]> items;
	public static String[] fieldLabels;
	public static Object previousItemComboBoxValue;
	public static int itemComboBoxSelectedIndex;
	public static int fieldComboBoxSelectedIndex;
	public static JTextField addItemTextField;
	public static int indexOfCreatorInFieldComboBox;
	
	/**
	 * Class.getResource resolves this relative name against this class's package, so the file is
	 * looked up at zamani/metafy/core/settings/fieldNames.txt on the classpath; the URL is null if
	 * no such resource exists.
	 */
	public static URL fieldNamesURL = Main.class.getResource("settings/fieldNames.txt");
	public static JTextField identifierPrefix;
	
	public static String idPrefix;
	
	public static JTextField sourceOfData;
	public static JTextField coverageSpatialCountry;
	public static JTextField coverageSpatialSitename;
	public static JTextField coverageSpatialStructure;
	public static JTextField sharedDrivePathOnServer;
	
	public static ArrayList<String> basicMetadataSchema;
	
	
	public static JScrollPane metadataScrollPane;
	public static JPanel metadataPanel;   
	
	/**
	 * Starts at 1 while index starts at 0. init, openFiles and openDirectories reset both to these
	 * values, but addFiles and addDirectories leave them as they are.
	 */
	public static int fileIndex = 1;
	public static int index = 0;   
	
	/**
	 * Tag sort variables
	 */
	 public static String[] tagSortDataset; 
	 public static JTextField tagSortText; 
	 public static JComboBox<String> tagComboBox; 
	 public static String currentSort = "Identity"; 
	 public static JRadioButton identityButton; 
	 public static int matchingRecordsCount = 0;  
	 
	 /**
	  * Variables for saving
	  */
	 
	 boolean isSaved = false;
	 String lastSaved = "";
	 /**
	  * Target of a direct Save. It stays empty until Save or Save As accepts a path ending in
	  * .metafy.
	  */
	 String lastSavedFilePath = ""; 
	 public static JTabbedPane tabbedPane;
	 
	 /**
	  * Main applet initialisation method
	  */
	@Override
	public void init() {
		// Order matters: buildMenuItems must assign the menu item fields before
		// addMenuItemActionListeners registers on them, or that call fails with a
		// NullPointerException.
		guiBuilder.buildGUILookAndFeel();
		guiBuilder.buildMenuItems();
		addMenuItemActionListeners();
		
		try {
			// invokeAndWait runs the block on the event dispatch thread and blocks init until it
			// finishes, so the content is built before init returns.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					
					// Passed on as a plain Object; GUIBuilder decides how to treat the applet's
					// parent container.
					Object appletFrame = getParent();
					guiBuilder.configureMainFrame(appletFrame);
					// Chained assignment leaves all six progress bar fields pointing at one
					// JProgressBar with range 0 to 100, so a value set through any of these names
					// shows on that same bar.
					progressImport = validateMetadataProgressBar = transformMetadataProgressBar = associateFilesProgressBar = loadMetadataProgressBar = exportMetadataProgressBar = new JProgressBar(0,100);
					// As with the bars, the three panel fields all refer to one JPanel instance.
					JProgressBarPanelExportMetadata = JProgressBarPanelAssociateFiles = JProgressBarPanel = new JPanel();
					guiBuilder.setProgressBarColour();
					guiBuilder.setProgressBarSize();
					DataDealer.buildCameraCalibrationSettings();
					// getClass() here returns the anonymous Runnable's class, which is in the same
					// package as Main, so the relative path resolves to the same settings folder
					// as fieldNamesURL.
					basicMetadataSchema = Utility.readTextFile(getClass().getResource("settings/basicMetadataSchema.txt"));
					ArrayList<String> tempTagNameslist = Utility.readTextFile(getClass().getResource("settings/tagNames.txt"));
					// The array is sized to the list, so toArray fills it in place and returns it;
					// with, say, 12 tag names the result is a 12-element array in file order.
					tagSortDataset = new String[tempTagNameslist.size()];
					tagSortDataset = tempTagNameslist.toArray(tagSortDataset);
					guiBuilder.configureConsole();
					add(guiBuilder.buildApplicationContent());
					fileIndex = 1;
					index = 0;
					// tagComboBox and tagSortText must already be assigned by the content built
					// above; both tag sort controls start out disabled.
					tagComboBox.setEnabled(false);
					tagSortText.setEnabled(false);
					
				} //end run
			});//end invokeAndWait
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("GUI creation was unsuccessful");
		}
	}
	
	/** adds listeners to the menu items */
	public void addMenuItemActionListeners(){
		// Every item sends its events to this applet's actionPerformed, which tells the items
		// apart by their text.
		saveMetadata.addActionListener(this);
		saveMetadataAs.addActionListener(this);
		loadMetadataMI.addActionListener(this);
		openFilesMI.addActionListener(this);
		openDirectoriesMI.addActionListener(this);
		addDirectoriesMI.addActionListener(this);
		addFilesMI.addActionListener(this);
		exportMI.addActionListener(this);
		importCoordinates.addActionListener(this);
		addCameraCalibrationSettings.addActionListener(this);
		removeCameraCalibrationSettings.addActionListener(this);
		transformAlukaMetadata.addActionListener(this);
		associateFilesMI.addActionListener(this);
		calculateTitles.addActionListener(this);
		validateMetadata.addActionListener(this);
		aboutMI.addActionListener(this);
		batchModifyMI.addActionListener(this);
	}
	
	/** applies functionality to menu bar options */
	public void actionPerformed(ActionEvent e) {
		// The cast holds because actionPerformed is registered only on JMenuItems. A text that
		// matches none of the branches does nothing.
		JMenuItem src = (JMenuItem)e.getSource();	
		if (src.getText() == "Save Metadata"){
			saveMetadata();
		}else if (src.getText() == "Save Metadata As..."){
			saveMetadataAs();
		}else if (src.getText() == "Export Metadata..."){
			exportMetadata();
		}else if (src.getText() == "Load Metadata..."){
			loadMetadata();
		}else if (src.getText() == "Open Files..."){
			openFiles();
		}else if (src.getText() == "Open Directories..."){
			openDirectories();
		}else if (src.getText() == "Add Directories..."){
			addDirectories();
		}else if (src.getText() == "Add Files..."){
			addFiles();
		}else if (src.getText() == "Import Co-ords..."){
			importCoOrds();
		}else if (src.getText() == "Import Camera Calibration Settings...") {
			importCameraCalibrationSettings();
		}else if (src.getText() == "Remove Camera Calibration Settings") {
			removeCameraCalibrationSettings();
		}else if (src.getText() == "Transform Aluka Metadata...") {
			transformAlukaMetadata();
		}else if (src.getText() == "Associate Files...") {
			associateFiles();
		}else if (src.getText() == "Calculate Titles") {
			calculateTitles();
		}else if (src.getText() == "Validate Metadata") {
			validateMetadata();
		}else if (src.getText() == "Batch Modify") {
			batchModify();
		}else if (src.getText() == "About") {
			about();
		}
	}

	public void saveMetadata() {
		// direct save if the file has been saved at least once before
		if (isSaved) {
			// A failed save returns before the label is touched, so it keeps showing the previous
			// save time.
			if (!DataDealer.saveMetadataFile(lastSavedFilePath)) return;
			// The pattern puts a single space between the date and the time, so splitting on that
			// space gives exactly two parts, and the message reads "on <date> at <time>".
			String timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
			String[] timeFormatSplit = timeFormat.split(" ");
			timeFormat = "on " + timeFormatSplit[0] + " at " + timeFormatSplit[1]; 
			// The label's div width is 67% of the screen width, cut to an int: a 1920-pixel screen
			// gives (int) 1286.4 = 1286px.
			saveInformationLabel.setText("<html><div align=right width=" + (int) (screenDimensions.width * 0.67) + "px>" + new File(lastSavedFilePath).getName() + " (last saved: " + timeFormat + ")</div></html>");
		} else {
			String tempSaveFilePath = Utility.getFileSavePath("Save as .metafy file", this);
			// endsWith is case-sensitive, so a name ending in ".METAFY" is rejected and nothing is
			// saved.
			if (tempSaveFilePath.endsWith(".metafy")) {
				lastSavedFilePath = tempSaveFilePath;
				// isSaved is set before the save is tried, so even if this save fails, the next
				// Save writes straight to this path without asking.
				isSaved = true; 
				if (!DataDealer.saveMetadataFile(lastSavedFilePath)) return;
				String timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
				String[] timeFormatSplit = timeFormat.split(" ");
				timeFormat = "on " + timeFormatSplit[0] + " at " + timeFormatSplit[1]; 
				saveInformationLabel.setText("<html><div align=right width=" + (int) (screenDimensions.width * 0.67) + "px>" + new File(lastSavedFilePath).getName() + " (last saved: " + timeFormat + ")</div></html>");
			} else {
				try {
					// Writes three segments to the console: an info-styled prefix, a bold label
					// and an unstyled message. A BadLocationException from insertString is only
					// printed to standard output.
					consoleDocument.insertString(consoleDocument.getLength(), "Info: ", infoAttributes);
					consoleDocument.insertString(consoleDocument.getLength(), "Error:   ", boldAttributes);
					consoleDocument.insertString(consoleDocument.getLength(), "Invalid file extension: file extension must be .metafy \n", null);
				} catch (Exception ex) {
					System.out.println(ex);
				}
			}
		}
	}

	public void saveMetadataAs() {
		// Unlike saveMetadata, this always asks for a path and replaces lastSavedFilePath, even
		// after an earlier save.
		String tempSaveFilePath = Utility.getFileSavePath("Save as .metafy file", this);
		// A rejected extension leaves isSaved and lastSavedFilePath unchanged, so a later Save
		// still goes to the earlier file.
		if (tempSaveFilePath.endsWith(".metafy")) {
			lastSavedFilePath = tempSaveFilePath;
			isSaved = true; 
			if (!DataDealer.saveMetadataFile(lastSavedFilePath)) return;
			String timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Timestamp(System.currentTimeMillis()));
			String[] timeFormatSplit = timeFormat.split(" ");
			timeFormat = "on " + timeFormatSplit[0] + " at " + timeFormatSplit[1]; 
			saveInformationLabel.setText("<html><div align=right width=" + (int) (screenDimensions.width * 0.67) + "px>" + new File(lastSavedFilePath).getName() + " (last saved: " + timeFormat + ")</div></html>");
		} else {
			try {
				consoleDocument.insertString(consoleDocument.getLength(), "Info: ", infoAttributes);
				consoleDocument.insertString(consoleDocument.getLength(), "Error:   ", boldAttributes);
				consoleDocument.insertString(consoleDocument.getLength(), "Invalid file extension: file extension must be .metafy \n", null);
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}
	}
	public void exportMetadata(){
		identityButton.setSelected(true);
		// doClick fires the button's action listeners as a user click would, so the Identity sort
		// runs before the export window opens.
		identityButton.doClick();
		PopupWindow.popupExportMetadataWindow(screenDimensions.width, screenDimensions.height);
	}
	
	public void loadMetadata(){
		String pathToMetadataFile = Utility.getLoadPath("Load Metadata (.metafy)", this);
		// An empty string is taken to mean no file was chosen, and then no load window opens.
		if (!pathToMetadataFile.equals("")) {
			PopupWindow.popupLoadMetadataProgressWindow(screenDimensions.width, screenDimensions.height, pathToMetadataFile);
		}
	}
	
	public void openFiles(){
		fileIndex = 1;
		index = 0;
		totalFilesCount = 0;
		// The two flags differ only between variants: the first is true for the directory
		// handlers, the second is true for the open handlers and false for the add handlers.
		DataDealer.importFilesAndDirectories(screenDimensions, false, true, this);
	}
	
	public void openDirectories(){
		fileIndex = 1;
		index = 0;
		totalFilesCount = 0;
		DataDealer.importFilesAndDirectories(screenDimensions, true, true, this);
	}
	
	public void addDirectories(){
		// Unlike the open handlers, the add handlers reset the metadata schemas but keep fileIndex
		// and index, so numbering goes on from the current dataset.
		DataDealer.resetMetadataSchemas();
		totalFilesCount = 0;
		DataDealer.importFilesAndDirectories(screenDimensions, true, false, this);
	}
	
	public void addFiles(){
		DataDealer.resetMetadataSchemas();
		totalFilesCount = 0;
		DataDealer.importFilesAndDirectories(screenDimensions, false, false, this);
	}
	
	public void importCoOrds(){
		String path = Utility.getFilePath("Select a text file containing co-ordinate data (filename latitude longitude)", this);
		if (!path.equals("")) {
			try {
				// An UncheckedIOException from the file update is written to the console and
				// returns before the completion message.
				DataDealer.updateCoordinatePositionsFromFile(path);
			} catch (UncheckedIOException e) {
				GUIModifier.printConsoleError("Import Co-ords", e);
				return;
			}
		}
			
		try {
			consoleDocument.insertString(consoleDocument.getLength(), "Info: ", infoAttributes);
			consoleDocument.insertString(consoleDocument.getLength(), "Action:   ", boldAttributes);
			consoleDocument.insertString(consoleDocument.getLength(), "Import Co-ords Complete. \n", null);
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}
	
	public void importCameraCalibrationSettings(){
		String path = Utility.getFilePath("Select a text file containing Camera Calibration Settings", this);
		if (!path.equals("")) {		
			try {
				// Parsing the file can throw a ParseException. That happens before any row is
				// changed, so a bad file changes no metadata.
				CameraCalibration cc = new CameraCalibration(path);
			 	// Each selected table index is also used as an index into metadata, so table rows
			 	// and metadata entries must be in the same order.
			 	int[] selectedTableRows = GUIModifier.getSelectedTableItemIndexes();	
				for (int i:selectedTableRows) {
					System.out.println(i);
					ArrayList<String> itemMetadata = metadata.get(i);
					// If this throws for one row, the loop stops: rows already handled keep their
					// calibration data, later rows are skipped, and the completion message is not
					// written.
					DataDealer.appendCameraCalibrations(itemMetadata, cc, i);
				}
				// The preview is refreshed only when exactly one row is selected; with several
				// rows it stays as it was.
				if (selectedTableRows.length == 1) GUIModifier.setImageInScrollPane(table, 0, true);
			} catch (ParseException e1) {
				e1.printStackTrace();
				GUIModifier.printConsoleError("Add Camera Calibration Settings", e1);
				return;
			} catch (Exception e1) {
				e1.printStackTrace();
				GUIModifier.printConsoleError("Add Camera Calibration Settings", e1);
				return;
			} 

			try {
				consoleDocument.insertString(consoleDocument.getLength(), "Info: ", infoAttributes);
				consoleDocument.insertString(consoleDocument.getLength(), "Action:   ", boldAttributes);
				consoleDocument.insertString(consoleDocument.getLength(), "Add Camera Calibration Settings Complete. \n", null);
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}
	}
	
	public void removeCameraCalibrationSettings(){
		int[] selectedTableRows = GUIModifier.getSelectedTableItemIndexes();	
		for (int i:selectedTableRows) {
			ArrayList<String> itemMetadata = metadata.get(i);
			// metadataFields and metadata are read at the same index, so the two lists must stay
			// parallel for each item.
			ArrayList<String> itemMetadataFields = metadataFields.get(i);
			 DataDealer.removeCameraCalibrationSettings(itemMetadataFields, itemMetadata, i);
			 // Each item's status is updated right after its calibration entries are removed,
			 // while the loop is still on that row.
			 GUIModifier.updateMetadataItemStatus(i);
		}
		 // A failed preview refresh is only printed and does not stop the completion message
		 // below.
		 if (selectedTableRows.length == 1) {
			 try {
				GUIModifier.setImageInScrollPane(table, 0, true);
			 } catch (Exception e1) {
				 e1.printStackTrace();
			 }
		 }
		 // With no rows selected, nothing is removed and nothing is written to the console.
		 if (selectedTableRows.length != 0) {
			 try {
					consoleDocument.insertString(consoleDocument.getLength(), "Info: ", infoAttributes);
					consoleDocument.insertString(consoleDocument.getLength(), "Action:   ", boldAttributes);
					consoleDocument.insertString(consoleDocument.getLength(), "Remove Camera Calibration Settings Complete. \n", null);
				} catch (Exception ex) {
					System.out.println(ex);
				}
		 }
	}
	public void transformAlukaMetadata(){
		PopupWindow.popupTransformAlukaMetadataWindow(screenDimensions.width, screenDimensions.height);
	}
	public void associateFiles(){
		PopupWindow.popupAssociateFilesWindow(screenDimensions.width, screenDimensions.height);
	}

	public void calculateTitles(){
		// Applies straight away with no popup window, and writes nothing to the console from here.
		DataDealer.setMetadataTitles();
	}
	public void validateMetadata(){
		PopupWindow.popupValidateMetadataProgress(screenDimensions.width, screenDimensions.height);
	}
	public void batchModify() {
		PopupWindow.popupBatchModify(screenDimensions.width, screenDimensions.height);
	}
	public void about() {
		// With no owner, the dialog shares Swing's one hidden owner frame.
		JDialog aboutDialog = new AboutDialog(null);
		aboutDialog.setVisible(true);
	}
}

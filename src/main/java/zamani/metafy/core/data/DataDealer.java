/*
 * Static helpers that read and rewrite the dataset state held in Main's shared fields. For each
 * record, Main keeps parallel entries at the same position in filesInDataset, metadataFields,
 * metadata, data, the two path and PID lists, and idAndFileTypeList. The code builds the
 * three-column table rows, derives record titles, adds and removes a sixteen-field camera
 * calibration block, merges coordinates read from a file, checks the identifier prefix before
 * starting an import, counts files, pulls the camera model out of a file with Tika, loads and
 * saves the field dictionary, reorders the parallel lists and resets them. Any change that adds or
 * removes an entry in one of these per-record lists must do the same in its partners, or later
 * index lookups will pair the wrong file with the wrong metadata.
 */
package zamani.metafy.core.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.BadLocationException;

import org.apache.tika.exception.TikaException;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.apache.tika.sax.BodyContentHandler;
import org.modeshape.common.text.Inflector;
import org.xml.sax.SAXException;

import zamani.metafy.core.Main;
import zamani.metafy.core.gui.GUIModifier;
import zamani.metafy.core.gui.PopupWindow;
import zamani.metafy.core.persistence.Serializer;
import zamani.metafy.core.utility.FileTypes;
import zamani.metafy.core.utility.HttpGet;
import zamani.metafy.core.utility.ServerPath;
import zamani.metafy.core.utility.Utility;

/****************************************************************************************************************************************************************/
//																				DataDealer.java																				
//																														
//	Deals with data transformation methods
/****************************************************************************************************************************************************************/
public class DataDealer {
	
	/************************************************************************************************************************************************************/
	//																		Constructors
	/************************************************************************************************************************************************************/
	
	private DataDealer() {}
	
	/** the Field Dictionary as saved by modifyFieldName; the bundled file serves until it exists */
	static final File savedFieldNamesFile = new File("settings/fieldNames.txt");
	
	/************************************************************************************************************************************************************/
	//																Transformation to object array
	/************************************************************************************************************************************************************/
	
	public static Object[][] transformedMetadataToObjectArray(ArrayList<File> filesInDatasetList, ArrayList<ArrayList<String>> metadataList, ArrayList<String[]> idAndFileTypeList) {
		
		// Builds one table row per file from the lists passed in, using the same logic as
		// filesToObjectArray, and returns the rows without assigning them to Main.data. The three
		// columns are a Boolean, an HTML identifier-and-path label, and an HTML completeness
		// percentage.
		Object[][] temp = new Object[filesInDatasetList.size()][3];
		int index = 0;
		for(File file : filesInDatasetList) {
			int numberFields = 0;
			int fieldsComplete = 0;
			// Column 0 holds Boolean true for every row when it is built.
			temp[index][0] = true;
			try {
				// The identifier is read at the position of "Identifier" in basicMetadataSchema,
				// not from the record's own field list, so each record's values must line up with
				// the basic schema at that slot. If getCanonicalPath throws, the stack trace is
				// printed and column 1 stays null for that row.
				temp[index][1] = "<html>&nbsp;&nbsp;" + metadataList.get(index).get(Main.basicMetadataSchema.indexOf("Identifier")) + "<br>" 
						+ Utility.indent(10) + "for [" + Utility.getFormattedPath(file.getCanonicalPath()) + "]";
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Every value counts toward the total, but a null value or one holding only whitespace
			// does not count as complete.
			for(String string : metadataList.get(index)) { 
				if(!(string == null))
					if(string.replaceAll("\\s+","").equals("") == false)
						fieldsComplete++;
				numberFields++;
			}
			// Example: 7 filled values out of 10 give 0.7 * 100 = 70. With 2 out of 3, the result
			// is 66.67, which rounds to 67. A record with no values gives 0/0 = NaN, and
			// Math.round(NaN) returns 0, so the row shows 0%.
			int percentageComplete = (int) Math.round(((double)fieldsComplete / numberFields) * 100.0D);
			// The padding is 4 minus the digit count, so that the percentages line up. For
			// example, 5% gets 3 indent units, 67% gets 2 and 100% gets 1.
			int lengthOfPadding = 4 - Integer.toString(percentageComplete).length();
			temp[index][2] = "<html>" + Utility.indent(lengthOfPadding) + percentageComplete + "%";
			// Slot 3 of the record's idAndFileTypeList entry stores the percentage as text, so
			// that list needs an entry of length 4 or more for each file.
			idAndFileTypeList.get(index)[3] = Integer.toString(percentageComplete);
			index++;
		}
		return temp;
	}
	
	/**********************************************************************************************************************************************************/
	
	public static void filesToObjectArray() {
		//Add files to object array
		Object[][] temp = new Object[Main.filesInDataset.size()][3];
		int index = 0;
		
		// The same row building as transformedMetadataToObjectArray, but it reads
		// Main.filesInDataset and Main.metadata and writes the percentages back into
		// Main.idAndFileTypeList.
		for(File file : Main.filesInDataset) {
			int numberFields = 0;
			int fieldsComplete = 0;
			temp[index][0] = true;
			try {
				temp[index][1] = "<html>&nbsp;&nbsp;" + Main.metadata.get(index).get(Main.basicMetadataSchema.indexOf("Identifier")) + "<br>" 
						+ Utility.indent(10) + "for [" + Utility.getFormattedPath(file.getCanonicalPath()) + "]";
			} catch (IOException e) {
				e.printStackTrace();
			}
			for(String string : Main.metadata.get(index)) { 
				if(!(string == null))
					if(string.replaceAll("\\s+","").equals("") == false)
						fieldsComplete++;
				numberFields++;
			}
			int percentageComplete = (int) Math.round(((double)fieldsComplete / numberFields) * 100.0D);
			int lengthOfPadding = 4 - Integer.toString(percentageComplete).length();
			temp[index][2] = "<html>" + Utility.indent(lengthOfPadding) + percentageComplete + "%";
			Main.idAndFileTypeList.get(index)[3] = Integer.toString(percentageComplete);
			index++;
		}
		// Main.data and the table model's data are set to the same array, so edits to a row
		// through either reference are seen by both.
		Main.data = temp;
		Main.booleanTableModel.data = temp;
	}
		
	/************************************************************************************************************************************************************/
	//																		Save Metadata
	/************************************************************************************************************************************************************/
	
	/** gives false, with the cause in the console, when the file could not be written */
	public static boolean saveMetadataFile(String filePath) {
		
		// Nine slots are passed to the serializer in this order. The first five come from the
		// prefix, source and spatial coverage text fields, and the last four are empty strings.
		String[] automationFields = {
				Main.identifierPrefix.getText(),
				Main.sourceOfData.getText(),
				Main.coverageSpatialCountry.getText(),
				Main.coverageSpatialSitename.getText(),
				Main.coverageSpatialStructure.getText(),
				"",
				"",
				"",
				""
				};
		// All of the parallel per-record lists, the schema and fileIndex are handed to the
		// Serializer for filePath. If serializeMetadata throws an IOException, the error is
		// reported through GUIModifier.printConsoleError and the method returns false.
		Serializer serializer = new Serializer(filePath);
		try {
			serializer.serializeMetadata(Main.idAndFileTypeList, Main.metadataFields, Main.metadata, Main.filesInDataset, Main.data, Main.listOfFilePathsInDataset, Main.listOfFileCorrespondingPIDSInDataset, Main.basicMetadataSchema, automationFields, Main.fileIndex);
		} catch (IOException e) {
			GUIModifier.printConsoleError("Save Metadata", e);
			return false;
		}
		return true;
	}
	
	/************************************************************************************************************************************************************/
	//																		Title Setup
	/************************************************************************************************************************************************************/
	
	public static void setMetadataTitles() {
		//Set title of file metadata
		int index = 0;
		// Walks the records with a counter that indexes the matching entry in Main.metadata. Each
		// record's own field list gives the positions of its values, because records can hold
		// different fields. Optional spatial fields that a record lacks are treated as "" so that
		// the title can still be calculated.
		for(ArrayList<String> recordMetadataFields: Main.metadataFields) {
			String recordType = Main.metadata.get(index).get(recordMetadataFields.indexOf("Type"));
			int indexOfCoverageSpatialName = recordMetadataFields.indexOf("Coverage Spatial Name");
			String recordCoverageSpatialName;
			if(indexOfCoverageSpatialName > -1) {
				recordCoverageSpatialName = Main.metadata.get(index).get(indexOfCoverageSpatialName);
			}else {
				recordCoverageSpatialName = "";
			}
			int indexOfCoverageSpatialCountry = recordMetadataFields.indexOf("Coverage Spatial Country");
			String recordCoverageSpatialCountry;
			if(indexOfCoverageSpatialCountry > -1) {
				recordCoverageSpatialCountry = Main.metadata.get(index).get(indexOfCoverageSpatialCountry);
			}else {
				recordCoverageSpatialCountry = "";
			}
			int indexOfCoverageSpatialStructure = recordMetadataFields.indexOf("Coverage Spatial Structure");
			String recordCoverageSpatialStructure;
			if(indexOfCoverageSpatialStructure > -1) {
				recordCoverageSpatialStructure = Main.metadata.get(index).get(indexOfCoverageSpatialStructure);
			}else {
				recordCoverageSpatialStructure = "";
			}
			int indexOfSpatialPart = recordMetadataFields.indexOf("Coverage Spatial Part");
			String recordCoverageSpatialPart;
			if(indexOfSpatialPart > -1) {
				recordCoverageSpatialPart = Main.metadata.get(index).get(indexOfSpatialPart);
			}else {
				recordCoverageSpatialPart = "";
			}
			String recordCalculatedTitle = calculateMetadataRecordTitle(recordType, recordCoverageSpatialStructure, recordCoverageSpatialName, recordCoverageSpatialCountry, recordCoverageSpatialPart);
			// The Title value is replaced only when a non-empty title was calculated. Otherwise
			// the record keeps whatever title it already had.
			if(!recordCalculatedTitle.equals("")) {
				Main.metadata.get(index).set(recordMetadataFields.indexOf("Title"), recordCalculatedTitle);
			}
			index++; 
		}
	}
	
	/************************************************************************************************************************************************************/
	
	public static String calculateMetadataRecordTitle(String recordType, String recordCoverageSpatialStructure, String recordCoverageSpatialName, String recordCoverageSpatialCountry, String recordCoverageSpatialPart) {
		// Builds "<Type> of <Part> within the <Structure> in <Name>, <Country>" and skips any
		// piece that is null or empty. Example: type "plan", part "Nave", structure "Church", name
		// "Site", country "Land" gives "Plan of Nave within the Church in Site, Land". With no
		// part and no structure, the same inputs give "Plan of Site, Land".
		boolean useCalculatedTitle = true;
		String calculatedTitle = "";
		// The title is blanked only when both name and country are non-null and at least one of
		// them is empty. For example, name "" with country "Land" returns "". If either value is
		// null, this check never fires and the other pieces are still joined.
		if(recordCoverageSpatialName != null && recordCoverageSpatialCountry != null && (recordCoverageSpatialName.equals("") || recordCoverageSpatialCountry.equals(""))) {
			useCalculatedTitle = false;
		}
		if(recordType != null && !recordType.equals("")) {
			// The type is lower-cased and passed through Utility.capitalize, then made singular by
			// the ModeShape Inflector, so a plural type such as "Plans" is written in the singular
			// form.
			String recordTypeFormattedAndSingularized = Inflector.getInstance().singularize(Utility.capitalize(recordType.toLowerCase()));
			calculatedTitle += recordTypeFormattedAndSingularized + " of ";
		}
		// Records whether a part or a structure has been written. This decides whether the site
		// name is joined with " in " or follows the type prefix directly.
		boolean partOrStruct = false;
		if(recordCoverageSpatialPart != null && !recordCoverageSpatialPart.equals("")) {
			calculatedTitle += recordCoverageSpatialPart;
			partOrStruct = true;
		}
		if(recordCoverageSpatialStructure != null && !recordCoverageSpatialStructure.equals("")) {
			calculatedTitle += ((" within the " + recordCoverageSpatialStructure));
			partOrStruct = true;
		}
		if(recordCoverageSpatialName  != null && !recordCoverageSpatialName.equals("")) {
			if(partOrStruct) {
				calculatedTitle += (" in " + recordCoverageSpatialName + ", ");
			}else {
				calculatedTitle += (recordCoverageSpatialName + ", ");
			}
		}
		if(recordCoverageSpatialCountry  != null && !recordCoverageSpatialCountry.equals("")) {
			calculatedTitle += recordCoverageSpatialCountry;
		}
		// The blanking decision from the start is applied only here, after the string has been
		// built. In that case the built text is thrown away and "" is returned.
		if(!useCalculatedTitle) {
			calculatedTitle = "";
		}
		return calculatedTitle;
	}
	
	/************************************************************************************************************************************************************/
	//																	Camera Calibration
	/************************************************************************************************************************************************************/
	
	public static void appendCameraCalibrations(ArrayList<String> itemMetadata, CameraCalibration cc, int index) {
		
		// In idAndFileTypeList, slot 1 of a record's entry holds its file extension and slot 4
		// holds the camera model recorded for it.
		final String fileExtension = Main.idAndFileTypeList.get(index)[1];
		final String cameraModel = Main.idAndFileTypeList.get(index)[4];
			
			// Only extensions listed in FileTypes.cameraCalibrationImageType are changed. The
			// order of steps matters. The block is appended first so that the indexOf lookups in
			// setItemsCameraCalibrationSettings find real slots. The values are filled in next,
			// and the status bar is refreshed last.
			if(Utility.arrayContains(fileExtension, FileTypes.cameraCalibrationImageType)) {
				//Append camera calibration settings to item
				appendCameraCalibrationSettingsToItem(index);
				//Set camera calibration settings
				setItemsCameraCalibrationSettings(itemMetadata, cc, index, cameraModel);
				//Update status bar
				GUIModifier.updateMetadataItemStatus(index);
			}
	}
	
	/************************************************************************************************************************************************************/
	
	public static void removeCameraCalibrationSettings(ArrayList<String> itemMetadataFields, ArrayList<String> itemMetadata, int indexToRemove) {
	
		//Remove camera calibration setting from metadat fields/values
		if(listContainsCameraCalibrationSettings(itemMetadataFields)) {
			
			//Remove camera calibration settings from fields array
			int cameraCalibrationSettingsStartIndex = itemMetadataFields.indexOf("Calibration Date");
			// The block is located by its first name, "Calibration Date". Sixteen removals at that
			// same index delete the whole block, because each removal shifts the next entry into
			// that position. This relies on the sixteen names staying contiguous, in the order
			// that buildCameraCalibrationSettings gives them.
			if(cameraCalibrationSettingsStartIndex > -1) {
				for(int index = 0; index < 16; index++) {
					
					itemMetadataFields.remove(cameraCalibrationSettingsStartIndex);
					
				}
				// indexToRemove is the record's position in the dataset lists. The values are
				// removed from the same start index as the field names, which keeps the two lists
				// aligned.
				Main.metadataFields.set(indexToRemove, itemMetadataFields);
				//Remove camera calibration values from values array
				Main.metadata.set(indexToRemove, removeCameraCalibrationValues(itemMetadata, cameraCalibrationSettingsStartIndex));
			}
			
			//Write removal to console
			try {
				// Console write failures of any kind are only printed to standard output, so the
				// removal still counts as done.
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Action:   ", Main.boldAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Camera Calibration Settings removed: \n", null);
			}
			  catch(Exception ex){
			    System.out.println(ex);
			  }
			
		}else {
			
			//Write non-existence to console
			try {
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Action:   ", Main.boldAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "No Camera Calibration Settings to remove: \n", null);
			}
			  catch(Exception ex){
			    System.out.println(ex);
			  }
		}
	}
	
	/************************************************************************************************************************************************************/
	
	public static ArrayList<String> removeCameraCalibrationValues(ArrayList<String> itemMetadata, int startIndex) {
		//Remove camera calibration values from metadat fields/values
		for(int index = 0; index < 16; index++) {	
			// Repeats the removal at startIndex sixteen times, so the list shrinks by 16. The list
			// is changed in place, and the same object is returned.
			itemMetadata.remove(startIndex);
		}
		return itemMetadata;
	}
	
	/************************************************************************************************************************************************************/
	
	public static boolean listContainsCameraCalibrationSettings(ArrayList<String> itemMetadataFields) {
		
		// The match is exact and case-sensitive. Finding "Calibration Date" on its own is taken to
		// mean that the whole block is present.
		for(String metadataField : itemMetadataFields) {
			if(metadataField.equals("Calibration Date")) {
				return true;
			}
		}
		return false;
		
	}
	
	/************************************************************************************************************************************************************/
	
	public static void appendCameraCalibrationSettingsToItem(int index) {
		
		ArrayList<String> itemMetadataFields = Main.metadataFields.get(index);
		// The sixteen names and the sixteen placeholder values are appended together, so the field
		// and value lists of the record grow by the same count and stay aligned. If the block is
		// already there, nothing is added. The "replaced" message refers to the values that
		// setItemsCameraCalibrationSettings then overwrites.
		if(!listContainsCameraCalibrationSettings(itemMetadataFields)) {
			for(String setting : Main.cameraCalibrationSettings) {
					itemMetadataFields.add(setting);
			}
			// The lists are changed in place, so setting them back stores the same object that was
			// already at that position.
			Main.metadataFields.set(index, itemMetadataFields);
			ArrayList<String> itemMetadataValues = Main.metadata.get(index);
			for(String value : Main.cameraCalibrationValues) {
				itemMetadataValues.add(value);
			}
			Main.metadata.set(index, itemMetadataValues);
			//Update console
			try {
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Camera Calibration Settings added to object. \n", null);
			}
			  catch(Exception ex){
			    System.out.println(ex);
			  }
		}else {
			//Update console
			try {
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Object already contains Camera Calibration Settings. \n", null);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Object Camera Calibration Settings replaced. \n", null);
			}
			  catch(Exception ex){
			    System.out.println(ex);
			  }
		}
		
	}
	
	/************************************************************************************************************************************************************/
	
	public static void setItemsCameraCalibrationSettings(ArrayList<String> itemMetadata, CameraCalibration cc, int index, String cameraModel) {
		
		// Each value is placed by looking up the name of its field in the record's field list, so
		// the block must already have been appended. All values come from the CameraCalibration
		// object except "Calibration Camera", which takes the cameraModel argument.
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Date"), cc.date);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Camera"), cameraModel);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Decentering P1"), cc.decenteringP1);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Decentering P2"), cc.decenteringP2);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Distortion Affine B1"), cc.distortionAffineB1);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Distortion Affine B2"), cc.distortionAffineB2);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Distortion Radial K1"), cc.distortionRadialK1);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Distortion Radial K2"), cc.distortionRadialK2);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Distortion Radial K3"), cc.distortionRadialK3);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Length Focal"), cc.lengthFocal);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Pixel Size X"), cc.pixelSizeX);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Pixel Size Y"), cc.pixelSizeY);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Principal Point X"), cc.principalPointX);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Principal Point Y"), cc.principalPointY);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Size X"), cc.sizeX);
		Main.metadata.get(index).set(Main.metadataFields.get(index).indexOf("Calibration Size Y"), cc.sizeY);
	}
	
	/************************************************************************************************************************************************************/
	
	public static void buildCameraCalibrationSettings() {
		// The order here fixes the layout of the block. Removal counts on "Calibration Date"
		// coming first and on the block being exactly sixteen entries long.
		Main.cameraCalibrationSettings.add("Calibration Date");
		Main.cameraCalibrationSettings.add("Calibration Camera");
		Main.cameraCalibrationSettings.add("Calibration Decentering P1");
		Main.cameraCalibrationSettings.add("Calibration Decentering P2");
		Main.cameraCalibrationSettings.add("Calibration Distortion Affine B1");
		Main.cameraCalibrationSettings.add("Calibration Distortion Affine B2");
		Main.cameraCalibrationSettings.add("Calibration Distortion Radial K1");
		Main.cameraCalibrationSettings.add("Calibration Distortion Radial K2");
		Main.cameraCalibrationSettings.add("Calibration Distortion Radial K3");
		Main.cameraCalibrationSettings.add("Calibration Length Focal");
		Main.cameraCalibrationSettings.add("Calibration Pixel Size X");
		Main.cameraCalibrationSettings.add("Calibration Pixel Size Y");
		Main.cameraCalibrationSettings.add("Calibration Principal Point X");
		Main.cameraCalibrationSettings.add("Calibration Principal Point Y");
		Main.cameraCalibrationSettings.add("Calibration Size X");
		Main.cameraCalibrationSettings.add("Calibration Size Y");
	
		// The sixteen placeholder values are the string "null", not Java null. Each call adds
		// another sixteen names and values, so this is expected to run once.
		for(int i = 0; i < 16; i++) {
			Main.cameraCalibrationValues.add("null");
		}
		
	}
	
	/************************************************************************************************************************************************************/
	//																	Co-ordinates Update
	/************************************************************************************************************************************************************/
	
	public static void updateCoordinatePositionsFromFile(String filePath) {
		
		//Update file metadata co-ordinate positions
		
		FileCoordinatesList fcl = new FileCoordinatesList(filePath);
		// After the constructor has been given filePath, the parsed entries are read from the
		// class's static listOfFileCoordinates field, and fileNameSearch gives positions within
		// that list.
		ArrayList<FileCoordinates> listOfFileCoordinates = FileCoordinatesList.listOfFileCoordinates;
		
		// Files are matched by file name alone, without their directory, and a result of -1 means
		// no entry, so the record is left as it is. A matched record gets its latitude and
		// longitude from the file, and the fixed ellipse value "WGS84".
		for(int i = 0; i < Main.metadataFields.size(); i++) {
			String fileName = Main.filesInDataset.get(i).getName();
			int index = fcl.fileNameSearch(fileName);
			if(index > -1) {
				int posLatIndex = Main.metadataFields.get(i).indexOf("Position Latitude");
				int posLongIndex = Main.metadataFields.get(i).indexOf("Position Longitude");
				int posEllipseIndex = Main.metadataFields.get(i).indexOf("Position Ellipse");
				Main.metadata.get(i).set(posLatIndex, listOfFileCoordinates.get(index).positionLatitude);
				Main.metadata.get(i).set(posLongIndex, listOfFileCoordinates.get(index).positionLongitude);
				Main.metadata.get(i).set(posEllipseIndex, "WGS84");
				//Update data array
				GUIModifier.updateMetadataItemStatus(i);
				//Update console
				try {
					Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
					Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Co-ordinate Data Added:   ", Main.boldAttributes);
					Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Metadata Updatated for: " + listOfFileCoordinates.get(index).fileName + "\n", null);
				}
				  catch(Exception e) {
					  System.out.println(e);
				  }
			}
		}
	}
	
	/************************************************************************************************************************************************************/
	//																		Import
	/************************************************************************************************************************************************************/
	
	public static void importFilesAndDirectories(Dimension screenDimensions, boolean isDirectory, boolean reset, Component component) {
		
		//Read identifier prefix
		String identifierPrefixString = Main.identifierPrefix.getText();
		
		//Check if identifier prefix has been set
		if(identifierPrefixString.equals("")) {
			// The prefix is checked in three steps: it must not be empty, it must be at most 50
			// characters, and it must pass the syntax pattern. Each failure writes its own error
			// to the console and stops the import before any file dialog opens.
			try {
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: ", Main.errorAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Action:   ", Main.boldAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Load/Add Files/Directory. \n", null);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "No Identifier Prefix set \n", null);
			}
			  catch(Exception ex){
			    System.out.println(ex);
			  }
			
		
		}else if(identifierPrefixString.length() >  50) {
			
			try {
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: ", Main.errorAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Action:   ", Main.boldAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Load/Add Files/Directory. \n", null);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Identifier Prefix is too long (Cannot be longer than 50 characters) \n", null);
			}
			catch(Exception ex) {
				System.out.println(ex);
			}
		
		//Check prefix syntax
		}else if((identifierPrefixString +  ":1").matches("^([A-Za-z0-9]|-|\\.)+:(([A-Za-z0-9])|-|\\.|~|_|(%[0-9A-F]{2}))+$")) {
			
			//Get dataset Directory
			Main.datasetDirectory = "";
			//Read user selected directory
			JFileChooser chooser = new JFileChooser();
			// This branch is reached only when the prefix with ":1" appended matches the pattern.
			// Because the part before the colon accepts only letters, digits, '-' and '.', a
			// prefix such as "zam-1.a" passes, while "zam_1" or one that contains a colon does
			// not.
			chooser.setCurrentDirectory(new java.io.File("."));
			chooser.setDialogTitle("Select dataset");
			if(isDirectory) {
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}else {
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			}
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setMultiSelectionEnabled(true);
			File[] files = null;
			String consoleMessage = "";
			// Several files or directories can be selected. datasetDirectory collects them as "(a)
			// (b) ", and that text is used only for the console message and as a check that
			// something was chosen. If the dialog is cancelled, the value stays "", and no reset
			// or import takes place.
			if (chooser.showOpenDialog(component) == JFileChooser.APPROVE_OPTION) { 
				files = chooser.getSelectedFiles();
				for(File dir : files) {
					Main.datasetDirectory += ("(" + dir.toString() + ") ");
				}
				consoleMessage ="Dataset Directory: " + Main.datasetDirectory + "\n";
			}
			else {
				consoleMessage = "No dataset Directory selected \n";
			}
			try {
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), consoleMessage, Main.boldAttributes);
			} catch (BadLocationException e2) {
				e2.printStackTrace();
			}
			
			if(!Main.datasetDirectory.equals("")) {
				
				//Clear previous data before loading when requested
				if(reset == true) {
					// Resetting reloads basicMetadataSchema from the bundled resource. As a
					// result, the extra "Creator" entries inserted below are rebuilt from a fresh
					// schema rather than added on top of earlier ones.
					resetMetadata();
				}
				
				//Check if basic schema creator field has an item in Display Fields associated
				int indexOfCreatorBasicSchema = Main.basicMetadataSchema.indexOf("Creator");
				// The loop keeps going after a match, so it finds the last "Creator" among the
				// field labels. That position also indexes Main.items, which runs parallel to
				// fieldLabels.
				Main.indexOfCreatorInFieldComboBox = -1;
				int tempIndex = 0;
				for(String s : Main.fieldLabels) {
					if(s.equals("Creator")) {
						Main.indexOfCreatorInFieldComboBox = tempIndex;
					}
					tempIndex++;
				}
				
				// Inserts one extra "Creator" per item beyond the first, at the Creator position
				// in the schema. For example, if the Creator field has three items, two more are
				// inserted, giving three adjacent "Creator" entries.
				for(int i=0; i < Main.items.get(Main.indexOfCreatorInFieldComboBox).length-1; i++) {
					Main.basicMetadataSchema.add(indexOfCreatorBasicSchema, "Creator");
				}
				
				//Load files in dataset directory into memory and popup import/progress bar window
				PopupWindow.popupImportProgress(screenDimensions.width, screenDimensions.height, files);
			}
			
		}else {
			
			// This is reached when the prefix is not empty, is at most 50 characters long, and
			// fails the syntax pattern.
			try {
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: ", Main.errorAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Action:   ", Main.boldAttributes);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Load/Add Files/Directory. \n", null);
				Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Identifier Prefix syntax error (Allowed character: a-z, A-Z, '.' and '-') \n", null);
			}
			  catch(Exception ex){
			    System.out.println(ex);
			  }
			
			
		}
		
	}
	
	/************************************************************************************************************************************************************/
	//																	Directory Count
	/************************************************************************************************************************************************************/
	
	public static void getFilesInDirectoryCount(File dir) throws IOException, SAXException, TikaException {
		
			// Adds to Main.totalFilesCount and does not reset it, so a caller counting a new
			// selection must zero it first. An entry that is not a directory always adds exactly
			// 1, whatever its type.
			if(dir.isDirectory()) {
				// The local directory path and the shared-drive text are mapped to a server path.
				// That path is URL-encoded as UTF-8 and sent to the archive server through HttpGet
				// to ask for a count.
				String associatedDirServer = ServerPath.calculateServerDirectoryPath(dir.getPath(), Main.sharedDrivePathOnServer.getText());
				int temporaryDirectoryCount = -1;
				try {
					temporaryDirectoryCount = HttpGet.getDirectoryCount("http://archive-server.example/zamaniProject_archive/inc/getDirectoryCount.php?dir=" + URLEncoder.encode(associatedDirServer, StandardCharsets.UTF_8));
				}catch(Exception e) {
					// Any failure of the server request is treated the same as having no server
					// count.
					temporaryDirectoryCount = -1;
				}

				//If data persists on the server for this directory, use said server data else calculate count locally!
				if(temporaryDirectoryCount > 0) {
					Main.totalFilesCount += temporaryDirectoryCount;
				}else {
					DirectoryCounter directoryCounter = new DirectoryCounter(dir.getPath(), FileTypes.supportedFileTypes);
					directoryCounter.countRecursively();
					Main.totalFilesCount += directoryCounter.getFilesInDirectoryCount();
				}
			
			}
			// If it's not a directory assume it is a file so increment the count!
			else {
					Main.totalFilesCount += 1;
			}
	}
	
	/************************************************************************************************************************************************************/
	//																	Metadata Extraction
	/************************************************************************************************************************************************************/
	
	public static Dictionary<String, String> extractFromFile(Parser parser, File file) throws IOException, SAXException, TikaException {
       
		// The result is a Hashtable, so a key is only added when its value is non-null. The only
		// key this method can set is "Camera Model".
		Dictionary<String, String> metadataExtractedDictionary = new Hashtable<String, String>();
		// The handler keeps at most 999 characters of body text. Only the metadata filled in by
		// the parser is used here.
		BodyContentHandler handler = new BodyContentHandler(999);
		Metadata metadata = new Metadata();
		// try-with-resources closes the file stream even when parsing throws. Any exception from
		// opening or parsing is passed on to the caller.
		try (InputStream content = new FileInputStream(file)) {
			parser.parse(content, handler, metadata,new ParseContext());
		}
		// Camera model comes from the TIFF model tag, which photographs carry. A file without
		// the tag gives no entry, since a Hashtable holds no null.
		String cameraModel = metadata.get("tiff:Model"); //available for photographs
		if(cameraModel != null) metadataExtractedDictionary.put("Camera Model", cameraModel);
		
		return metadataExtractedDictionary;
	    
	}
	
	/************************************************************************************************************************************************************/
	//																		Load Fields
	/************************************************************************************************************************************************************/
	
	public static void LoadFields() {
		// The null check on fieldLines makes this load happen only once. Later calls keep the
		// labels and items already held in memory, including any changes made since.
		if(Main.fieldLines == null) {
			//Load stored field labels, the saved ones when there are any
			try {
				// If the saved dictionary exists in the working directory, its URL replaces
				// Main.fieldNamesURL, so it is read instead of the default dictionary.
				if(savedFieldNamesFile.exists()) Main.fieldNamesURL = savedFieldNamesFile.toURI().toURL();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			Main.fieldLines = Utility.readTextFile(Main.fieldNamesURL);
			// fieldLabels and items are filled in parallel, one entry per line. For example,
			// "Creator_SPLIT_a_BREAK_b" gives the label "Creator" with items ["a","b"], and a
			// plain "Title" line gives the label "Title" with null items.
			Main.fieldLabels = new String[Main.fieldLines.size()];
			Main.items = new ArrayList<String[]>();
			int index = 0;
			for(String s: Main.fieldLines) {
				if(s.contains("_SPLIT_")) {
					// Only the first two pieces of the _SPLIT_ split are used. The item list is
					// then split on _BREAK_.
					String[] split = s.split("_SPLIT_");
					Main.fieldLabels[index] = split[0];
					String[] items = split[1].split("_BREAK_");
					Main.items.add(items);
				}else {
					Main.fieldLabels[index] = s;
					Main.items.add(null);
				}
				index++;
			}
		}
	}	
	
	/************************************************************************************************************************************************************/
	//																	Modify Field Labels
	/************************************************************************************************************************************************************/
	
	public static void modifyFieldName() {
		// Overwrites the file in the working directory, which LoadFields reads at the next start,
		// writing the format it reads. A label whose items array is empty is written without
		// "_SPLIT_", so it reloads with null items. The writer is closed, and a failure shown in
		// the console.
		savedFieldNamesFile.getParentFile().mkdirs();
		// Passing false to FileWriter truncates the file, so every save writes the whole
		// dictionary again from fieldLabels and items.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(savedFieldNamesFile,false))) {
			String tempString = "";
			int index = 0;
			for(String s : Main.fieldLabels) {
				tempString += s;
				int splitCount = 0;
				// Items are joined back into the load format. For example, the label "Creator"
				// with items ["x","y"] is written as "Creator_SPLIT_x_BREAK_y". A label with null
				// items is written alone.
				if(Main.items.get(index)!=null) {
					for(String splitItem:Main.items.get(index)) {
						if(splitCount == 0) {
							tempString += "_SPLIT_" + splitItem;
						}else {
							tempString += "_BREAK_" + splitItem;
						}
						splitCount++;
					}
				}
				index++;
				bw.write(tempString);
				bw.newLine();
				tempString = "";
			}
			
		} catch (Exception e) {
			GUIModifier.printConsoleError("Save Field Dictionary", e);
		}
	}
	
	/************************************************************************************************************************************************************/
	//																		Sort Data
	/************************************************************************************************************************************************************/
	
	public static void sortData() {
		
		// Nothing is done when there is no table data or it has no rows.
		if(Main.data != null) {
			if(Main.data.length > 0) {
				//Sort Data
				int index = 0;
				ArrayList<File> tempFilesInDataset = new ArrayList<File>();
				ArrayList<ArrayList<String>> tempMetadataFields = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> tempMetadata = new ArrayList<ArrayList<String>>();
				Object[][] tempData = new Object[Main.data.length][3];
				ArrayList<String> tempListOfFilePathsInDataset = new ArrayList<String>();
				ArrayList<String> tempListOfFileCorrespondingPIDSInDataset = new ArrayList<String>();
				// Reorders every parallel per-record list into the current order of
				// idAndFileTypeList, where slot 2 of each entry holds that record's earlier
				// position. For example, slot 2 values of 2, 0, 1 put old record 2 first. The
				// results go into new lists, so the reads always see the old order.
				// idAndFileTypeList is the source of the order and is not itself moved here.
				for(String[] s : Main.idAndFileTypeList) {
					int i = Integer.parseInt(s[2]);
					tempFilesInDataset.add(Main.filesInDataset.get(i));
					tempMetadataFields.add(Main.metadataFields.get(i));
					tempMetadata.add(Main.metadata.get(i));
					// The new data array holds the same row arrays as before, not copies, so row
					// contents are shared with the old array.
					tempData[index] = Main.data[i];
					tempListOfFilePathsInDataset.add(Main.listOfFilePathsInDataset.get(i));
					tempListOfFileCorrespondingPIDSInDataset.add(Main.listOfFileCorrespondingPIDSInDataset.get(i));
					index++;
				}
				Main.filesInDataset = tempFilesInDataset;
				Main.metadataFields = tempMetadataFields;
				Main.metadata = tempMetadata;
				Main.data = tempData;
				Main.listOfFilePathsInDataset = tempListOfFilePathsInDataset;
				Main.listOfFileCorrespondingPIDSInDataset = tempListOfFileCorrespondingPIDSInDataset ;
				//Set colour for CellRenderer to column colour 
				Main.table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
					// The anonymous renderer inherits Serializable from its Swing superclass,
					// which is why it declares a serialVersionUID.
					private static final long serialVersionUID = 8259955961546083218L;

					@Override
		            public Component getTableCellRendererComponent(JTable table,
		                    Object value,
		                    boolean isSelected,
		                    boolean hasFocus,
		                    int row,
		                    int column) {
		                Component c = super.getTableCellRendererComponent(
		                        table, value, isSelected, hasFocus, row, column);
		                
		                if (isSelected && column != 2) {
		                	setBorder(new LineBorder(Color.RED));
		                }
		                
		                return GUIModifier.setCellColours(table, value, isSelected, hasFocus, row, column, c);
		            }
		        });
				// The model must point at the reordered array before it is set on the table, and
				// the data-changed event makes the table redraw every row in the new order.
				Main.booleanTableModel.data = Main.data;
				Main.table.setModel(Main.booleanTableModel);
				Main.booleanTableModel.fireTableDataChanged();
			}
		}
		
	}
	
	/************************************************************************************************************************************************************/
	//																	Reset Sorted Data Index
	/************************************************************************************************************************************************************/
	
	public static void resetIndexesOfSortedData() {
		// Renumbers slot 2 of each entry from 0 upward to match its current position. After a
		// sort, slot 2 still holds the old positions, so this makes it agree with the reordered
		// lists.
		int index = 0;
		for(String[] s : Main.idAndFileTypeList) {
			s[2] = index + "";
			index++;
		}
	}
	
	/************************************************************************************************************************************************************/
	//																	  Reset Metadata
	/************************************************************************************************************************************************************/
	
	public static void resetMetadata() {
		// fileIndex starts again at 1, while index and progressCount start at 0.
		Main.index = 0;
		Main.fileIndex = 1;
		Main.progressCount = 0;
		// New list objects are created rather than clearing the old ones, so any code still
		// holding the old lists keeps their contents.
		Main.metadata = new ArrayList<ArrayList<String>>();
		Main.metadataFields = new ArrayList<ArrayList<String>>();
		Main.listOfFileCorrespondingPIDSInDataset = new ArrayList<String>();
		Main.listOfFilePathsInDataset = new ArrayList<String>();
		Main.idAndFileTypeList = new ArrayList<String[]>();
		Main.filesInDataset = new ArrayList<File>();
		// filesInDataset has just been emptied, so both the data array and the table model's array
		// get zero rows.
		Main.data = new Object[Main.filesInDataset.size()][3];
		Main.booleanTableModel.data = new Object[Main.filesInDataset.size()][3];
		resetMetadataSchemas();
	}
	
	/************************************************************************************************************************************************************/
	//																	  Reset Metadata Schemas
	/************************************************************************************************************************************************************/
	
	public static void resetMetadataSchemas() {
		// Class.getResource resolves this relative name against the package of Main, so the schema
		// is read from the bundled copy and not from the working directory.
		Main.basicMetadataSchema = Utility.readTextFile(Main.class.getResource("settings/basicMetadataSchema.txt"));
	}
	
	
}

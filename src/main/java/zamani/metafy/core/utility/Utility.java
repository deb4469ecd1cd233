package zamani.metafy.core.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

//enum to contain a collection of general utility methods
public enum Utility {
	/**
	 * An enum with no constants cannot be instantiated, so only the static methods are usable.
	 */
	;
	//method to return whether a string value is in an array of string values
	public static boolean arrayContains(String string, String[] array){
		for (String element : array){
			if(element.equals(string))
				return true;
		}
		return false;
	}
	
	//null-safe variant: returns false for a null or empty array
	public static boolean arrayContainsNull(String string, String[] array){
		if(array == null || array.length == 0)
			return false;
		return arrayContains(string, array);
	}
	
	//method to return the index of a string value in a given array of string values
	public static int getElementIndex(String string, String[] array) {
		for(int i = 0; i < array.length; i++){
			if (array[i].equals(string))
				return i; 
		}  
		return -1;  
	}
	
	//method to round a double input to N places
	public static double round(double value, int places) {
	    if (places < 0) throw new IllegalArgumentException();

	    // BigDecimal(double) keeps the exact binary value. For example, 2.675 is stored just below
	    // 2.675, so round(2.675, 2) gives 2.67. NaN or infinity throw NumberFormatException.
	    BigDecimal bd = new BigDecimal(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}
	
	//method to return html representation for file browser folder hierarchy
	public static String indent(int length) {
		// A new char array is filled with '\0', so this yields length copies of "&nbsp;". A
		// negative length throws.
		return new String(new char[length]).replace("\0", "&nbsp;");
	}
	
	//method to return the extension of a provided file name
	public static String getExtension(String fileName) {
		String extension = null;
		int i = fileName.lastIndexOf('.');

		// i > 0 means a name that starts with its only dot, such as ".metafy", has no extension. A
		// name with no dot returns null, and "a." returns "".
		if (i > 0) {
		    extension = fileName.substring(i+1);
		}
		
		return extension;
	}
	
	//method to return a nicely formatted html representation of a file path for the file browser
	public static String getFormattedPath(String filePath) {
		// "/" separators are read as backslashes. A path without a separator returns null.
		filePath = filePath.replace('/', '\\');
		String formattedFilePath = null;
		int i = filePath.lastIndexOf('\\');
		int t = 0;
		String fileName = new StringBuilder().append("<b>").append(filePath.substring(i+1)).append("</b>").toString();

		if (i >= 0) {
			t = filePath.substring(0, i).lastIndexOf('\\');
		}
		
		// Keeps the last directory plus the bold file name. For example, "C:\a\b\c.jpg" becomes
		// "b/<b>c.jpg</b>".
		if (i >= 0) {
		    formattedFilePath = filePath.substring(t+1, i+1).replace("\\", "/") + fileName;
		}
		
		return formattedFilePath;
	}
	
	//method to return the usable screen dimensions, minus the given frame's insets
	public static Dimension getScreenDimension(Frame frame) {
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// The maximum window bounds exclude areas such as the taskbar.
		Dimension screenDimension = env.getMaximumWindowBounds().getSize();
		Insets insets = frame.getInsets();
		
		int left = insets.left;
		int right = insets.right;
		int top = insets.top;
		int bottom = insets.bottom;
		
		int width = screenDimension.width - left - right;
		int height = screenDimension.height - top - bottom;
		
		return new Dimension(width,height);
	}
	
	//method to browse for a file and return the path
	public static String getFilePath(String dialogTitle, Component parent) {
		
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File("."));
		chooser.setDialogTitle(dialogTitle);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);  
		chooser.setAcceptAllFileFilterUsed(false);
		
		String filePath = "";

		// A cancelled dialog returns "".
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)  
			filePath = chooser.getSelectedFile().toString();
		
		return filePath;
	}
	
	//method to browse for a location to save a metafy file and return the path
	public static String getFileSavePath(String dialogTitle, Component parent) {
		FileFilter ff = new FileNameExtensionFilter("Metafy File", "metafy");
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File("."));
		chooser.setDialogTitle(dialogTitle);
		chooser.addChoosableFileFilter(ff);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(ff);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);  
		chooser.setAcceptAllFileFilterUsed(false);
		
		String filePath = "";

		// Returns the name as typed. No ".metafy" extension is added here.
		if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)  
			filePath = chooser.getSelectedFile().toString();
		
		return filePath;
	}
	
	public static String getDirectoryPath(String dialogTitle, Component parent) {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File("."));
		chooser.setDialogTitle(dialogTitle);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);  
		chooser.setAcceptAllFileFilterUsed(false);
		
		String directoryPath = "";

		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)  
			directoryPath = chooser.getSelectedFile().toString();
		
		return directoryPath;
	}
	
	//method to browse for a metafy file to load and return the path
	public static String getLoadPath(String dialogTitle, Component parent) {
		FileFilter ff = new FileNameExtensionFilter("Metafy File", "metafy");
		// No current directory is set, so the chooser opens in its default directory.
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(dialogTitle);
		fileChooser.addChoosableFileFilter(ff);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(ff);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);  
		fileChooser.setAcceptAllFileFilterUsed(false);
		
	    int userSelection = fileChooser.showOpenDialog(parent); 
	    if (userSelection == JFileChooser.APPROVE_OPTION) {
	        File fileToSave = fileChooser.getSelectedFile();
	        return fileToSave.getPath();
	    }
		return "";
	}
	
	//method to return string with the first letter capitalized
	public static String capitalize(String string) {
	   if(string == null) {return "";}
	   if(string.equals("")) {return "";}
	   
	   return Character.toUpperCase(string.charAt(0)) + string.substring(1);
	}
	
	//method to pad left of string with a specific character
	public static String padString(String string, int padAmount, String padSymbol) {
		String padding = "";

		// Pads only up to padAmount characters. For example, ("7", 3, "0") gives "007". A string
		// already that long is returned unchanged, and a multi-character padSymbol can overshoot.
		for(int i=0; i<padAmount-string.length(); i++)
		{
		    padding = padding + padSymbol;
		}

		return padding + string;
	}
	
	//method to convert a sentence to a camelCase representation
	public static String toCamelCase(String sentence) {
        // Punctuation becomes a space but tabs and newlines are kept. Because the split is on
        // single spaces only, a tab stays inside a word.
        String sentenceFormatted = sentence.replaceAll("[^a-zA-Z0-9\\s]", " ");

        String out = "";

        String[] splitSentence = sentenceFormatted.split(" ");

        for(int i = 0; i < splitSentence.length; i++){
            String temp = splitSentence[i];
            //consecutive separators produce empty words
            if (temp.isEmpty())
                continue;
            // Every word is capitalised, including the first, and the remaining letters are left
            // as given. For example, "file-type name" gives "FileTypeName".
            temp = temp.substring(0, 1).toUpperCase() + temp.substring(1);

            out += temp;
        }

        return out;
	}
	
	//method to remove the path and extension suffix of a file name
	public static String removeExtension(String s) {

	    // Uses the platform separator, so on Windows a path written with "/" is not shortened.
	    String separator = System.getProperty("file.separator");
	    String filename;

	    // Remove the path upto the filename.
	    int lastSeparatorIndex = s.lastIndexOf(separator);
	    if (lastSeparatorIndex == -1) {
	        filename = s;
	    } else {
	        filename = s.substring(lastSeparatorIndex + 1);
	    }

	    // Remove the extension.
	    int extensionIndex = filename.lastIndexOf(".");
	    // Only the last dot counts, so "a.tar.gz" gives "a.tar".
	    if (extensionIndex == -1)
	        return filename;

	    return filename.substring(0, extensionIndex);
	}
	
	//method for copying an existing string[] into a new instance of said string[], but with a preceding blank index before elements are added to n+1 of original array
	public static String[] cloneArrayWithBlankFirstIndex(String[] array) {
    		int length = array.length + 1;

		String[] newArray = new String[length];
		
		newArray[0] = "";
		
		int index = 1;
		
		for (String element : array) {
			newArray[index] = element;
			index++;
		}
    
		return newArray;
	}
	
	//method to parse a text file line by line and load into an array list where each index has line contents of text file
	public static ArrayList<String> readTextFile(URL filePath) {
		ArrayList<String> listLines = null;
		try {
			// Created before anything can throw, so the method never returns null. On failure it
			// returns the lines read so far.
			listLines = new ArrayList<String>();
	    	
			InputStream fstream = filePath.openStream();
			// closed however reading ends
			try (DataInputStream in = new DataInputStream(fstream)) {
				// Decodes with the platform default charset.
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
		    	
				while ((strLine = br.readLine()) != null)   {
					listLines.add(strLine);
				}
			}
	    	
	    	return listLines;
	    } catch (Exception e) {
	    	System.err.println("Error: " + e.getMessage());
	    }
		return listLines;
	}
	
	//method to determine if a file path exists or not
	public static boolean validatePath(String path) {
	    if (new File(path).exists()) {
	    		return true;
	    } else {
	    		return false;
	    }
	}
	
	//method to loop through multiple file paths and return a string indicating which ones do not exist
	public static String getValidationString(String[] paths) {
		// Adds one line per missing path, and returns "" when all paths exist.
		String validationString = "";
		
		for (String path: paths) {	
			if(!Utility.validatePath(path)) {
				validationString += "File Path Does not exist: " + path + " \n";
	        }
		}
		
		return validationString;
	}
	
	//method to return color based off a power value in percent
	public static Color getColor(double power) {
        //adjust power to scale
        power = power/100;
        
        double H = power * 0.4; // Hue, changes with power
        double S = 0.9; // Saturation
        double B = 0.9; // Brightness
        
        return Color.getHSBColor((float) H, (float) S, (float) B);
	}
}

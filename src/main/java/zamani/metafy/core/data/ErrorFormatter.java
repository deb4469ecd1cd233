package zamani.metafy.core.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * Class to extract the file paths and PIDs listed in an error file.
 */
public class ErrorFormatter {

	/**
	 * The lists are static. Each constructor replaces fileLines and refills filePathList and
	 * PIDList, so they hold the last error file's results.
	 */
	static ArrayList<String> fileLines = new ArrayList<String>();
	public static ArrayList<String> filePathList = new ArrayList<String>();
	public static ArrayList<String> PIDList = new ArrayList<String>();

	/**
	 * Constructor
	 * @param errorFilePath path of the error file
	 */
	public ErrorFormatter(String errorFilePath){

		fileLines = readLinesFromTextFile(errorFilePath);
		filePathList.clear();
		PIDList.clear();

		generateFilePathAndPIDList();
	}

	public static void generateFilePathAndPIDList(){
		for(String line : fileLines){
			String filePath = "";
			String PID = "";
			int filePathStartIndex = -1;
			int filePathEndIndex = -1;

			// The path is the text between the first two single quotes. The PID source is the text
			// between the first "(" and the first ")". A line without both pairs, such as a blank
			// one, holds no file and is passed over.
			filePathStartIndex = line.indexOf('\'');
			filePathEndIndex = line.indexOf('\'', filePathStartIndex+1);

			int filePathPIDStartIndex = -1;
			int filePathPIDEndIndex = -1;

			filePathPIDStartIndex = line.indexOf('(');
			filePathPIDEndIndex = line.indexOf(')');
			if(filePathEndIndex == -1 || filePathPIDEndIndex <= filePathPIDStartIndex) continue;

			filePath = line.substring(filePathStartIndex + 1, filePathEndIndex);

			String filePathIncludingPID = line.substring(filePathPIDStartIndex + 1, filePathPIDEndIndex);

			// Only paths containing a dot are recorded.
			if(filePath.contains(".")){

				int PIDStartIndex = filePathIncludingPID.lastIndexOf('/');
				
				// The PID runs from after the last "/" up to the next "_". Without one, it runs up
				// to the first "." in the bracketed text.
				int PIDPossibleEndIndex = filePathIncludingPID.indexOf('_', PIDStartIndex + 1);
				int PIDEndIndex = filePathIncludingPID.indexOf('.');

				if(PIDPossibleEndIndex != -1){
					PID = filePathIncludingPID.substring(PIDStartIndex + 1, PIDPossibleEndIndex);
				}
				else{
					PID = filePathIncludingPID.substring(PIDStartIndex + 1, PIDEndIndex);
				}

				filePathList.add(filePath);

				// A colon goes at every place where a letter is followed by a digit. For example,
				// "abc123" becomes "abc:123".
				PIDList.add(PID.replaceAll("(?<=\\p{L})(?=\\d)", ":"));
			}
		}
	}

	/**
	 * Reads lines from text file.
	 * @param filePath path of the text file
	 * @return list of lines as an ArrayList of String.
	 */
	public static ArrayList<String> readLinesFromTextFile(String filePath){

		ArrayList<String> listLines = new ArrayList<String>();

		BufferedReader br = null;

		try {

			String sCurrentLine;

			br = new BufferedReader(new FileReader(filePath));

			while ((sCurrentLine = br.readLine()) != null) {

				listLines.add(sCurrentLine);
			}

		} catch (IOException e) {
			// a missing or unreadable error file stops the transform, which reports it
			throw new UncheckedIOException(e);
		} finally {
			try {
				if (br != null)br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return listLines;
	}

}

package zamani.metafy.core.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * Class to store a list of file coordinates from a text file. It also provides methods for
 * searching of the file name.
 */
public class FileCoordinatesList {

	/**
	 * Both lists are static and shared by every instance. Each new instance refills them from its
	 * file, and entry i of each belongs to the same line.
	 */
	static ArrayList<FileCoordinates> listOfFileCoordinates = new ArrayList<FileCoordinates>();
	static ArrayList<String> listOfFilenames = new ArrayList<String>();

	/**
	 * Constructor
	 * @param filePath path of the coordinates text file
	 */
	public FileCoordinatesList(String filePath){

		listOfFileCoordinates.clear();
		listOfFilenames.clear();
		readTextFileToCoordinateList(filePath);
	}

	/**
	 * Splits strings into file and coordinates array.
	 * @param string string
	 * @return a string array containing the filename, latitude of the position and longitude of the position
	 */
	public static String[] splitStringIntoFileAndCoordinateArray(String string){

		// Splitting is on runs of whitespace. A line with leading whitespace gets an empty first
		// token.
		return string.split("\\s+");
	}

	/**
	 * Returns the first matching position in the parallel lists, or -1 when the name is absent.
	 */
	public int fileNameSearch(String fileName){


		return listOfFilenames.indexOf(fileName);
	}
	
	/**
	 * Reads text file and stores the file name, latitude and longitude.
	 * @param filePath path of the coordinates text file
	 */
	public static void readTextFileToCoordinateList(String filePath){

		BufferedReader br = null;

		try {

			String sCurrentLine;

			br = new BufferedReader(new FileReader(filePath));

			while ((sCurrentLine = br.readLine()) != null) {

				String[] splitString = splitStringIntoFileAndCoordinateArray(sCurrentLine);
				// a blank line, or one without a name and two co-ordinates, is passed over
				if(splitString.length < 3) continue;

				FileCoordinates fileCoords = new FileCoordinates(splitString);

				listOfFileCoordinates.add(fileCoords);

				listOfFilenames.add(splitString[0]);

			}

		} catch (IOException e) {
			// A read error stops the import, which reports it.
			throw new UncheckedIOException(e);
		} finally {
			try {
				if (br != null)br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

}

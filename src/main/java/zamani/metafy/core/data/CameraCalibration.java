package zamani.metafy.core.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Class to store camera calibration data.
 */
public class CameraCalibration {

	
	String date;
	String camera;
	String sizeX;
	String sizeY;
	String pixelSizeX;
	String pixelSizeY;
	String lengthFocal;
	String principalPointX;
	String principalPointY;
	String distortionRadialK1;
	String distortionRadialK2;
	String distortionRadialK3;
	String decenteringP1;
	String decenteringP2;
	String distortionAffineB1;
	String distortionAffineB2;

	/**
	 * Constructor
	 * @param filePath path of the calibration file
	 * @throws ParseException if the date line cannot be parsed
	 */
	public CameraCalibration(String filePath) throws ParseException {

		// Only the first 30 lines are read, because the last parameter is at index 28. If the file
		// cannot be read, UncheckedIOException is thrown.
		ArrayList<String> listOfLines = readLinesFromTextFile(filePath, 30);

		setCalibrationParameters(listOfLines);
	}

	/**
	 * Sets the calibration parameters.
	 * @param listOfLines list of lines
	 * @throws ParseException exception
	 */
	public void setCalibrationParameters(ArrayList<String> listOfLines) throws ParseException{

		// Every parameter is read from a fixed zero-based line position, so the file layout must
		// not shift.
		String dateLine = listOfLines.get(2);
		date = extractAndFormatDateLine(dateLine);

		String xSizeAndPixelSizeLine = listOfLines.get(14);
		String[] xSizeAndPixelSizeArray = generalExtract(xSizeAndPixelSizeLine);
		// After splitting, token 0 is the label, token 1 the size and token 2 the pixel size.
		sizeX = xSizeAndPixelSizeArray[1]; 
		pixelSizeX = xSizeAndPixelSizeArray[2];

		String ySizeAndPixelSizeLine = listOfLines.get(15);
		String[] ySizeAndPixelSizeArray = generalExtract(ySizeAndPixelSizeLine);
		sizeY = ySizeAndPixelSizeArray[1];
		pixelSizeY = ySizeAndPixelSizeArray[2];

		String focalLengthLine = listOfLines.get(19);
		// These lines carry their value in the fourth token, at index 3.
		lengthFocal = generalExtract(focalLengthLine)[3];

		String principalPointXLine = listOfLines.get(20);
		principalPointX = generalExtract(principalPointXLine)[3];

		String principalPointYLine = listOfLines.get(21);
		principalPointY = generalExtract(principalPointYLine)[3];

		String distortionRadialK1Line = listOfLines.get(22);
		distortionRadialK1 = generalExtract(distortionRadialK1Line)[3];

		String distortionRadialK2Line = listOfLines.get(23);
		distortionRadialK2 = generalExtract(distortionRadialK2Line)[3];

		String distortionRadialK3Line = listOfLines.get(24);
		distortionRadialK3 = generalExtract(distortionRadialK3Line)[3];

		String decenteringP1Line = listOfLines.get(25);
		decenteringP1 = generalExtract(decenteringP1Line)[3];

		String decenteringP2Line = listOfLines.get(26);
		decenteringP2 = generalExtract(decenteringP2Line)[3];

		String distortionAffineB1Line = listOfLines.get(27);
		distortionAffineB1 = generalExtract(distortionAffineB1Line)[3];

		String distortionAffineB2Line = listOfLines.get(28);
		distortionAffineB2 = generalExtract(distortionAffineB2Line)[3];		

	}

	/**
	 * Extracts and formats the date line into the day/month/year format.
	 * @param dateLine input line containing date
	 * @return formatted date line
	 * @throws ParseException if the month cannot be parsed
	 */
	public static String extractAndFormatDateLine(String dateLine) throws ParseException{
		// Only spaces are trimmed from either end. Tabs are kept.
		char[] dateCharArray = dateLine.toCharArray();
		int beginIndex = 0;
		int endIndex = 0;
		for(int i = 0; i < dateCharArray.length ; i++){
			if(dateCharArray[i] != ' '){
				beginIndex = i;
				break;
			}
		}

		for(int i = dateCharArray.length - 1; i > 0 ; i--){
			if(dateCharArray[i] != ' '){
				endIndex = i;
				break;
			}
		}

		dateLine = dateLine.substring(beginIndex, endIndex+1);

		// The line is expected to read as day, month and year, for example "12 Mar, 2015". That
		// line becomes "12/03/2015".
		String[] dateParts = dateLine.split("\\s");

		String day = dateParts[0];
		// The last character of the month token is dropped, such as the comma in "Mar,".
		String monthString = dateParts[1].substring(0, dateParts[1].length() - 1);

		// The English locale lets month abbreviations parse whatever the default locale is.
		Date date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(monthString);

		Calendar cal = Calendar.getInstance();

		cal.setTime(date);

		// Calendar.MONTH counts from 0, hence the added 1.
		String month = new StringBuilder().append(cal.get(Calendar.MONTH) + 1).toString();

		// The month is padded to two digits. The day is kept exactly as written.
		if(month.length() == 1){
			monthString = new StringBuilder().append("0").append(month).toString();
		}
		else{
			monthString = month;
		}

		String year = dateParts[2];

		String dateString = new StringBuilder().append(day).append("/").append(monthString).append("/").append(year).toString();

		return dateString;
	}

	/**
	 * Extracts a line into string array
	 * @param string input string
	 * @return extracted line into string array
	 */
	public static String[] generalExtract(String string){
		char[] charArray = string.toCharArray();

		int beginIndex = 0;

		for(int i = 0; i < charArray.length; i++){
			if(charArray[i] != ' '){
				beginIndex = i;
				break;
			}
		}

		// Only leading spaces are removed. Splitting on runs of spaces yields no empty tokens
		// between or after values, but tabs do not separate tokens.
		string = string.substring(beginIndex, charArray.length); 

		String[] splitString = string.split(" +");

		return splitString;
	}

	/**
	 * Reads lines from text file
	 * @param filePath path of the file
	 * @param lines number of lines to read
	 * @return returns the lines read from the file as an ArrayList of Strings. 
	 */
	public static ArrayList<String> readLinesFromTextFile(String filePath, int lines){

		ArrayList<String> listLines = new ArrayList<String>();

		BufferedReader br = null;

		try {

			String sCurrentLine;

			br = new BufferedReader(new FileReader(filePath));

			int lineCount = 0;

			while ((sCurrentLine = br.readLine()) != null) {
				// Reading stops once the requested number of lines has been collected.
				if(lineCount != lines){
				lineCount++;
				listLines.add(sCurrentLine);
				}
				else{
					break;
				}
			}

		} catch (IOException e) {
			// a missing or unreadable file stops the import, which reports it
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

package zamani.metafy.core.data;

/**
 * Class to store file coordinates.
 */
class FileCoordinates {
	
	String fileName;
	String positionLatitude;
	String positionLongitude;
	
	/**
	 * Constructor
	 * @param parameterList parameter list of the file coordinates
	 */
	public FileCoordinates(String[] parameterList){
		
		// At least three entries are needed, in the order name, latitude, longitude. Fewer throws
		// ArrayIndexOutOfBoundsException.
		fileName = parameterList[0];
		positionLatitude = parameterList[1];
		positionLongitude = parameterList[2];

	}
}

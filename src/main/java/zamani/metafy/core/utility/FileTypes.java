/*
 * Lists the file extensions the application supports, sorts them into categories, and maps an
 * extension to a MIME-style format string. The category arrays split the master list, and the TIFF
 * extensions sit in both imageType and cameraCalibrationImageType. The arrays compare
 * case-sensitively, so both "jpg" and "JPG" appear, while getFormat lowercases its input first.
 */
package zamani.metafy.core.utility;

public final class FileTypes {
	private FileTypes() {
	    // restrict instantiation
	}
	
	//Master definition of file types supported by this application
	public static String[] supportedFileTypes = {"ply", "wrl", "qs", "ptx", "zip", "mp4", "mpeg", "qt", "dif", "dv", "wmv", "avi", "AVI", "mp3", "jpg", "jpeg", "JPG", "png", "PNG", "tiff", "tif", "TIF", "html", "txt", "TXT", "rtf", "xml", "XML", "imp", "zfs"};
	//differentiation between the supported file types defined in master list above
	public static String[] modelType = {"ply", "wrl", "qs"};
	public static String[] individualLaserScansType = {"ptx"};
	public static String[] GISType = {"zip"};
	public static String[] videoType = {"mp4", "mpeg", "qt", "dif", "dv", "wmv", "avi", "AVI"};
	public static String[] imageType = {"jpg", "jpeg", "JPG", "png", "PNG", "tiff", "tif", "TIF"};
	/**
	 * Every entry here is also in imageType, so a .tif file matches both categories.
	 */
	public static String[] cameraCalibrationImageType = {"tiff", "tif", "TIF"};
	public static String[] textType = {"html", "txt", "TXT", "rtf", "xml", "XML"};
	public static String[] rawLaserScansType = {"imp", "zfs"};
	/**
	 * This is imageType without its TIFF extensions.
	 */
	public static String[] viewableImageType = {"jpg", "jpeg", "JPG", "png", "PNG"};
	
	//method to return associated file format to file type, whatever the extension's case
	public static String getFormat(String fileExtension){
		// Lowercasing maps "TIF" to "tif" and so to "image/tiff"; a null extension throws
		// NullPointerException.
		switch(fileExtension.toLowerCase()){
			case "zip":
				return "application/zip";
			case "mp4": 
				return "video/mp4";
			case "mpeg": 
				return "video/mpeg";
			case "qt": 
				return "video/quicktime";
			case "dif": 
				return "video/x-dv";
			case "dv": 
				return "video/x-dv";
			case "wmv": 
				return "video/x-ms-wmv";
			case "avi": 
				return "video/x-msvideo";
			case "jpg": 
				return "image/jpeg";
			case "jpeg": 
				return "image/jpeg";
			case "png": 
				return "image/png";
			// "gif", "zipx" and "pdf" get a format although supportedFileTypes does not list them.
			case "gif": 
				return "image/gif";
			case "tiff": 
				return "image/tiff";
			case "tif": 
				return "image/tiff";
			case "html": 
				return "text/html";
			case "txt": 
				return "text/plain";
			case "rtf": 
				return "text/rtf";
			case "zipx": 
				return "application/zip";
			case "ptx": 
				return "text/plain";
			case "pdf": 
				return "application/pdf";
			case "xml":  
				return "application/xml";
			case "ply": 
				return "model/mesh";
			case "qs":
				return "model/mesh";
			case "wrl":
				return "model/vrml";
			// Supported extensions with no case, such as "imp", "zfs" and "mp3", return the empty
			// string.
			default:
				return "";
		}
	}
}

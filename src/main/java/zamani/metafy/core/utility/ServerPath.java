package zamani.metafy.core.utility;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerPath {
	private ServerPath() {
	    // restrict instantiation
	}
	
	//method to get the file path on the shared file server from the provided file path, which contains the name of mounted shared drive
	public static String getFilepathOnServer(String filePath, String sharedDrivePathServer, String sharedDrivePathClient) {
		String filePathOnServer = "";
		String formattedFilePath = "";
		
		//remove the mount path from the file path
		formattedFilePath = filePath.replace(sharedDrivePathClient, "");
		
		//ensure the correct direction of slash on the file path
		formattedFilePath = formattedFilePath.replace("\\", "/");
		
		//form file path on the server using the server mounted drive path
		if(!formattedFilePath.substring(0, 1).equals("/") && !sharedDrivePathServer.substring(sharedDrivePathServer.length()-1).equals("/"))
			filePathOnServer = sharedDrivePathServer + "/" + formattedFilePath;
		else
			filePathOnServer = sharedDrivePathServer + formattedFilePath;
		
		return filePathOnServer;
	}
	
	//method to find the longest prefix of the first path that is also a suffix of the second path
	public static String findLongestPrefixSuffix(String dirPath1, String dirPath2) {
		int i;
		//shrink the prefix until the second path ends with it
		for(i= Math.min(dirPath1.length(),dirPath2.length()); !dirPath2.endsWith(dirPath1.substring(0, i)); i--); 
		return dirPath1.substring(0, i);
	} 
	
	//method to get the server relative path and absolute path for a given file path
	public static String[] calculateNewFilePaths(String filePath, String alukaDataDirectoryPath, String sharedDrivePathServer, String sharedDrivePathClient) {
		//drill into the directory if the current path is not undefined
		if(!filePath.equals("undefined")) {
			String filePathOnServer = "";
			String formattedFilePath = "";
			String formattedDataDirectoryPath = "";
			
			//remove mount path from data directory
			formattedDataDirectoryPath = alukaDataDirectoryPath.replace(sharedDrivePathClient, "");
			
			//ensure correct direction of slash on the file path
			formattedDataDirectoryPath = formattedDataDirectoryPath.replace("\\", "/");
			formattedFilePath = filePath.replace("\\", "/");
			
			//strip a leading drive letter
			Pattern p = Pattern.compile("^([CDEFGHIJKLMNOPQRSTUVWXYZ]):/");
			Matcher m = p.matcher(formattedFilePath);
			formattedFilePath = m.replaceAll("");
			
			
			//calcuate file paths
			String longestPrefixSuffix = findLongestPrefixSuffix(formattedFilePath,formattedDataDirectoryPath);
			// Only the overlap at the end is cut off; an empty overlap leaves the path unchanged.
			formattedDataDirectoryPath = formattedDataDirectoryPath.substring(0, formattedDataDirectoryPath.length() - longestPrefixSuffix.length());
			
			String filePathOnClient = "";
			
			filePathOnClient = sharedDrivePathClient + formattedDataDirectoryPath + formattedFilePath;
			
			//use the platform's separator
			filePathOnClient = filePathOnClient.replace("/", File.separator);
			
			filePathOnServer = sharedDrivePathServer + formattedDataDirectoryPath + formattedFilePath;
			
			String[] returnPaths = {filePathOnClient,filePathOnServer};
			return returnPaths;
		}
		String[] returnPaths = {"undefined","undefined"};
		return returnPaths;
	}
	
	//method to calculate the appropriate file path, given the relative shared server drive and the given path to the data directory
	public static String calculateServerDirectoryPath(String dirToAssociate, String pathToSharedDriveServer) {
		//drive letter of provided path to associate
		String driveLetter = new File(dirToAssociate).toPath().getRoot().toString();
		
		//remove the leading drive letter (or root) from data directory path
		String serverDirectoryPath = dirToAssociate.substring(driveLetter.length());
		
		//ensure correct direction of slash on the file paths
		serverDirectoryPath = serverDirectoryPath.replace("\\", "/");
		
		//formulate the complete path for the data directory on the shared drive server from the appropriate components
		if(serverDirectoryPath.substring(0, 1).equals("/") && pathToSharedDriveServer.substring(pathToSharedDriveServer.length()-1).equals("/"))
			serverDirectoryPath = pathToSharedDriveServer.substring(0, pathToSharedDriveServer.length()-1) + serverDirectoryPath;
		else if(!serverDirectoryPath.substring(0, 1).equals("/") && !pathToSharedDriveServer.substring(pathToSharedDriveServer.length() -1).equals("/"))
			serverDirectoryPath = pathToSharedDriveServer + "/" + serverDirectoryPath;
		else
			serverDirectoryPath = pathToSharedDriveServer + serverDirectoryPath;
		return serverDirectoryPath;
	}
}

package zamani.metafy.core.data;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

import zamani.metafy.core.gui.BackgroundWorker;
import zamani.metafy.core.utility.FileTypes;
import zamani.metafy.core.utility.Utility;

/**
 * FileVisitor for scanning a directory and associating the image files.
 */
public class AssociateFilesVisitor implements FileVisitor<Path> {
	
	private Path directoryPath;
	private BackgroundWorker.AssociateFilesWorker associateFilesWorker;
	
	ArrayList<String> associatedFileNameList = new ArrayList<String>();
	ArrayList<String> associatedFilePathList = new ArrayList<String>();

	int associatedFilesCount;
	int associatedFilesIndex;

	String fileName;
	String filePath;

	/**
	 * Constructor
	 * @param directoryPath string directory path
	 * @param associateFilesWorker the worker
	 * @param associatedFilesCount number of files to associate
	 */
	public AssociateFilesVisitor(String directoryPath, BackgroundWorker.AssociateFilesWorker associateFilesWorker, int associatedFilesCount){
		this.directoryPath = FileSystems.getDefault().getPath(directoryPath);
		this.associateFilesWorker = associateFilesWorker;
		this.associatedFilesCount = associatedFilesCount;
		associatedFilesIndex = 0;
	}

	/**
	 * Walks the file tree to process the files.
	 * @throws IOException exception
	 */
	public void processFiles() throws IOException {
		Files.walkFileTree(directoryPath, this);
	}

	/**
	 * Adds the file name and file path to the corresponding lists. It also sets the 
	 * progress amount of the associate file worker.
	 */
	public void processFile(){
		// Both lists grow together, so entry i of the name list and entry i of the path list
		// describe the same file.
		associatedFileNameList.add(fileName);
		associatedFilePathList.add(filePath);
		associatedFilesIndex++;
		// Progress is the share of the expected count, truncated to a whole percent. For example,
		// 3 of 8 gives 37. It reaches 100 only if the count given to the constructor equals the
		// number of supported files visited.
		associateFilesWorker.setProgressAmount((int)(100*((double)associatedFilesIndex/associatedFilesCount)));
	}

	/**
	 * Getter for the list of associated file names
	 * @return list of all associated file names
	 */
	public ArrayList<String> getAssociatedFileNameList()  {
		return associatedFileNameList;
	}

	/**
	 * Getter for the list of associated file paths
	 * @return list of all associated file paths
	 */
	public ArrayList<String> getAssociatedFilePathList()  {
		return associatedFilePathList;
	}

	@Override
	public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException  {
		// Only files with a supported extension are recorded. Other files are passed over without
		// stopping the walk.
		if(Utility.arrayContains(Utility.getExtension(path.getFileName().toString()), FileTypes.supportedFileTypes)){
			// These fields are read by processFile, so they must be set before it is called.
			fileName = path.getFileName().toString();
			filePath = path.toFile().getPath();
			processFile();
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
		// An unreadable file is skipped and the walk goes on instead of aborting.
		return FileVisitResult.CONTINUE;

	}
}

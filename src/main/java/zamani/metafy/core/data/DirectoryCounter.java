package zamani.metafy.core.data;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import zamani.metafy.core.utility.Utility;

/**
 * Counts the files under a directory whose extension is one of the given types, by the same rule
 * DirectoryVisitor and AssociateFilesVisitor use to pick the files they process.
 */
public class DirectoryCounter extends SimpleFileVisitor<Path> {

	private Path directoryPath;
	private String[] fileTypes;
	int filesInDirectoryCount;

	public DirectoryCounter(String directoryPath, String[] fileTypes) {
		this.directoryPath = FileSystems.getDefault().getPath(directoryPath);
		this.fileTypes = fileTypes;
		filesInDirectoryCount = 0;
	}

	/**
	 * Walks the file tree and counts the matching files.
	 * @throws IOException exception
	 */
	public void countRecursively() throws IOException {
		Files.walkFileTree(directoryPath, this);
	}

	public int getFilesInDirectoryCount() {
		return filesInDirectoryCount;
	}

	@Override
	public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
		if (Utility.arrayContains(Utility.getExtension(path.getFileName().toString()), fileTypes)) {
			filesInDirectoryCount++;
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
		// An unreadable file is skipped, as the visitors skip it.
		return FileVisitResult.CONTINUE;
	}
}

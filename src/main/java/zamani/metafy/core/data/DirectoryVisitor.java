/*
 * Walks a directory tree and, for each file with a supported extension, appends one record to
 * Main's static dataset lists: the file, its path, a metadata row built from the basic schema and
 * the GUI fields, a copy of the schema, a PID and an identifier/type entry. visitFile stores the
 * current file in the fileName, file and filePath fields, and processFile then reads them.
 * Identifiers come from Main.idPrefix and Main.fileIndex. Main.index and Main.fileIndex are only
 * incremented here, so numbering carries on from whatever earlier walks left. Progress goes to the
 * import worker as a share of the expected file count.
 */
package zamani.metafy.core.data;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;

import org.apache.tika.exception.TikaException;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.Parser;
import org.xml.sax.SAXException;

import zamani.metafy.core.Main;
import zamani.metafy.core.gui.BackgroundWorker;
import zamani.metafy.core.utility.FileTypes;
import zamani.metafy.core.utility.Utility;

/**
 * FileVisitor for scanning a directory and preparing the imported data for export. It also
 * updates the progress bar while operating.
 */
public class DirectoryVisitor implements FileVisitor<Path> {
	
	private Path directoryPath;
	private Parser parser;
	private BackgroundWorker.ImportWorker importWorker;
	/**
	 * Files handled so far; this is the numerator of the progress percentage.
	 */
	int filesProcessedCount;

	/**
	 * Expected number of supported files, used as the progress denominator.
	 */
	int filesInDirectory;

	/**
	 * Set by visitFile for the current file just before processFile reads it.
	 */
	String fileName;
	String filePath;
	File file;

	/**
	 * Constructor for the directory visitor.
	 * @param directoryPath string directory path
	 * @param importWorker import worker
	 * @param filesInDirectoryCount number of files in the directory
	 */
	public DirectoryVisitor(String directoryPath, BackgroundWorker.ImportWorker importWorker, int filesInDirectoryCount)
	{
		this.directoryPath =
				FileSystems.getDefault().getPath(directoryPath);
		parser = new AutoDetectParser();
		// The GUI prefix is copied once here, so every identifier in this walk uses it even if the
		// field is edited during the walk.
		Main.idPrefix = Main.identifierPrefix.getText();
		this.importWorker = importWorker;
		filesInDirectory = filesInDirectoryCount;
		filesProcessedCount = 0;
	}

	/**
	 * Processes files by walking the directory tree.
	 * @throws IOException exception
	 */
	public void processFiles() throws IOException
	{
		Files.walkFileTree(directoryPath, this);
	}

	/**
	 * Processes the current file by adding it to the appropriate array lists using its corresponding
	 * metadata from the GUI fields. It also sets the amount of file processed percentage so that the 
	 * progress bar's amount can be set.
	 */
	private void processFile()
	{

		Main.filesInDataset.add(file);
		Main.listOfFilePathsInDataset.add(filePath);

		// Schema fields with no value set below stay null in the row.
		String[] values = new String[Main.basicMetadataSchema.size()];

		values[Main.basicMetadataSchema.indexOf("Identifier")] = new StringBuilder().append(Main.idPrefix).append(":")
				.append(Utility.padString(new StringBuilder().append(Main.fileIndex).toString(), 7, "0")).toString();

		int creatorMetadataStartIndex = Main.basicMetadataSchema.indexOf("Creator");

		// Creator values fill consecutive slots starting at "Creator", so the schema must have
		// that many fields from there on.
		for(int i = 0; i < Main.items.get(Main.indexOfCreatorInFieldComboBox).length; i++){
			values[creatorMetadataStartIndex + i] = Main.items.get(Main.indexOfCreatorInFieldComboBox)[i];
		}

		values[Main.basicMetadataSchema.indexOf("Format")] = FileTypes.getFormat(Utility.getExtension(fileName));
			values[Main.basicMetadataSchema.indexOf("Source")] = Main.sourceOfData.getText();		
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		values[Main.basicMetadataSchema.indexOf("Date")] = sdf.format(file.lastModified());

		values[Main.basicMetadataSchema.indexOf("Coverage Spatial Country")] = Main.coverageSpatialCountry.getText();

		values[Main.basicMetadataSchema.indexOf("Coverage Spatial Name")] = Main.coverageSpatialSitename.getText();
		

		// Only model extensions get a Type; other files leave that slot null.
		if(Utility.arrayContains(Utility.getExtension(fileName), FileTypes.modelType)){
			values[Main.basicMetadataSchema.indexOf("Type")] = "3D Models";
		}

		ArrayList<String> metadataValues = new ArrayList<String>(Arrays.asList(values));

		// Each record gets its own copy of the schema field names.
		ArrayList<String> basicMetadataSchema = new ArrayList<String>();
		for(String schemaField:Main.basicMetadataSchema){
			basicMetadataSchema.add(schemaField);
		}
		
		Main.metadataFields.add(basicMetadataSchema);
		Main.metadata.add(metadataValues);

		// The entry holds the identifier, the extension, Main.index, the literal "Status", and
		// then the camera model or "undefined".
		String[] idAndFileType = new String[5];
		idAndFileType[0] = new StringBuilder().append(Main.idPrefix).append(":")
				.append(Utility.padString(new StringBuilder().append(Main.fileIndex).toString(), 7, "0")).toString();
		idAndFileType[1] = Utility.getExtension(file.getName());
		idAndFileType[2] = String.valueOf(Main.index);
		idAndFileType[3] = "Status";
		idAndFileType[4] = "undefined";

		// Metadata extraction with the parser runs only for camera calibration image types.
		if(Utility.arrayContains(Utility.getExtension(fileName), FileTypes.cameraCalibrationImageType)){

			Dictionary<String, String> extractedMetadataDictionary = null;
			// A failed extraction is printed, and the last slot keeps "undefined", as it does for a
			// file without a camera model.
			try {
				extractedMetadataDictionary = DataDealer.extractFromFile(parser, file);
			} catch (IOException | SAXException | TikaException e) {
				e.printStackTrace();
			}

			if(extractedMetadataDictionary != null && extractedMetadataDictionary.get("Camera Model") != null){
				idAndFileType[4] = extractedMetadataDictionary.get("Camera Model");
			}
		}


		// The PID is the same prefix and index string as the Identifier, so all three stay equal
		// only while Main.fileIndex is unchanged.
		Main.listOfFileCorrespondingPIDSInDataset.add(new StringBuilder().append(Main.idPrefix).append(":")
				.append(Utility.padString(new StringBuilder().append(Main.fileIndex).toString(),7, "0")).toString());

		Main.idAndFileTypeList.add(idAndFileType);

		// The counters move only after every identifier is built, so the next file gets the next
		// number.
		Main.index++;
		Main.fileIndex++;
		filesProcessedCount++;
		// For example, 3 of 8 files gives 37.5, which the cast below turns into 37.
		Main.progressCount = ((double)filesProcessedCount/filesInDirectory)*100.00;
		
		importWorker.setProgressAmount((int)Main.progressCount);
	}

	@Override
	public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException
	{
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException
	{
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException
	{
		// Files with unsupported extensions are passed over and add nothing to the progress count.
		if(Utility.arrayContains(Utility.getExtension(path.getFileName().toString()), FileTypes.supportedFileTypes)){
			fileName = path.getFileName().toString();
			file = path.toFile();
			filePath = file.getPath();
			processFile();
		}
		
		return FileVisitResult.CONTINUE;

	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException
	{
		// A file that cannot be visited is skipped and the walk goes on.
		return FileVisitResult.CONTINUE;

	}
}

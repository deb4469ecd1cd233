package zamani.metafy.core.persistence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Writes the current project state as a single MetadataStore object to outputPath.
 */
public class Serializer {
	String outputPath = "";
	
	//serializer constructor
	public Serializer(String outputPath) {
		this.outputPath = outputPath;
	}
	
	//method to serialize the current application environment to a .metafy file
	public void serializeMetadata(ArrayList<String[]> idAndFileTypeList, ArrayList<ArrayList<String>> metadataFields, ArrayList<ArrayList<String>> metadata, ArrayList<File> filesInDataset, Object[][] data, ArrayList<String> listOfFilePathsInDataset, ArrayList<String> listOfFileCorrespondingPIDSInDataset, ArrayList<String> basicMetadataSchema, String[] automationFields, int currentPIDCount) throws IOException{
		//create an empty metadata store object for object serialization
		MetadataStore metadataObject = new MetadataStore();
		
		//set fields in the metadata store object with provided data
		metadataObject.setIDAndFileTypeList(idAndFileTypeList);
		metadataObject.setMetadataFields(metadataFields);
		metadataObject.setMetadata(metadata);
		metadataObject.setFilesInDataset(filesInDataset);
		metadataObject.setData(data);
		metadataObject.setListOfFilePathsInDataset(listOfFilePathsInDataset);
		metadataObject.setListOfFileCorrespondingPIDSInDataset(listOfFileCorrespondingPIDSInDataset);
		metadataObject.setBasicMetadataSchema(basicMetadataSchema);
		metadataObject.setAutomationFields(automationFields);
		metadataObject.setCurrentPIDCount(currentPIDCount);
		
		//write to disc; a failure is thrown to the caller, and both streams are closed either way
		// Creates or overwrites the file at outputPath.
		try(FileOutputStream fout=new FileOutputStream(outputPath);  
			ObjectOutputStream oos=new ObjectOutputStream(fout)){  
			oos.writeObject(metadataObject);  
		} 
	}
}

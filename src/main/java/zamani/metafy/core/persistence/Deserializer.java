package zamani.metafy.core.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import zamani.metafy.core.Main;

/**
 * Reads a .metafy file written by Serializer back into a MetadataStore, updating
 * Main.loadMetadataProgressBar while it reads.
 */
public class Deserializer {
	//classes that make up a serialized metadata store
	private static final ObjectInputFilter METADATA_FILTER = ObjectInputFilter.Config.createFilter(
			"zamani.metafy.core.persistence.MetadataStore;java.util.ArrayList;java.io.File;java.lang.*;!*");
	
	String serializedFilePath = "";
	
	//deserializer constructor
	public Deserializer(String serializedFilePath) {
		this.serializedFilePath = serializedFilePath;
	}
	
	//method to deserialize a .metafy file, loading it into a struct of type metadata store for easy access of a project's fields
	public MetadataStore deserializeMetadata(){
		// Returns null on any failure, including a missing file or a rejected class. The stack
		// trace is printed and nothing is thrown, so callers must check for null.
		MetadataStore metadataObject = null;
		try{  
			// File.length() returns 0 for a missing file. The FileInputStream then throws, which
			// leads to the null return; once opened, it is closed however reading ends.
			long fileSize = new File(serializedFilePath).length();
			try(FileInputStream fin=new FileInputStream(serializedFilePath)){
				metadataObject = readAndDisplayProgress(fin, fileSize);
			}
			return metadataObject;
		}catch(Exception ex){
			ex.printStackTrace();
		}  

		return null;
	}
	
	//method to read a .metafy file and show the load percentage in the GUI progress bar
	public static MetadataStore readAndDisplayProgress(InputStream input, double fileSize) throws Exception {
		MetadataStore metadataObject;
		//buffer the whole file in memory before deserializing
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();

	    int totalRead = 0;
	    int read;
	    final byte[] buffer = new byte[100];
	    while ((read = input.read(buffer)) > -1) {
	    		//set load progress percentage in progress bar
	    		Main.loadMetadataProgressBar.setValue((int) Math.ceil(100 * (totalRead / fileSize)));
	        bos.write(buffer, 0, read);
	        totalRead += read;
	    }
	    bos.flush();
		
	    // Deserialization starts only after the whole file is in memory, so the progress bar
	    // tracks file reading, not object decoding.
	    ByteArrayInputStream byteInput = new ByteArrayInputStream(bos.toByteArray());
	    ObjectInputStream in = new ObjectInputStream(byteInput);
	    // The filter must be set before readObject, because it applies only to objects read after
	    // it is installed.
	    in.setObjectInputFilter(METADATA_FILTER);
		  
	    // A stream whose top object is not a MetadataStore throws ClassCastException here.
	    metadataObject = (MetadataStore)in.readObject();

	    in.close();
	    return metadataObject;
	}
}

/*
 * Holds one project's saved state: ID and file-type pairs, metadata field lists and values,
 * dataset files with their paths and PIDs, a table of data, a basic schema, automation fields and
 * a PID counter. Each setter stores the reference it is given, and each getter returns that same
 * reference, so the store and its caller share the lists and arrays. The store is filled through
 * its setters, written with Java serialization, and read back under a class filter that admits
 * only this class, ArrayList, File and java.lang types.
 */
package zamani.metafy.core.persistence;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class MetadataStore implements Serializable {
	/**
	 * A fixed serialVersionUID lets files already written still load after this class is
	 * recompiled; changing it makes readObject reject them.
	 */
	private static final long serialVersionUID = -5140043839426320378L;
	/**
	 * This field, automationFields and data have no initializer and stay null until set, while the
	 * other lists start empty.
	 */
	ArrayList<String[]> idAndFileTypeList;
	ArrayList<ArrayList<String>> metadataFields = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> metadata = new ArrayList<ArrayList<String>>();
	ArrayList<File> filesInDataset = new ArrayList<File>();
	ArrayList<String> listOfFilePathsInDataset = new ArrayList<String>();
	ArrayList<String> listOfFileCorrespondingPIDSInDataset = new ArrayList<String>();
	/**
	 * Each cell's class is checked by the load filter, so cells must be java.lang types, File or
	 * ArrayList, or loading fails.
	 */
	Object[][] data;
	ArrayList<String> basicMetadataSchema = new ArrayList<String>();
	String[] automationFields;
	/**
	 * Stays 0 until set.
	 */
	int currentPIDCount;
	
	//for setting field values when serializing a new struct
	public void setCurrentPIDCount(int currentPIDCount) {
		this.currentPIDCount = currentPIDCount;
	}
	
	public void setAutomationFields(String[] automationFields) {
		this.automationFields = automationFields;
	}
	
	public void setBasicMetadataSchema(ArrayList<String> basicMetadataSchema) {
		this.basicMetadataSchema = basicMetadataSchema;
	}
	
	public void setIDAndFileTypeList(ArrayList<String[]> idAndFileTypeList) {
		this.idAndFileTypeList = idAndFileTypeList;
	}
	
	public void setMetadataFields(ArrayList<ArrayList<String>> metadataFields) {
		this.metadataFields = metadataFields;
	}
	
	public void setMetadata(ArrayList<ArrayList<String>> metadata) {
		this.metadata = metadata;
	}
	
	public void setFilesInDataset(ArrayList<File> filesInDataset) {
		this.filesInDataset = filesInDataset;
	}

	public void setData(Object[][] data) {
		this.data = data;
	}
	
	public void setListOfFilePathsInDataset(ArrayList<String> listOfFilePathsInDataset) {
		this.listOfFilePathsInDataset = listOfFilePathsInDataset;
	}
	
	public void setListOfFileCorrespondingPIDSInDataset(ArrayList<String> listOfFileCorrespondingPIDSInDataset) {
		this.listOfFileCorrespondingPIDSInDataset = listOfFileCorrespondingPIDSInDataset;
	}
	
	//for getting field values when deserializing a struct
	public int getCurrentPIDCount() {
		return this.currentPIDCount;
	}
	
	public String[] getAutomationFields() {
		return this.automationFields;
	}
	
	public ArrayList<String> getBasicMetadataSchema() {
		return this.basicMetadataSchema;
	}
	
	public ArrayList<String[]> getIDAndFileTypeList() {
		return this.idAndFileTypeList;
	}
	
	public ArrayList<ArrayList<String>> getMetadataFields() {
		return this.metadataFields;
	}
	
	public ArrayList<ArrayList<String>> getMetadata() {
		return this.metadata;
	}
	
	public ArrayList<File> getFilesInDataset() {
		return this.filesInDataset;
	}

	public Object[][] getData() {
		return this.data;
	}
	
	public ArrayList<String> getListOfFilePathsInDataset() {
		return this.listOfFilePathsInDataset;
	}
	
	public ArrayList<String> getListOfFileCorrespondingPIDSInDataset() {
		return this.listOfFileCorrespondingPIDSInDataset;
	}
}

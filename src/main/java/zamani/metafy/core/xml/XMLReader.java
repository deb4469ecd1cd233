/*
 * Reads an XML file of record elements into static lists that other code reads after construction.
 * For each record, the field names and their values go into two matching lists. The constructor
 * resets all static state and parses the file. For each record it calls the two helpers, which
 * append to the current metadataFields and metadata lists; it then stores that pair and starts
 * fresh ones. After the last record it derives the identifier prefix, the data source and the
 * numeric count, so a second reader replaces the first one's results.
 */
package zamani.metafy.core.xml;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLReader {

	/**
	 * Entry i of metadataFieldsList and entry i of metadataList belong to the same record and have
	 * the same length, so a field name and its value share a position.
	 */
	public static ArrayList<ArrayList<String>> metadataFieldsList;
	public static ArrayList<ArrayList<String>> metadataList;
	/**
	 * These are the current record's lists, which both helpers append to. They must be replaced
	 * after each record is stored, or later records would add to lists already stored.
	 */
	static ArrayList<String> metadataFields;
	static ArrayList<String> metadata;
	public static String identifierPrefix;
	public static String sourceOfData;

	/**
	 * Numeric part of the last record's identifier, with leading zeros removed.
	 */
	public static int currentPIDcount;
	static String[] spatialTypes;

	/**
	 * Each array holds the identifier, an empty string, the record's position as text, the literal
	 * "Red" and the camera value, in that order.
	 */
	public static ArrayList<String[]> idAndFileTypeList;

	public XMLReader(String xmlFilePath) {

		idAndFileTypeList = new ArrayList<String[]>();
		metadataFieldsList = new ArrayList<ArrayList<String>>();
		metadataList = new ArrayList<ArrayList<String>>();
		metadataFields = new ArrayList<String>();
		metadata = new ArrayList<String>();

		identifierPrefix = "";
		sourceOfData = "";
		currentPIDcount = 0;

		try {
			File file = new File(xmlFilePath);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the input file
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(file);
			doc.getDocumentElement().normalize();

			// Successive coverage.spatial elements of a record take these names in order; a
			// seventh such element would index past the array and throw.
			spatialTypes = new String[] { "Coverage Spatial Country",
					"Coverage Spatial Name", "Coverage Spatial Structure",
					"Coverage Spatial Position", "Coverage Spatial Part",
					"Coverage Spatial Locality" };

			NodeList recordNodes = doc.getElementsByTagName("record");
			int index = 0;

			for (int s = 0; s < recordNodes.getLength(); s++) {

				Node recordNode = recordNodes.item(s);

				if (recordNode.getNodeType() == Node.ELEMENT_NODE) {

					// The order of these calls sets the field order, so Description is always the
					// first field and Identifier the second.
					getTagValuesDepthTwo(recordNode, "description", "Description");
					String PID = getTagValuesDepthTwo(recordNode, "identifier", "Identifier");
					String[] idAndFileType = new String[5];
					idAndFileType[0] = PID;
					idAndFileType[1] = "";
					idAndFileType[2] = index + "";
					idAndFileType[3] = "Red";
					
					getTagValuesDepthTwo(recordNode, "title", "Title");
					getTagValuesDepthTwo(recordNode, "creator", "Creator");
					getTagValuesDepthTwo(recordNode, "date", "Date");
					getTagValuesDepthTwo(recordNode, "format", "Format");
					getTagValuesDepthTwo(recordNode, "source", "Source");
					getTagValuesDepthTwo(recordNode, "type", "Type");

					getTagValuesDepthTwo(recordNode, "coverage.spatial", "Coverage Spatial");

					getTagValuesDepthThree(recordNode, "position", "Position Latitude", "latitude");
					getTagValuesDepthThree(recordNode, "position", "Position Longitude", "longitude");
					getTagValuesDepthThree(recordNode, "position", "Position Ellipse", "ellipse");

					getTagValuesDepthThree(recordNode, "calibration", "Calibration Date", "date");

					String camera = getTagValuesDepthThree(recordNode, "calibration", "Calibration Camera", "camera");
					idAndFileType[4] = camera;

					getTagValuesDepthThree(recordNode, "calibration", "Calibration Decentering P1", "decentering.p1");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Decentering P2", "decentering.p2");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Distortion Affine B1", "distortion.affine.b1");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Distortion Affine B2", "distortion.affine.b2");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Distortion Radial K1", "distortion.radial.k1");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Distortion Radial K2", "distortion.radial.k2");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Distortion Radial K3", "distortion.radial.k3");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Length Focal", "length.focal");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Pixel Size X", "pixel.size.x");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Pixel Size Y", "pixel.size.y");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Principal Point X", "principal.point.x");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Principal Point Y", "principal.point.y");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Size X", "size.x");
					getTagValuesDepthThree(recordNode, "calibration", "Calibration Size Y", "size.y");

					// The lists are stored as they are and then replaced, so each stored record
					// keeps its own lists.
					metadataFieldsList.add(metadataFields);
					metadataList.add(metadata);

					idAndFileTypeList.add(idAndFileType);

					metadataFields = new ArrayList<String>();
					metadata = new ArrayList<String>();
					index++;

				}
				// The last record's identifier must look like prefix:digits; "ABC:0042" gives
				// prefix "ABC" and count 42, while "000" keeps a single "0". Without a colon this
				// throws, and the catch below passes the failure on.
				if (s == recordNodes.getLength() - 1) {
					String PID = getTagValuesDepthTwo(recordNode, "identifier", "Identifier");
					sourceOfData = getTagValuesDepthTwo(recordNode, "source", "Source");
					String[] splitPID = PID.split(":");
					identifierPrefix = splitPID[0];
					currentPIDcount = Integer.parseInt(splitPID[1].replaceFirst("^0+(?!$)", ""));
				}

			}
		} catch (Exception e) {
			// a missing or malformed file stops the transform, which reports it
			throw new IllegalStateException("Cannot read the records of " + xmlFilePath, e);
		}
	}

	public static String getTagValuesDepthTwo(Node recordNode, String tag,
			String tagFormattedName) {

		Element recordElement = (Element) recordNode;
		// This matches descendants at any depth in document order, so a date inside calibration is
		// also found; the Date branch keeps only the first match.
		NodeList tagElements = recordElement.getElementsByTagName(tag);

		String value = "";
		int spatialTypeIndex = 0;
		int dateIndex = 0;
		for (int i = 0; i < tagElements.getLength(); i++) {
			// An element with no text gives "".
			value = tagElements.item(i).getTextContent();

			if (tag.equals("identifier")) {

				// A colon goes between a letter and a following digit, so "ABC0042" becomes
				// "ABC:0042", while "ABC:0042" stays as it is because the colon is not a letter.
				String PID = value.trim().replaceAll("(?<=\\p{L})(?=\\d)", ":");
				metadata.add(PID);
				metadataFields.add(tagFormattedName);
				// Only the first identifier element is used.
				return PID;
			} else if (tag.equals("description")) {
				metadata.add(value.trim());
				metadataFields.add(tagFormattedName);
				// A description is recorded but its text is not returned.
				return "";
			} else if (tagFormattedName.equals("Coverage Spatial")) {
				// The counter is local, so each call starts again at the first spatial name.
				String spatialName = spatialTypes[spatialTypeIndex];
				metadata.add(value.trim());
				metadataFields.add(spatialName);
				spatialTypeIndex++;

			} else if (tagFormattedName.equals("Date")) {
				if (dateIndex == 0) {
					metadata.add(value.trim());
					metadataFields.add(tagFormattedName);
				}
				dateIndex++;
			} else {
				metadata.add(value.trim());
				metadataFields.add(tagFormattedName);

			}
		}
		// Returns the trimmed text of the last match, or "" when nothing matches; for Date this is
		// the last date found, even though only the first was recorded.
		return value.trim();

	}

	public static String getTagValuesDepthThree(Node recordNode, String tag,
			String tagFormattedName, String tagChild) {
		Element recordElement = (Element) recordNode;
		NodeList tagElements = recordElement.getElementsByTagName(tag);

		String value = "";

		if (tagElements.getLength() != 0) {

			// Only the first matching parent is searched, so children of a second position or
			// calibration element are ignored.
			Element parentElement = (Element) tagElements.item(0);

			NodeList list = parentElement.getElementsByTagName(tagChild);

			for (int i = 0; i < list.getLength(); i++) {
				value = list.item(i).getTextContent();
				metadata.add(value.trim());
				metadataFields.add(tagFormattedName);
			}
			// Unlike the depth-two helper, this value is not trimmed, so the camera stored by the
			// constructor keeps any surrounding whitespace.
			return value;
		} else {
			return value;
		}

	}
}

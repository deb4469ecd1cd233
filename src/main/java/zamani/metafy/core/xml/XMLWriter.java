/*
 * Builds Fedora FOXML object descriptions as in-memory DOM trees and writes each one to a file
 * through an identity Transformer. writeXMLFile turns two parallel lists of field names and values
 * into a digital object. That object gets a Dublin Core datastream, a RELS-EXT membership link to
 * the given collection and a FILE datastream with size and paths, plus POSITION and CALIBRATION
 * datastreams when the field names call for them; calibration element names come from toCamelCase.
 * The other two writers build collection objects from plain strings: a country collection linked
 * to a fixed parent PID, and a site collection linked to a country collection PID and carrying its
 * coordinates. Each call builds its own document, so the methods share no state and can be called
 * in any order.
 */
package zamani.metafy.core.xml;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds only static methods and no fields; each writer repeats the same build-then-transform
 * pattern on its own document.
 */
public class XMLWriter {

	/**
	 * Writes XML file with a default structure.
	 * 
	 * @param metadataFields
	 *            : ArrayList with metadata field names.
	 * @param metadata
	 *            : ArrayList with metadata values.
	 * @param outputfilePath
	 *            : Path of the XML file.
	 * @param collectionPID
	 *            : Collection PID.
	 * @param filePathServer
	 *            : Output file path server
	 * @param filePathClient
	 *            : Output file path client
	 * @param fileSize
	 *            : The size of the file in bytes
	 */
	@SuppressWarnings({ "resource", "unused" })
	public static void writeXMLFile(ArrayList<String> metadataFields,
			ArrayList<String> metadata, String outputfilePath,
			String collectionPID, String filePathServer, String filePathClient,
			String fileSize) {

		// Parser and transformer errors, such as an output path that cannot be written, are passed
		// on to the caller, as are unchecked exceptions from the list and DOM calls.
		try {

			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			// createElement makes a node with no namespace, so a name such as foxml:digitalObject
			// is just a name containing a colon; the xmlns attributes set by hand below are what
			// bind the prefixes in the written file.
			Element rootElement = doc.createElement("foxml:digitalObject");
			doc.appendChild(rootElement);
			// metadataFields must contain the exact string Identifier: indexOf returns the first
			// match, and with no match it returns -1, so metadata.get(-1) throws
			// IndexOutOfBoundsException before any file is written.
			rootElement.setAttribute("VERSION", "1.1");
			// PID is taken from the Identifier field.
			rootElement.setAttribute("PID", metadata
					.get(metadataFields.indexOf("Identifier")));
			rootElement.setAttribute("xmlns:foxml",
					"info:fedora/fedora-system:def/foxml#");
			rootElement.setAttribute("xmlns:xsi",
					"http://www.w3.org/2001/XMLSchema-instance");
			rootElement
					.setAttribute(
							"xsi:schemaLocation",
							"info:fedora/fedora-system:def/foxml# http://www.fedora.info/definitions/1/0/foxml1-1.xsd");

			// Object Properties
			Element objectProperties = doc.createElement("foxml:objectProperties");
			rootElement.appendChild(objectProperties);
			
			Element stateProperty = doc.createElement("foxml:property");
			objectProperties.appendChild(stateProperty);
			stateProperty.setAttribute("NAME", "info:fedora/fedora-system:def/model#state");
			stateProperty.setAttribute("VALUE", "Active");
			
			Element labelProperty = doc.createElement("foxml:property");
			objectProperties.appendChild(labelProperty);
			labelProperty.setAttribute("NAME", "info:fedora/fedora-system:def/model#label");
			// The label is the third metadata value, chosen by position rather than by field name,
			// so metadata must hold at least three entries; with fields Identifier, Creator, Title
			// the label would be the Title value.
			labelProperty.setAttribute("VALUE", metadata.get(2));

			// Dublin Core Datastream.
			Element datastream = doc.createElement("foxml:datastream");
			rootElement.appendChild(datastream);
			datastream.setAttribute("ID", "DC");
			datastream.setAttribute("STATE", "A");
			// In FOXML, control group X means the content is inline XML, which is why each
			// datastream here carries a foxml:xmlContent child holding the data itself.
			datastream.setAttribute("CONTROL_GROUP", "X");

			Element datastreamVersion = doc.createElement("foxml:datastreamVersion");
			datastream.appendChild(datastreamVersion);
			datastreamVersion.setAttribute("FORMAT_URI",
					"http://www.openarchives.org/OAI/2.0/oai_dc/");
			datastreamVersion.setAttribute("ID", "DC.1");
			datastreamVersion.setAttribute("MIMETYPE", "text/xml");
			datastreamVersion.setAttribute("LABEL",
					"Dublin Core Record for this object");

			Element xmlContent = doc.createElement("foxml:xmlContent");
			datastreamVersion.appendChild(xmlContent);

			// The loop below gives oai_dc:dc one dc: child for each ordinary metadata field; the
			// two declarations here bind both prefixes used inside it.
			Element dc = doc.createElement("oai_dc:dc");
			xmlContent.appendChild(dc);
			dc.setAttribute("xmlns:oai_dc",
					"http://www.openarchives.org/OAI/2.0/oai_dc/");
			dc.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");

			// Complex datastreams
			boolean calibrationSettings = false, calibrationSettingsClose = false;
			// Each pair of flags tracks a run of matching field names: the first is true while the
			// loop is inside a run, the second records that a run has ended and that its
			// datastream must be written after the loop.
			boolean positionSettings = false, positionSettingsClose = false;
			// -1 means no matching field seen yet; the first match stores its index, and once the
			// group element is created the value becomes -2, so each group element is built once
			// per call even when matching fields come in separate runs.
			int positionInitialIndex = -1;
			int calibrationInitialIndex = -1;
			// Declared outside the loop because they are filled across iterations and attached to
			// the document only after the FILE datastream.
			Element calibrationField = null;
			Element positionField = null;
			// Add the metadata and check complex datastreams
			int index = 0;
			// Walks the names in order, with index pointing at the matching value, so metadata
			// must be at least as long as metadataFields or metadata.get(index) throws
			// IndexOutOfBoundsException. Example: Identifier, Title, Position Latitude, Position
			// Longitude, Calibration Focal Length, Format gives dc:identifier, dc:title, a
			// position element holding latitude and longitude, a calibration element holding
			// focalLength, and dc:format.
			for (String fieldName : metadataFields) {

				String fieldNameFormatted = "";
				// If the field contains the string Position
				if (fieldName.contains("Position")
						&& !fieldName.contains("Coverage")) {
					// Set the flag position to true
					positionSettings = true;
					if (positionInitialIndex == -1) {
						positionInitialIndex = index;
					}
					// If the position settings end, close them
				} else if (positionSettings) {
					// The first non-position field after a run ends it and marks POSITION for
					// writing; position fields that appear again later reopen the run and join the
					// same element.
					positionSettings = false;
					positionSettingsClose = true;

				}
				// Unlike the position test this one has no exclusion, so any name containing
				// Calibration anywhere joins the calibration group; a name that passes both tests
				// goes into both groups and gets no dc: element.
				if (fieldName.contains("Calibration")) {
					calibrationSettings = true;
					if (calibrationInitialIndex == -1) {
						calibrationInitialIndex = index;
					}
					// Here is the only complicated part: to discriminate the
					// calibration settings. Although we can assume that the
					// calibration settings are next to each other, we cannot
					// assume that all the
					// calibration fields are in a unique sequence, since some
					// of the are dependent on the others.
				} else if (calibrationSettings) {
					// Calibration settings flag to false
					calibrationSettings = false;
					// Marks CALIBRATION for writing once a non-calibration field follows a run; a
					// later run reuses calibrationField, so calibration fields spread over several
					// runs still end up in one element.
					calibrationSettingsClose = true;

				}
				// True only on the first position field, because positionInitialIndex is then set
				// to -2 and this test fails from then on.
				if (positionSettings && positionInitialIndex > -1) {
					positionField = doc.createElement("position");
					positionInitialIndex = -2;
				}
				// Same one-time creation as for the position element.
				if (calibrationSettings && calibrationInitialIndex > -1) {
					calibrationField = doc.createElement("calibration");
					calibrationInitialIndex = -2;
				}

				if (calibrationSettings) {
					// Strip the first word (Calibration) from the field name
					if (fieldName.contains(" ")) {
						// Example: Calibration Focal Length becomes focal length and then
						// focalLength. The space test looks at the original name, so Calibration
						// Model also goes through toCamelCase and comes out as model.
						fieldNameFormatted = toCamelCase(fieldName.replace(
								"Calibration ", "").toLowerCase());
					} else {
						// Without a space there is no "Calibration " to strip, so the whole name
						// is only lowercased, as Calibration becoming calibration.
						fieldNameFormatted = fieldName.replace("Calibration ",
								"").toLowerCase();
					}
					// Calibration field
					Element field = doc.createElement(fieldNameFormatted);
					// Add the metadata value
					String metadataValue = metadata.get(index) == null ? ""
							: metadata.get(index);
					field.appendChild(doc.createTextNode(metadataValue));
					// Append the field to the calibration element
					calibrationField.appendChild(field);
					// Close the calibration settings at the second to last
					// field
					if (metadataFields.size() == index + 2) {
						// With 6 fields this fires at index 4, which covers a run reaching the end
						// of the list, where no later field exists to trigger the else branch
						// above.
						calibrationSettingsClose = true;
					}

				}
				// See if the position settings contain field names
				if (positionSettings) {

					// Strip the first word (Position) from the field name
					if (fieldName.contains(" ")) {
						// Every "Position " is removed and no camel casing is applied, so Position
						// Latitude becomes latitude; a remainder that still contains a space keeps
						// it, and createElement rejects such a name with a DOMException.
						fieldNameFormatted = fieldName.replace("Position ", "")
								.toLowerCase();
					} else {
						// A bare Position field becomes a position element nested inside the
						// group's own position element.
						fieldNameFormatted = fieldName.toLowerCase();
					}
					Element field = doc.createElement(fieldNameFormatted);
					// Add the metadata value
					String metadataValue = metadata.get(index) == null ? ""
							: metadata.get(index);
					field.appendChild(doc.createTextNode(metadataValue));
					// Append the field to the position element
					positionField.appendChild(field);
					// Close the position settings at the second to last
					// field
					if (metadataFields.size() == index + 2) {
						// Same end-of-list trigger as the one in the calibration branch.
						positionSettingsClose = true;
					}

				}
				if (!positionSettings && !calibrationSettings) {
					// See if the field contains spaces
					if (fieldName.contains(" ")) {
						// Only the first word is kept, so Date Created becomes dc:date; two names
						// sharing a first word give two sibling elements with the same name, both
						// kept in order.
						fieldNameFormatted = fieldName.split(" ")[0]
								.toLowerCase();
					} else {
						fieldNameFormatted = fieldName.toLowerCase();
					}

					Element field = doc.createElement("dc:" + fieldNameFormatted);
					// Missing values become empty text
					String metadataValue = metadata.get(index) == null ? ""
							: metadata.get(index);
					field.appendChild(doc.createTextNode(metadataValue));
					dc.appendChild(field);
				}
				// Incremented on every path so that index stays aligned with the current field and
				// its value.
				index++;
			}

			// RDF Datastream.
			Element rdfDatastream = doc.createElement("foxml:datastream");
			// Appended after DC, so the file lists its datastreams as DC, RELS-EXT, FILE, then
			// POSITION and CALIBRATION when they are present.
			rootElement.appendChild(rdfDatastream);
			rdfDatastream.setAttribute("ID", "RELS-EXT");
			rdfDatastream.setAttribute("STATE", "A");
			rdfDatastream.setAttribute("CONTROL_GROUP", "X");

			Element rdfDatastreamVersion = doc
					.createElement("foxml:datastreamVersion");
			rdfDatastream.appendChild(rdfDatastreamVersion);
			rdfDatastreamVersion.setAttribute("FORMAT_URI",
					"info:fedora/fedora-system:FedoraRELSExt-1.0");
			rdfDatastreamVersion.setAttribute("ID", "RELS-EXT.0");
			rdfDatastreamVersion.setAttribute("MIMETYPE", "application/rdf+xml");
			rdfDatastreamVersion.setAttribute("LABEL",
					"RDF Statements about this object");

			Element rdfXmlContent = doc.createElement("foxml:xmlContent");
			rdfDatastreamVersion.appendChild(rdfXmlContent);

			Element rdf = doc.createElement("rdf:RDF");
			rdfXmlContent.appendChild(rdf);
			rdf.setAttribute("xmlns:fedora-model",
					"info:fedora/fedora-system:def/model#");
			rdf.setAttribute("xmlns:rdf",
					"http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			rdf.setAttribute("xmlns:rel",
					"info:fedora/fedora-system:def/relations-external#");

			Element rdfDescription = doc.createElement("rdf:Description");
			rdf.appendChild(rdfDescription);
			// rdf:about names the object by its PID, the Identifier field's value.
			rdfDescription.setAttribute("rdf:about", "info:fedora/"
					+ metadata.get(metadataFields.indexOf("Identifier")));

			Element relCollection = doc.createElement("rel:isMemberOf");
			rdfDescription.appendChild(relCollection);
			// The info:fedora/ prefix is added here, so collectionPID is expected as a bare PID.
			relCollection.setAttribute("rdf:resource", "info:fedora/"
					+ collectionPID);

			// FILE (site file) Datastream.
			Element fileDatastream = doc.createElement("foxml:datastream");
			rootElement.appendChild(fileDatastream);
			fileDatastream.setAttribute("ID", "FILE");
			fileDatastream.setAttribute("STATE", "A");
			fileDatastream.setAttribute("CONTROL_GROUP", "X");

			Element fileDatastreamVersion = doc
					.createElement("foxml:datastreamVersion");
			fileDatastream.appendChild(fileDatastreamVersion);
			fileDatastreamVersion.setAttribute("ID", "FILE1.0");
			fileDatastreamVersion.setAttribute("MIMETYPE", "text/xml");
			fileDatastreamVersion.setAttribute("LABEL",
					"File info about this object");

			Element fileXmlContent = doc.createElement("foxml:xmlContent");
			fileDatastreamVersion.appendChild(fileXmlContent);

			// The file element holds fileSize, filePathClient and filePathServer as text, in that
			// order; the size arrives as a string and is written without any check or conversion.
			Element fileElement = doc.createElement("file");
			fileXmlContent.appendChild(fileElement);
			// Adding file size
			Element sizeElement = doc.createElement("size");
			sizeElement.appendChild(doc.createTextNode(fileSize));
			fileElement.appendChild(sizeElement);

			// Adding file path in client
			Element clientPathElement = doc.createElement("client_path");
			clientPathElement.appendChild(doc.createTextNode(filePathClient));
			fileElement.appendChild(clientPathElement);

			// Adding file path in server
			Element serverPathElement = doc.createElement("server_path");
			serverPathElement.appendChild(doc.createTextNode(filePathServer));
			fileElement.appendChild(serverPathElement);

			// Writing the complex datastreams
			if (positionSettingsClose) {
				// POSITION Datastream.
				Element positionDatastream = doc
						.createElement("foxml:datastream");
				rootElement.appendChild(positionDatastream);
				positionDatastream.setAttribute("ID", "POSITION");
				positionDatastream.setAttribute("STATE", "A");
				positionDatastream.setAttribute("CONTROL_GROUP", "X");

				Element positionDatastreamVersion = doc
						.createElement("foxml:datastreamVersion");
				positionDatastream.appendChild(positionDatastreamVersion);
				positionDatastreamVersion.setAttribute("ID", "POSITION1.0");
				positionDatastreamVersion.setAttribute("MIMETYPE", "text/xml");
				positionDatastreamVersion.setAttribute("LABEL",
						"Position info about this object");

				Element positionXmlContent = doc.createElement("foxml:xmlContent");
				positionDatastreamVersion.appendChild(positionXmlContent);
				// positionField was built during the loop and is attached only now; it is non-null
				// here because the close flag can only be set after a position field has created
				// it.
				positionXmlContent.appendChild(positionField);
			}

			// A calibration run made up of the last field alone sets neither trigger, so its
			// element is built but never attached and no CALIBRATION datastream is written.
			if (calibrationSettingsClose) {
				// CALIBRATION Datastream.
				Element calibrationDatastream = doc
						.createElement("foxml:datastream");
				rootElement.appendChild(calibrationDatastream);
				calibrationDatastream.setAttribute("ID", "CALIBRATION");
				calibrationDatastream.setAttribute("STATE", "A");
				calibrationDatastream.setAttribute("CONTROL_GROUP", "X");

				Element calibrationDatastreamVersion = doc
						.createElement("foxml:datastreamVersion");
				calibrationDatastream.appendChild(calibrationDatastreamVersion);
				calibrationDatastreamVersion.setAttribute("ID",
						"CALIBRATION1.0");
				calibrationDatastreamVersion.setAttribute("MIMETYPE",
						"text/xml");
				calibrationDatastreamVersion.setAttribute("LABEL",
						"Calibration info about this object");

				Element calibrationXmlContent = doc.createElement("foxml:xmlContent");
				calibrationDatastreamVersion.appendChild(calibrationXmlContent);
				calibrationXmlContent.appendChild(calibrationField);
			}

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// newTransformer with no stylesheet gives an identity transform, so the tree is
			// written as it stands; no output properties are set.
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(outputfilePath));

			transformer.transform(source, result);

		} catch (ParserConfigurationException pce) {
			// Builder configuration failures become an unchecked IllegalStateException with the
			// original as its cause, so the method declares no checked exceptions.
			throw new IllegalStateException(pce);
		} catch (TransformerException tfe) {
			throw new IllegalStateException(tfe);
		}
	}

	/**
	 * Joins the space separated words of a sentence in camel case.
	 * 
	 * @param sentence
	 *            : Space separated words
	 * @return The camel case string
	 */
	public static String toCamelCase(String sentence) {
		String out = "";
		// split drops trailing empty strings but keeps leading and inner ones, so a sentence with
		// two spaces in a row yields an empty middle token.
		String[] splitSentence = sentence.split(" ");
		for (int i = 0; i < splitSentence.length; i++) {
			String temp;
			// The first word is copied unchanged, so case is only ever raised, never lowered:
			// focal length gives focalLength, and Focal length keeps its capital F.
			if (i == 0) {
				temp = splitSentence[i];
				out += temp;
			} else {
				temp = splitSentence[i];
				// Format the first letter to uppercase
				temp = temp.substring(0, 1).toUpperCase() + temp.substring(1);
				out += temp;
			}
		}
		// A sentence with no spaces comes back unchanged.
		return out;
	}

	/**
	 * Writes the XML file for a country collection
	 * 
	 * @param filePath
	 *            : Path of the output XML file
	 * @param collectionPID
	 *            : Collection PID
	 */
	public static void writeXMLCountryCollectionFile(String filePath,
			String collectionPID, String country) {

		try {

			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("foxml:digitalObject");
			doc.appendChild(rootElement);
			rootElement.setAttribute("VERSION", "1.1");
			// The PID comes straight from the argument, with no lookup in a field list as
			// writeXMLFile does.
			rootElement.setAttribute("PID", collectionPID);
			rootElement.setAttribute("xmlns:foxml",
					"info:fedora/fedora-system:def/foxml#");
			rootElement.setAttribute("xmlns:rdf",
					"http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			// This binding for rel on the root is overridden inside rdf:RDF, which redeclares rel
			// with the Fedora relations-external namespace; under XML scoping the inner
			// declaration governs rel:isMemberOf and rel:isCollection.
			rootElement.setAttribute("xmlns:rel",
					"http://www.nsdl.org/ontologies/relationships#");
			rootElement.setAttribute("xmlns:xsi",
					"http://www.w3.org/2001/XMLSchema-instance");
			rootElement
					.setAttribute(
							"xsi:schemaLocation",
							"info:fedora/fedora-system:def/foxml# http://www.fedora.info/definitions/1/0/foxml1-1.xsd");

			// Object Properties
			Element objectProperties = doc
					.createElement("foxml:objectProperties");
			rootElement.appendChild(objectProperties);

			Element stateProperty = doc.createElement("foxml:property");
			objectProperties.appendChild(stateProperty);
			stateProperty.setAttribute("NAME",
					"info:fedora/fedora-system:def/model#state");
			stateProperty.setAttribute("VALUE", "Active");

			Element labelProperty = doc.createElement("foxml:property");
			objectProperties.appendChild(labelProperty);
			labelProperty.setAttribute("NAME",
					"info:fedora/fedora-system:def/model#label");
			// Example: the country Kenya gives both the label and the dc:title the text Kenya
			// Collection.
			labelProperty.setAttribute("VALUE", country + " Collection");

			// Dublin Core Datastream.
			Element datastream = doc.createElement("foxml:datastream");
			rootElement.appendChild(datastream);
			datastream.setAttribute("ID", "DC");
			datastream.setAttribute("STATE", "A");
			datastream.setAttribute("CONTROL_GROUP", "X");

			Element datastreamVersion = doc
					.createElement("foxml:datastreamVersion");
			datastream.appendChild(datastreamVersion);
			datastreamVersion.setAttribute("FORMAT_URI",
					"http://www.openarchives.org/OAI/2.0/oai_dc/");
			datastreamVersion.setAttribute("ID", "DC1.0");
			datastreamVersion.setAttribute("MIMETYPE", "text/xml");
			datastreamVersion.setAttribute("LABEL",
					"Dublin Core Record for this object");

			Element xmlContent = doc.createElement("foxml:xmlContent");
			datastreamVersion.appendChild(xmlContent);

			Element dc = doc.createElement("oai_dc:dc");
			xmlContent.appendChild(dc);
			dc.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
			dc.setAttribute("xmlns:oai_dc",
					"http://www.openarchives.org/OAI/2.0/oai_dc/");


			Element titleField = doc.createElement("dc:title");
			titleField.appendChild(doc.createTextNode(country + " Collection"));
			dc.appendChild(titleField);

			Element identifierField = doc.createElement("dc:identifier");
			identifierField.appendChild(doc.createTextNode(collectionPID));
			dc.appendChild(identifierField);

			// The bare country name goes into dc:spatial, separate from the suffixed title.
			Element countryField = doc.createElement("dc:spatial");
			countryField.appendChild(doc.createTextNode(country));
			dc.appendChild(countryField);


			// RDF Datastream.
			Element rdfDatastream = doc.createElement("foxml:datastream");
			rootElement.appendChild(rdfDatastream);
			rdfDatastream.setAttribute("ID", "RELS-EXT");
			rdfDatastream.setAttribute("STATE", "A");
			rdfDatastream.setAttribute("CONTROL_GROUP", "X");

			Element rdfDatastreamVersion = doc
					.createElement("foxml:datastreamVersion");
			rdfDatastream.appendChild(rdfDatastreamVersion);
			rdfDatastreamVersion.setAttribute("FORMAT_URI",
					"info:fedora/fedora-system:FedoraRELSExt-1.0");
			rdfDatastreamVersion.setAttribute("ID", "RELS-EXT.0");
			rdfDatastreamVersion.setAttribute("MIMETYPE", "application/rdf+xml");
			rdfDatastreamVersion.setAttribute("LABEL",
					"RDF Statements about this object");

			Element rdfXmlContent = doc.createElement("foxml:xmlContent");
			rdfDatastreamVersion.appendChild(rdfXmlContent);

			Element rdf = doc.createElement("rdf:RDF");
			rdfXmlContent.appendChild(rdf);
			rdf.setAttribute("xmlns:fedora-model",
					"info:fedora/fedora-system:def/model#");
			rdf.setAttribute("xmlns:rdf",
					"http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			rdf.setAttribute("xmlns:rel",
					"info:fedora/fedora-system:def/relations-external#");

			Element rdfDescription = doc.createElement("rdf:Description");
			rdf.appendChild(rdfDescription);
			rdfDescription.setAttribute("rdf:about", "info:fedora/"
					+ collectionPID);

			Element relMemberOf = doc.createElement("rel:isMemberOf");
			rdfDescription.appendChild(relMemberOf);
			// Each country collection becomes a member of the same fixed parent PID, while site
			// collections point at a country PID passed in.
			relMemberOf.setAttribute("rdf:resource",
					"info:fedora/zamaniProjectCollection:1");
		

			// The flag is carried as the text true rather than as an attribute, marking this
			// object as a collection in its own right.
			Element relCollection = doc.createElement("rel:isCollection");
			relCollection.appendChild(doc.createTextNode("true"));
			rdfDescription.appendChild(relCollection);

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(filePath));

			transformer.transform(source, result);

		} catch (ParserConfigurationException pce) {
			throw new IllegalStateException(pce);
		} catch (TransformerException tfe) {
			throw new IllegalStateException(tfe);
		}
	}

	/**
	 * Writes the XML file for a site collection
	 * 
	 * @param filePath
	 *            : Path of the output XML file
	 * @param collectionPID
	 *            : Collection PID
	 */
	public static void writeXMLSiteCollectionFile(String filePath,
			String collectionPID, String countryCollectionPID, String siteName,
			String siteLatitude, String siteLongitude, String country) {

		try {

			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("foxml:digitalObject");
			doc.appendChild(rootElement);
			rootElement.setAttribute("VERSION", "1.1");
			// As in the country writer, the PID is the argument itself, and the same value also
			// fills dc:identifier and rdf:about below.
			rootElement.setAttribute("PID", collectionPID);
			rootElement.setAttribute("xmlns:foxml",
					"info:fedora/fedora-system:def/foxml#");
			rootElement.setAttribute("xmlns:xsi",
					"http://www.w3.org/2001/XMLSchema-instance");
			rootElement
					.setAttribute(
							"xsi:schemaLocation",
							"info:fedora/fedora-system:def/foxml# http://www.fedora.info/definitions/1/0/foxml1-1.xsd");
			rootElement.setAttribute("xmlns:rdf",
					"http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			// The same override applies here: the rel binding redeclared inside rdf:RDF governs
			// the relation elements.
			rootElement.setAttribute("xmlns:rel",
					"http://www.nsdl.org/ontologies/relationships#");

			// Object Properties
			Element objectProperties = doc
					.createElement("foxml:objectProperties");
			rootElement.appendChild(objectProperties);

			Element stateProperty = doc.createElement("foxml:property");
			objectProperties.appendChild(stateProperty);
			stateProperty.setAttribute("NAME",
					"info:fedora/fedora-system:def/model#state");
			stateProperty.setAttribute("VALUE", "Active");

			Element labelProperty = doc.createElement("foxml:property");
			objectProperties.appendChild(labelProperty);
			labelProperty.setAttribute("NAME",
					"info:fedora/fedora-system:def/model#label");
			// Example: a site named Lamu gets the label and dc:title Lamu Collection, while the
			// bare name goes into dc:spatial.
			labelProperty.setAttribute("VALUE", siteName + " Collection");

			// Dublin Core Datastream.
			Element datastream = doc.createElement("foxml:datastream");
			rootElement.appendChild(datastream);
			datastream.setAttribute("ID", "DC");
			datastream.setAttribute("STATE", "A");
			datastream.setAttribute("CONTROL_GROUP", "X");

			Element datastreamVersion = doc
					.createElement("foxml:datastreamVersion");
			datastream.appendChild(datastreamVersion);
			datastreamVersion.setAttribute("FORMAT_URI",
					"http://www.openarchives.org/OAI/2.0/oai_dc/");
			datastreamVersion.setAttribute("ID", "DC1.0");
			datastreamVersion.setAttribute("MIMETYPE", "text/xml");
			datastreamVersion.setAttribute("LABEL",
					"Dublin Core Record for this object");

			Element xmlContent = doc.createElement("foxml:xmlContent");
			datastreamVersion.appendChild(xmlContent);

			Element dc = doc.createElement("oai_dc:dc");
			xmlContent.appendChild(dc);
			dc.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
			dc.setAttribute("xmlns:oai_dc",
					"http://www.openarchives.org/OAI/2.0/oai_dc/");

			Element titleField = doc.createElement("dc:title");
			titleField.appendChild(doc.createTextNode(siteName + " Collection"));
			dc.appendChild(titleField);

			Element identifierField = doc.createElement("dc:identifier");
			identifierField.appendChild(doc.createTextNode(collectionPID));
			dc.appendChild(identifierField);

			Element countryField = doc.createElement("dc:spatial");
			countryField.appendChild(doc.createTextNode(country));
			dc.appendChild(countryField);
			// The site name is a dc:spatial of its own, after the country's.
			Element siteNameField = doc.createElement("dc:spatial");
			siteNameField.appendChild(doc.createTextNode(siteName));
			dc.appendChild(siteNameField);

			// RDF Datastream.
			Element rdfDatastream = doc.createElement("foxml:datastream");
			rootElement.appendChild(rdfDatastream);
			rdfDatastream.setAttribute("ID", "RELS-EXT");
			rdfDatastream.setAttribute("STATE", "A");
			rdfDatastream.setAttribute("CONTROL_GROUP", "X");

			Element rdfDatastreamVersion = doc
					.createElement("foxml:datastreamVersion");
			rdfDatastream.appendChild(rdfDatastreamVersion);
			rdfDatastreamVersion.setAttribute("FORMAT_URI",
					"info:fedora/fedora-system:FedoraRELSExt-1.0");
			rdfDatastreamVersion.setAttribute("ID", "RELS-EXT.0");
			rdfDatastreamVersion.setAttribute("MIMETYPE", "application/rdf+xml");
			rdfDatastreamVersion.setAttribute("LABEL",
					"RDF Statements about this object");

			Element rdfXmlContent = doc.createElement("foxml:xmlContent");
			rdfDatastreamVersion.appendChild(rdfXmlContent);

			Element rdf = doc.createElement("rdf:RDF");
			rdfXmlContent.appendChild(rdf);
			rdf.setAttribute("xmlns:fedora-model",
					"info:fedora/fedora-system:def/model#");
			rdf.setAttribute("xmlns:rdf",
					"http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			rdf.setAttribute("xmlns:rel",
					"info:fedora/fedora-system:def/relations-external#");

			Element rdfDescription = doc.createElement("rdf:Description");
			rdf.appendChild(rdfDescription);
			rdfDescription.setAttribute("rdf:about", "info:fedora/"
					+ collectionPID);

			Element relMemberOf = doc.createElement("rel:isMemberOf");
			rdfDescription.appendChild(relMemberOf);
			// The site joins its country collection; countryCollectionPID is expected without the
			// info:fedora/ prefix, which is added here.
			relMemberOf.setAttribute("rdf:resource", "info:fedora/"
					+ countryCollectionPID);

			Element relCollection = doc.createElement("rel:isCollection");
			relCollection.appendChild(doc.createTextNode("true"));
			rdfDescription.appendChild(relCollection);

			// SITE Datastream.
			Element siteDatastream = doc.createElement("foxml:datastream");
			rootElement.appendChild(siteDatastream);
			siteDatastream.setAttribute("ID", "SITE");
			siteDatastream.setAttribute("STATE", "A");
			siteDatastream.setAttribute("CONTROL_GROUP", "X");

			Element siteDatastreamVersion = doc
					.createElement("foxml:datastreamVersion");
			siteDatastream.appendChild(siteDatastreamVersion);
			siteDatastreamVersion.setAttribute("ID", "SITE1.0");
			siteDatastreamVersion.setAttribute("MIMETYPE", "text/xml");
			siteDatastreamVersion.setAttribute("LABEL",
					"Site info about this object");

			Element siteXmlContent = doc.createElement("foxml:xmlContent");
			siteDatastreamVersion.appendChild(siteXmlContent);

			Element siteElement = doc.createElement("site");
			siteXmlContent.appendChild(siteElement);

			Element countryElement = doc.createElement("country");
			countryElement.appendChild(doc.createTextNode(country));
			siteElement.appendChild(countryElement);

			Element siteNameElement = doc.createElement("name");
			siteNameElement.appendChild(doc.createTextNode(siteName));
			siteElement.appendChild(siteNameElement);

			Element positionElement = doc.createElement("position");
			siteElement.appendChild(positionElement);

			Element siteLatitudeElement = doc.createElement("latitude");
			siteLatitudeElement.appendChild(doc.createTextNode(siteLatitude));
			positionElement.appendChild(siteLatitudeElement);

			Element siteLongitudeElement = doc.createElement("longitude");
			siteLongitudeElement.appendChild(doc.createTextNode(siteLongitude));
			positionElement.appendChild(siteLongitudeElement);

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(filePath));

			// The file is opened only here, after the whole tree is built, so a failure at an
			// earlier step leaves no output file; a transform failure surfaces as
			// IllegalStateException.
			transformer.transform(source, result);

		} catch (ParserConfigurationException pce) {
			throw new IllegalStateException(pce);
		} catch (TransformerException tfe) {
			throw new IllegalStateException(tfe);
		}
	}

}

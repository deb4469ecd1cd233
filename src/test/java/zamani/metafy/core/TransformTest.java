/*
 * Checks the Aluka transform end to end, and its two parsers on their own. The first test builds a
 * share folder of images named after their records and fills the transform window's fields by
 * position. It waits for the window to be disposed, then reads the written .metafy back with
 * Deserializer. The other tests construct XMLReader and ErrorFormatter on sample files. Each
 * construction leaves its results in static fields, which the assertions read right after.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

import zamani.metafy.core.data.ErrorFormatter;
import zamani.metafy.core.persistence.Deserializer;
import zamani.metafy.core.persistence.MetadataStore;
import zamani.metafy.core.xml.XMLReader;

/** Tools > Transform Aluka Metadata... */
public class TransformTest extends MetafyTestSupport {

	@Test
	public void transformWritesAMetafyWhoseRecordsPointAtExistingFiles() throws Exception {
		File share = temp.newFolder("share");
		File images = new File(share, "aluka/data/img");
		images.mkdirs();
		// File names start with the record id without its colon, abc0001 for abc:0001, matching
		// the paths the error file lists.
		Files.copy(resource("dataset/a.jpg").toPath(), new File(images, "abc0001_gate.jpg").toPath());
		Files.copy(resource("dataset/c.png").toPath(), new File(images, "abc0002.png").toPath());
		File output = temp.newFolder("transformed");

		JFrame window = openWindow(Main.transformAlukaMetadata, () -> Main.transformAlukaMetadataWindow);
		List<JTextField> fields = find(window.getContentPane(), JTextField.class);
		onEdt(() -> {
			// Fields 5 to 9 are taken by position: share root, XML, error file, data directory and
			// output folder. Reordering the window's text fields breaks this.
			fields.get(5).setText(share.getPath());
			fields.get(6).setText(resource("aluka.xml").getPath());
			fields.get(7).setText(resource("aluka_errors.txt").getPath());
			fields.get(8).setText(new File(share, "aluka/data").getPath());
			fields.get(9).setText(output.getPath());
			button(window.getContentPane(), "Transform").doClick();
			return null;
		});
		// The window stops being displayable once it is disposed, which here marks the end of the
		// transform.
		waitFor("the transform", () -> !window.isDisplayable());

		// The output folder is named from the country and the camel-cased site, so "Musawwarat
		// es-Sufra" gives MusawwaratEsSufra, as in RulesTest.
		MetadataStore store = new Deserializer(new File(output, "Sudan_MusawwaratEsSufra_transformed/MusawwaratEsSufra.metafy").getPath()).deserializeMetadata();
		assertEquals(Arrays.asList("abc:0001", "abc:0002"), store.getListOfFileCorrespondingPIDSInDataset());
		// The error file's data/img/abc0001_gate.jpg is joined to the data directory at the
		// overlapping "data", which lands on the copied image.
		assertEquals(new File(images, "abc0001_gate.jpg"), store.getFilesInDataset().get(0));
		assertTrue(store.getFilesInDataset().get(1).exists());
		ArrayList<String> fieldNames = store.getMetadataFields().get(0);
		assertEquals("33.42", store.getMetadata().get(0).get(fieldNames.indexOf("Position Longitude")));
		assertEquals("jpg", store.getIDAndFileTypeList().get(0)[1]);
		// The first automation field holds the id prefix abc.
		assertEquals("abc", store.getAutomationFields()[0]);
		assertEquals(3, store.getCurrentPIDCount());
		assertTrue(store.getData()[1][1].toString().endsWith("for [img/<b>abc0002.png</b>]"));
	}

	@Test
	public void alukaFilesParse() throws Exception {
		new XMLReader(resource("aluka.xml").getPath());
		// Nested calibration elements become fields named with the parent's name as a prefix.
		assertEquals(Arrays.asList("Description", "Identifier", "Title", "Creator", "Date", "Format", "Source", "Type",
				"Coverage Spatial Country", "Calibration Date", "Calibration Camera", "Calibration Length Focal"),
				XMLReader.metadataFieldsList.get(1));
		assertEquals("2014-05-02", XMLReader.metadataList.get(1).get(4));
		assertEquals("Cam 5", XMLReader.idAndFileTypeList.get(1)[4]);
		assertEquals("Musawwarat es-Sufra", XMLReader.metadataList.get(0).get(9));
		assertEquals("Survey archive", XMLReader.sourceOfData);

		new ErrorFormatter(resource("aluka_errors.txt").getPath());
		// Ids and paths come from the error file in its order.
		assertEquals(Arrays.asList("abc:0001", "abc:0002"), ErrorFormatter.PIDList);
		assertArrayEquals(new String[] { "data/img/abc0001_gate.jpg", "data/img/abc0002.png" }, ErrorFormatter.filePathList.toArray());
	}

	@Test
	public void emptyElementsAndLinesWithoutAFileAreKept() throws Exception {
		File xml = temp.newFile("records.xml");
		// <title/> and <date></date> are both empty elements.
		Files.writeString(xml.toPath(), "<records><record><identifier>abc0001</identifier><title/>"
				+ "<calibration><date></date><camera>Cam 5</camera></calibration></record>"
				+ "<record><identifier>abc0002</identifier><title>Wall</title></record></records>");
		new XMLReader(xml.getPath());
		assertEquals(2, XMLReader.metadataList.size());
		assertEquals(Arrays.asList("Identifier", "Title", "Date", "Calibration Date", "Calibration Camera"), XMLReader.metadataFieldsList.get(0));
		// The identifier gains a colon after its letters, and the empty elements are kept as empty
		// strings, so the values stay aligned with the field list.
		assertEquals(Arrays.asList("abc:0001", "", "", "", "Cam 5"), XMLReader.metadataList.get(0));
		assertEquals(2, XMLReader.currentPIDcount);
		// A missing input file surfaces as IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new XMLReader(new File(temp.getRoot(), "missing.xml").getPath()));

		File errors = temp.newFile("errors.txt");
		// Only the ERROR line yields an entry. Its quoted path becomes the file path, and abc0007
		// in the parenthesised file name gives the id abc:0007.
		Files.writeString(errors.toPath(), "Ingest report\n\nERROR: ingest failed for 'data/b.jpg' (file:/aluka/data/abc0007_b.jpg)\n");
		new ErrorFormatter(errors.getPath());
		assertEquals(Arrays.asList("abc:0007"), ErrorFormatter.PIDList);
		assertEquals(Arrays.asList("data/b.jpg"), ErrorFormatter.filePathList);
	}
}

/*
 * Runs Export Metadata through its window on the imported dataset and inspects the files written.
 * The helpers fill the window's client and output path fields, press Export and wait for the
 * window to close. They then return the metadata folder that the export names after the dataset's
 * country and site. The tests cover the per-record XML and the two collection files, and the
 * relation XMLWriter writes when called directly. They also cover failures from a blocked output
 * folder, an empty field or a missing path, and the skipping of unpublished rows.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

import zamani.metafy.core.xml.XMLWriter;

/** File > Export > Export Metadata..., and the publish checkbox of each row */
public class ExportTest extends MetafyTestSupport {

	/** opens the export window and fills its client and output paths; gives its text fields */
	static List<JTextField> openExportWindow(File client, File output) throws Exception {
		JFrame window = openWindow(Main.exportMI, () -> Main.exportMetadataWindow);
		List<JTextField> fields = find(window.getContentPane(), JTextField.class);
		onEdt(() -> {
			// Fields 3 and 4 take the client and output paths; the other fields keep what the
			// window starts with.
			fields.get(3).setText(client.getPath());
			fields.get(4).setText(output.getPath());
			return null;
		});
		return fields;
	}

	static File export(File client, File output) throws Exception {
		openExportWindow(client, output);
		JFrame window = Main.exportMetadataWindow;
		onEdt(() -> {
			button(window.getContentPane(), "Export Metadata").doClick();
			return null;
		});
		// The export has finished once its window is no longer displayable.
		waitFor("the export", () -> !window.isDisplayable());
		// The folder names follow the dataset's country and site, with the site written without
		// spaces or hyphens, as in Sudan_MusawwaratEsSufra_output.
		return new File(output, "Sudan_MusawwaratEsSufra_output/MusawwaratEsSufra_metadata");
	}

	static File exported(File dir, String fileName) {
		// The file name is the record's Identifier without its colon, so uctnew:0000003 becomes
		// uctnew0000003.xml.
		return new File(dir, value(row(fileName), "Identifier").replace(":", "") + ".xml");
	}

	@Test
	public void exportWritesFoxmlPerRecordAndCollectionFiles() throws Exception {
		File dataset = dataset();
		openDirectories(dataset);
		File out = export(dataset, temp.newFolder("out"));

		// Seven entries: five record files plus the country and site collection files.
		assertEquals(7, out.list().length);
		assertTrue(Files.readString(new File(out, "SudanCollection1.xml").toPath()).contains("Sudan"));
		String site = Files.readString(new File(out, "MusawwaratEsSufraCollection2.xml").toPath());
		// The site collection carries the site's latitude and refers to the country collection's
		// PID.
		assertTrue(site.contains("16.488064") && site.contains("SudanCollection:1"));
		assertTrue(site.contains("<dc:spatial>Sudan</dc:spatial><dc:spatial>Musawwarat es-Sufra</dc:spatial>"));
		String xml = Files.readString(exported(out, "b.jpg").toPath());
		assertTrue(xml.contains("PID=\"" + value(row("b.jpg"), "Identifier") + "\""));
		assertTrue(xml.contains("<dc:format>image/jpeg</dc:format>"));
		// server_path joins a server root with the file's path relative to the dataset folder,
		// here sub/b.jpg.
		assertTrue(xml.contains("<server_path>/mnt/shares/zamani/sub/b.jpg</server_path>"));
		assertTrue(xml.contains("<size>419 B</size>"));
		// b.jpg has no co-ordinates, so its longitude is written as an empty element.
		assertTrue(xml.contains("<longitude/>"));
		assertTrue(xml.contains("info:fedora/MusawwaratEsSufraCollection:1"));
	}

	@Test
	public void objectRelationsNameTheIdentifierWhereverItStands() throws Exception {
		File xml = temp.newFile("object.xml");
		// Identifier is the first field here; the relation must still name its value.
		XMLWriter.writeXMLFile(new ArrayList<>(Arrays.asList("Identifier", "Title", "Creator")), new ArrayList<>(Arrays.asList("abc:0001", "Gate", "Team")),
				xml.getPath(), "SiteCollection:1", "/srv/a.jpg", "/share/a.jpg", "1 KB");
		assertTrue(Files.readString(xml.toPath()).contains("<rdf:Description rdf:about=\"info:fedora/abc:0001\">"));
	}

	@Test
	public void exportFailureIsReported() throws Exception {
		File dataset = dataset();
		openDirectories(dataset);
		File out = temp.newFolder("out");
		// a file where the output folder goes
		new File(out, "Sudan_MusawwaratEsSufra_output").createNewFile();
		// A plain file with the output folder's name blocks creating that folder, so the export
		// fails.
		export(dataset, out);
		assertTrue(console().contains("Export Metadata failed."));
	}

	@Test
	public void exportNeedsEveryFieldAndExistingPaths() throws Exception {
		File dataset = dataset();
		openDirectories(dataset);
		// The output path does not exist, so the window stays open and shows a path error.
		List<JTextField> fields = openExportWindow(dataset, new File(dataset, "missing"));
		onEdt(() -> {
			button(Main.exportMetadataWindow.getContentPane(), "Export Metadata").doClick();
			return null;
		});
		assertEquals("<html><div style=\"text-align: center;\">Path Error: Path Does not exist.</html>", Main.exportMetadataValidationLabel.getText());
		assertTrue(console().contains("File Path Does not exist: " + new File(dataset, "missing")));

		onEdt(() -> {
			fields.get(0).setText("");
			button(Main.exportMetadataWindow.getContentPane(), "Export Metadata").doClick();
			return null;
		});
		// With a field emptied, the empty-field message is shown even though the path is still
		// missing.
		assertTrue(Main.exportMetadataValidationLabel.getText().contains("Please complete all the fields."));
		// A failed check never creates the missing output folder.
		assertFalse(new File(dataset, "missing").exists());
		onEdt(() -> {
			// The window is closed here because a failed check leaves it open.
			Main.exportMetadataWindow.dispose();
			return null;
		});
	}

	@Test
	public void onlyPublishedRowsAreExported() throws Exception {
		File dataset = dataset();
		openDirectories(dataset);
		onEdt(() -> {
			// Unchecking the box through the table updates the shared model row.
			Main.table.setValueAt(false, row("c.png"), 0);
			return null;
		});
		assertEquals(false, Main.booleanTableModel.getValueAt(row("c.png"), 0));

		File out = export(dataset, temp.newFolder("out"));
		assertFalse(exported(out, "c.png").exists());
		assertTrue(exported(out, "a.jpg").exists());
		// With c.png skipped, one file fewer is written, giving six entries.
		assertEquals(6, out.list().length);
	}
}

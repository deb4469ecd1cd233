/*
 * Imports through File > Open and Add and checks the records built, one per supported file. Their
 * fields are filled from the file type, the Automate settings and the tif's camera model. The
 * tests also cover a tif with no camera model and an upper-case extension. They cover appending
 * records with Add Directories after Open Files, and identifier prefixes that stop the import
 * before any chooser opens.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import javax.swing.JFrame;

import org.junit.Test;

/** File > Open and Add, Files and Directories */
public class ImportTest extends MetafyTestSupport {

	@Test
	public void openDirectoriesBuildsOneRecordPerSupportedFile() throws Exception {
		openDirectories(dataset());

		// The five supported files, including the one in sub, give five rows.
		assertEquals(5, Main.table.getRowCount());
		int tif = row("d.tif");
		// Index 4 of the record's idAndFileTypeList entry holds the camera model read from the
		// tif.
		assertEquals("TestCam X1", Main.idAndFileTypeList.get(tif)[4]);
		assertEquals("image/tiff", value(tif, "Format"));
		assertEquals("3D Models", value(row("e.ply"), "Type"));
		int jpg = row("b.jpg");
		assertEquals("Sudan", value(jpg, "Coverage Spatial Country"));
		assertEquals("University of Cape Town, Geomatics Department", value(jpg, "Creator"));
		// An identifier is the prefix, a colon and a seven-digit number; five files take the
		// numbers 1 to 5 in some order.
		assertTrue(value(jpg, "Identifier").matches("uctnew:000000[1-5]"));
		assertTrue(Main.data[jpg][1].toString().endsWith("for [sub/<b>b.jpg</b>]"));
		// A new jpg record is 41% complete before co-ordinates or calibration are added.
		assertEquals("<html>&nbsp;&nbsp;41%", Main.data[jpg][2]);
	}

	@Test
	public void tifWithoutCameraModelAndUpperCaseExtensionsImport() throws Exception {
		File dir = temp.newFolder();
		// A plain tiff written by ImageIO carries no camera model, so index 4 reads "undefined".
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "tiff", new File(dir, "plain.tif"));
		// The extension is matched regardless of case, so .JPG still gives image/jpeg.
		Files.copy(resource("dataset/a.jpg").toPath(), new File(dir, "UPPER.JPG").toPath());
		openDirectories(dir);

		assertEquals(2, Main.table.getRowCount());
		assertEquals("undefined", Main.idAndFileTypeList.get(row("plain.tif"))[4]);
		assertEquals("image/jpeg", value(row("UPPER.JPG"), "Format"));
	}

	@Test
	public void openFilesThenAddDirectoriesAppends() throws Exception {
		File dataset = dataset();
		JFrame before = Main.popupImportProgressWindow;
		clickMenu(Main.openFilesMI);
		choose(new File(dataset, "a.jpg"), new File(dataset, "c.png"));
		awaitClosed(() -> Main.popupImportProgressWindow, before);
		assertEquals(2, Main.table.getRowCount());

		before = Main.popupImportProgressWindow;
		clickMenu(Main.addDirectoriesMI);
		choose(new File(dataset, "sub"));
		awaitClosed(() -> Main.popupImportProgressWindow, before);

		assertEquals(3, Main.table.getRowCount());
		// Numbering continues after the two records already open, so the added file gets 0000003.
		assertEquals("uctnew:0000003", value(row("b.jpg"), "Identifier"));
	}

	@Test
	public void badIdentifierPrefixesImportNothing() throws Exception {
		// An empty prefix, a prefix containing a space and a 59-character prefix each give their
		// own error.
		String[][] prefixesAndErrors = {
				{ "", "No Identifier Prefix set" },
				{ "uct new", "Identifier Prefix syntax error" },
				{ "x".repeat(59), "Identifier Prefix is too long" } };
		for (String[] prefixAndError : prefixesAndErrors) {
			onEdt(() -> {
				Main.identifierPrefix.setText(prefixAndError[0]);
				Main.openDirectoriesMI.doClick();
				return null;
			});
			assertTrue(prefixAndError[1], console().contains(prefixAndError[1]));
		}
		// No chooser is showing, so each bad prefix stopped the action before a chooser opened.
		assertEquals(null, showing(javax.swing.JFileChooser.class));
	}
}

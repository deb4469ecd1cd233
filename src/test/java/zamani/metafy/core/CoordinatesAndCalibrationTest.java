/*
 * Checks the co-ordinate import, the adding and removing of camera calibration settings on
 * selected rows, and the two calibration line parsers. Each menu test opens the dataset and picks
 * a resource file in the chooser. It waits for the console's completion or failure message, then
 * reads record values by file name.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;

import org.junit.Test;

import zamani.metafy.core.data.CameraCalibration;

/** File > Import > Import Co-ords... and Import Camera Calibration Settings..., Edit > Remove Camera Calibration Settings */
public class CoordinatesAndCalibrationTest extends MetafyTestSupport {

	@Test
	public void importCoordsSetsThePositionOfMatchingFiles() throws Exception {
		openDirectories(dataset());
		clickMenu(Main.importCoordinates);
		// Only a.jpg's position fields are expected to be filled; c.png's latitude stays null.
		choose(resource("coordinates.txt"));
		waitFor("the import", () -> console().contains("Import Co-ords Complete."));

		int jpg = row("a.jpg");
		assertEquals("16.4881", value(jpg, "Position Latitude"));
		assertEquals("33.4152", value(jpg, "Position Longitude"));
		assertEquals("WGS84", value(jpg, "Position Ellipse"));
		assertEquals(null, value(row("c.png"), "Position Latitude"));
		assertTrue(console().contains("Metadata Updatated for: a.jpg"));
		// With the three position fields set, a.jpg's completeness is 59%, up from the 41% a
		// freshly imported jpg shows.
		assertEquals("<html>&nbsp;&nbsp;59%", Main.data[jpg][2]);

		// a second file's co-ordinates replace the first's
		File corrected = temp.newFile("corrected.txt");
		Files.writeString(corrected.toPath(), "a.jpg 16.5 33.5\n");
		clickMenu(Main.importCoordinates);
		choose(corrected);
		// The first and last occurrences of the message differ only once it has been written
		// twice, so this waits for the second import.
		waitFor("the second import", () -> console().indexOf("Import Co-ords Complete.") != console().lastIndexOf("Import Co-ords Complete."));
		assertEquals("16.5", value(jpg, "Position Latitude"));
	}

	@Test
	public void calibrationIsAddedToSelectedTifsAndRemoved() throws Exception {
		openDirectories(dataset());
		int tif = row("d.tif"), jpg = row("a.jpg");
		selectRows(tif, jpg);
		clickMenu(Main.addCameraCalibrationSettings);
		// A co-ordinates file is not calibration data, so the add fails and writes no completion
		// message.
		choose(resource("coordinates.txt"));
		waitFor("the failure", () -> console().contains("Add Camera Calibration Settings failed."));
		assertFalse(console().contains("Add Camera Calibration Settings Complete."));

		clickMenu(Main.addCameraCalibrationSettings);
		choose(resource("calibration.txt"));
		waitFor("the calibration", () -> console().contains("Add Camera Calibration Settings Complete."));

		assertEquals("12/03/2015", value(tif, "Calibration Date"));
		assertEquals("TestCam X1", value(tif, "Calibration Camera"));
		assertEquals("4000", value(tif, "Calibration Size X"));
		assertEquals("0.0060", value(tif, "Calibration Pixel Size Y"));
		assertEquals("24.3914", value(tif, "Calibration Length Focal"));
		assertEquals("-1.2e-05", value(tif, "Calibration Distortion Affine B2"));
		// The tif now holds 33 values: its 17 record fields plus 16 calibration fields.
		assertEquals(33, Main.metadata.get(tif).size());
		// a.jpg was selected as well but received no calibration fields.
		assertFalse(Main.metadataFields.get(jpg).contains("Calibration Date"));

		clickMenu(Main.removeCameraCalibrationSettings);
		waitFor("the removal", () -> console().contains("Remove Camera Calibration Settings Complete."));
		// Removal returns both lists to 17 entries, keeping fields and values the same length.
		assertEquals(17, Main.metadataFields.get(tif).size());
		assertEquals(17, Main.metadata.get(tif).size());
		assertFalse(Main.metadataFields.get(tif).contains("Calibration Date"));
		assertTrue(console().contains("Camera Calibration Settings removed"));
		// One row had settings to remove and at least one had none, so both messages appear.
		assertTrue(console().contains("No Camera Calibration Settings to remove"));
	}

	@Test
	public void calibrationLinesParse() throws ParseException {
		// The parser trims surrounding spaces, drops the comma and turns the month name into two
		// digits, while a one-digit day stays unpadded.
		assertEquals("7/11/2016", CameraCalibration.extractAndFormatDateLine("   7 Nov, 2016  "));
		assertEquals("21/01/2015", CameraCalibration.extractAndFormatDateLine("21 Jan, 2015"));
		// The line is split on runs of whitespace, with leading spaces ignored, into the label and
		// its two numbers.
		assertArrayEquals(new String[] { "Xs", "4000", "0.0060" }, CameraCalibration.generalExtract("    Xs   4000  0.0060"));
	}
}

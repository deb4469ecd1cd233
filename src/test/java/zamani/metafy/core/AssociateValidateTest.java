/*
 * Drives Associate Files and Validate Metadata through the program's menus, working on a fresh
 * copy of the test dataset. The association test copies two files to a new folder, one of them a
 * level deeper, and enters that folder in the window's second text field. It then checks which
 * records get new paths. The validation test runs Validate twice, before and after deleting one
 * file, and reads each result from the console.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

/** Edit > Associate Files... and Validate Metadata */
public class AssociateValidateTest extends MetafyTestSupport {

	@Test
	public void associateFilesRelinksRecordsFoundByName() throws Exception {
		File dataset = dataset();
		openDirectories(dataset);
		File moved = temp.newFolder("moved");
		new File(moved, "deeper").mkdir();
		Files.copy(new File(dataset, "a.jpg").toPath(), new File(moved, "a.jpg").toPath());
		Files.copy(new File(dataset, "c.png").toPath(), new File(moved, "deeper/c.png").toPath());

		JFrame window = openWindow(Main.associateFilesMI, () -> Main.associateFilesWindow);
		List<JTextField> fields = find(window.getContentPane(), JTextField.class);
		onEdt(() -> {
			fields.get(1).setText(moved.getPath());
			button(window.getContentPane(), "Associate").doClick();
			return null;
		});
		waitFor("the association", () -> !window.isDisplayable());

		// c.png sits under deeper/, so matching by name reaches below the top level of the chosen
		// folder.
		assertEquals(new File(moved, "deeper/c.png"), Main.filesInDataset.get(row("c.png")));
		assertEquals(new File(moved, "a.jpg").getPath(), Main.listOfFilePathsInDataset.get(row("a.jpg")));
		// b.jpg, d.tif and e.ply were not copied, so they keep their original paths; any such miss
		// writes a failure line to the console.
		assertEquals(new File(dataset, "sub/b.jpg"), Main.filesInDataset.get(row("b.jpg")));
		assertTrue(console().contains("New Associated file path:" + new File(moved, "a.jpg")));
		assertTrue(console().contains("Associate File failed:"));
		// The label shows the path relative to the new folder, with the file name in bold.
		assertTrue(Main.data[row("c.png")][1].toString().endsWith("for [deeper/<b>c.png</b>]"));
	}

	@Test
	public void validateReportsMissingFiles() throws Exception {
		File dataset = dataset();
		openDirectories(dataset);
		validate();
		assertTrue(console().contains("Metadata Successfully Validated.   Total Files: 5"));

		// With c.png gone, four of the five files remain, which the counts below expect.
		new File(dataset, "c.png").delete();
		validate();
		assertTrue(console().contains("Metadata Validation Failed."));
		assertTrue(console().contains("File path Does not exist: " + new File(dataset, "c.png")));
		assertTrue(console().contains("Total Valid Files: 4\nTotal Invalid Files: 1"));
	}

	/**
	 * Remembering the previous progress window stops a window left from an earlier call from
	 * satisfying the wait for a new one to close.
	 */
	static void validate() throws Exception {
		JFrame before = Main.popupValidateMetadataProgressWindow;
		clickMenu(Main.validateMetadata);
		awaitClosed(() -> Main.popupValidateMetadataProgressWindow, before);
	}
}

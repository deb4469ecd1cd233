/*
 * Round-trips a dataset through a .metafy file and checks how saving and loading report failure.
 * Each test opens a folder of the sample dataset, edits state on the event thread through Main's
 * static fields, then drives the menu and file chooser with clickMenu and choose. Loading runs
 * behind a progress window. The tests therefore capture the window in place before the click and
 * wait until the one the load opens has closed before asserting.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;

import org.junit.Test;

/** File > Save Metadata, Save Metadata As..., Load Metadata... */
public class SaveLoadTest extends MetafyTestSupport {

	@Test
	public void savedMetadataLoadsBack() throws Exception {
		openDirectories(dataset());
		onEdt(() -> {
			// Both a record value and the shared country field are edited, so the load must
			// restore both kinds of state.
			Main.metadata.get(row("a.jpg")).set(Main.basicMetadataSchema.indexOf("Title"), "Gate");
			Main.coverageSpatialCountry.setText("Kenya");
			return null;
		});
		File saved = new File(temp.getRoot(), "site.metafy");
		clickMenu(Main.saveMetadataAs);
		choose(saved);
		assertTrue(saved.length() > 0);
		assertTrue(Main.saveInformationLabel.getText().contains("site.metafy (last saved: on "));

		// Switching to the one-file sub folder and changing the country means the loaded values
		// must come from the file, not from what was still on screen.
		openDirectories(new File(dataset(), "sub"));
		onEdt(() -> {
			Main.coverageSpatialCountry.setText("Sudan");
			return null;
		});
		assertEquals(1, Main.table.getRowCount());

		JFrame before = Main.popupLoadMetadataProgressWindow;
		clickMenu(Main.loadMetadataMI);
		choose(saved);
		awaitClosed(() -> Main.popupLoadMetadataProgressWindow, before);

		assertEquals(5, Main.table.getRowCount());
		assertEquals("Gate", value(row("a.jpg"), "Title"));
		assertEquals("Kenya", Main.coverageSpatialCountry.getText());
		assertEquals(6, Main.fileIndex);
	}

	@Test
	public void saveAndLoadFailuresAreReported() throws Exception {
		openDirectories(new File(dataset(), "sub"));
		clickMenu(Main.saveMetadataAs);
		// The parent folder does not exist, so the write fails, and the label must not name the
		// file.
		choose(new File(temp.getRoot(), "missing/site.metafy"));
		assertTrue(console().contains("Save Metadata failed."));
		assertFalse(Main.saveInformationLabel.getText().contains("site.metafy"));

		JFrame before = Main.popupLoadMetadataProgressWindow;
		clickMenu(Main.loadMetadataMI);
		// A plain text file is not a metafy file; the failed load must leave the open one-row
		// table as it was.
		choose(resource("coordinates.txt"));
		awaitClosed(() -> Main.popupLoadMetadataProgressWindow, before);
		assertTrue(console().contains("Load Metadata failed."));
		assertEquals(1, Main.table.getRowCount());
	}

	@Test
	public void saveNeedsTheMetafyExtensionThenSavesToTheSamePath() throws Exception {
		openDirectories(new File(dataset(), "sub"));
		File wrong = new File(temp.getRoot(), "site.txt");
		clickMenu(Main.saveMetadataAs);
		choose(wrong);
		assertFalse(wrong.exists());
		assertTrue(console().contains("Invalid file extension: file extension must be .metafy"));

		File saved = new File(temp.getRoot(), "again.metafy");
		clickMenu(Main.saveMetadataAs);
		choose(saved);
		// Deleting the file and then pressing Save Metadata shows that the second save reuses the
		// remembered path, since choose is not called again.
		assertTrue(saved.delete());
		onEdt(() -> {
			Main.saveMetadata.doClick();
			return null;
		});
		assertTrue("saved again without asking", saved.exists());
	}
}

/*
 * Drives the Sort by radio buttons and checks the resulting row order. It also checks that the
 * parallel static lists in Main stay aligned. sortBy clicks a button on the event thread and, for
 * Tag and Contains, also fills in the field and text. column then reads one slot per row while
 * asserting that the ids, file-type entries, files, metadata and table rows still describe the
 * same record at every index.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.Test;

import zamani.metafy.core.gui.GUIModifier;

/** The Sort by panel: Identity, File, Status, Tag and Contains */
public class SortTest extends MetafyTestSupport {

	/** the given slot of each row's id and file type entry, checking that the parallel lists follow the same order */
	static List<String> column(int slot) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < Main.table.getRowCount(); i++) {
			values.add(Main.idAndFileTypeList.get(i)[slot]);
			// Slot 0 of the id entry and metadata value 1 must hold the same identifier.
			assertEquals(Main.idAndFileTypeList.get(i)[0], Main.metadata.get(i).get(1));
			assertEquals(Main.listOfFileCorrespondingPIDSInDataset.get(i), Main.metadata.get(i).get(1));
			// The regex drops everything up to the last dot, leaving the extension that slot 1
			// must hold.
			assertEquals(Main.idAndFileTypeList.get(i)[1], Main.filesInDataset.get(i).getName().replaceAll(".*\\.", ""));
			// assertEquals on arrays falls back to equals, which is identity, so after a sort the
			// table model must hold the very same row arrays as Main.data.
			assertEquals(Main.data[i], Main.booleanTableModel.data[i]);
		}
		return values;
	}

	static void sortBy(String button, String field, String text) throws Exception {
		onEdt(() -> {
			for (JRadioButton sort : find(Main.table.getRootPane(), JRadioButton.class)) {
				if (sort.getText().equals(button)) sort.doClick();
			}
			if (field != null) {
				Main.tagComboBox.setSelectedItem(field);
				Main.tagSortText.setText(text);
			}
			return null;
		});
	}

	static void setTitle(String fileName, String title) {
		// The Title index is looked up in that row's own field list rather than the basic schema.
		Main.metadata.get(row(fileName)).set(Main.metadataFields.get(row(fileName)).indexOf("Title"), title);
	}

	static HashSet<String> firstFiles(int count) {
		HashSet<String> names = new HashSet<>();
		// A set is used, so the order among the matching rows does not matter, only that they come
		// first.
		for (int i = 0; i < count; i++) names.add(Main.filesInDataset.get(i).getName());
		return names;
	}

	@Test
	public void identityFileAndStatusSortTheRows() throws Exception {
		openDirectories(dataset());
		onEdt(() -> {
			// Filling two more fields and recomputing the status raises the completeness of c.png
			// above the others, so the ascending Status sort puts it last.
			Main.metadata.get(row("c.png")).set(0, "Temple wall");
			setTitle("c.png", "Wall");
			GUIModifier.updateMetadataItemStatus(row("c.png"));
			return null;
		});

		sortBy("Status", null, null);
		assertEquals(Arrays.asList("41", "41", "41", "47", "53"), column(3));
		assertEquals("c.png", Main.filesInDataset.get(4).getName());
		sortBy("File", null, null);
		// The File sort orders rows by the text of their extensions.
		assertEquals(Arrays.asList("jpg", "jpg", "ply", "png", "tif"), column(1));
		sortBy("Identity", null, null);
		assertEquals(Arrays.asList("uctnew:0000001", "uctnew:0000002", "uctnew:0000003", "uctnew:0000004", "uctnew:0000005"), column(0));
	}

	@Test
	public void tagMatchesWholeValuesAndContainsMatchesParts() throws Exception {
		openDirectories(dataset());
		onEdt(() -> {
			setTitle("c.png", "Wall");
			setTitle("d.tif", "Wall");
			setTitle("a.jpg", "Wall gate");
			return null;
		});

		// Tag needs the whole value to equal the text, so "Wall gate" on a.jpg is left out;
		// Contains below takes it too.
		sortBy("Tag", "Title", "Wall");
		assertEquals(new HashSet<>(Arrays.asList("c.png", "d.tif")), firstFiles(2));
		assertEquals(2, Main.matchingRecordsCount);
		// This call is made only for its alignment checks after the filtered sort.
		column(0);
		sortBy("Contains", "Title", "Wall");
		assertEquals(new HashSet<>(Arrays.asList("a.jpg", "c.png", "d.tif")), firstFiles(3));
		assertEquals(3, Main.matchingRecordsCount);
		column(0);
		sortBy("Identity", null, null);
	}
}

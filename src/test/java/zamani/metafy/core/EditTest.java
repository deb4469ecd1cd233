/*
 * Exercises Calculate Titles and the Batch Modify window. The title tests check both the menu
 * action on imported records and DataDealer's title rule called directly. The batch tests select
 * rows and open the window, then fill its text fields by position and press its buttons in order.
 * They then compare the fields and values of changed and unchanged records.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

import zamani.metafy.core.data.DataDealer;

/** Edit > Calculate Titles and Batch Modify */
public class EditTest extends MetafyTestSupport {

	@Test
	public void calculateTitlesFromTypeAndCoverage() throws Exception {
		openDirectories(dataset());
		onEdt(() -> {
			Main.calculateTitles.doClick();
			return null;
		});
		// The 3D model's title starts with its type, while the jpg's title holds only the site and
		// country.
		assertEquals("3d model of Musawwarat es-Sufra, Sudan", value(row("e.ply"), "Title"));
		assertEquals("Musawwarat es-Sufra, Sudan", value(row("a.jpg"), "Title"));
	}

	@Test
	public void titleRules() {
		// The type is matched regardless of case and made singular, then followed by the last
		// argument, "within the" and the second argument, and finally the site and country.
		assertEquals("Photograph of Gate within the Fort in Old Town, Land",
				DataDealer.calculateMetadataRecordTitle("PHOTOGRAPHS", "Fort", "Old Town", "Land", "Gate"));
		// With the type and structure empty and a null last argument, only the site and country
		// remain.
		assertEquals("Old Town, Land", DataDealer.calculateMetadataRecordTitle("", "", "Old Town", "Land", null));
		// An empty country gives an empty title, whatever else is set.
		assertEquals("", DataDealer.calculateMetadataRecordTitle("Photographs", "Fort", "Old Town", "", "Gate"));
	}

	@Test
	public void batchModifyChangesTheSelectedRows() throws Exception {
		openDirectories(dataset());
		int a = row("a.jpg"), c = row("c.png"), b = row("b.jpg");
		selectRows(a, c);
		JFrame window = openWindow(Main.batchModifyMI, () -> Main.batchModifyWindow);
		// the rows chosen when the window opened are the ones changed
		selectRows(b);
		List<JTextField> fields = find(window.getContentPane(), JTextField.class);
		onEdt(() -> {
			// Fields are used by position: index 0 holds Title, index 2 holds Source, which is
			// blanked and applied with Change, and the last field takes a new creator name.
			fields.get(0).setText("Survey photo");
			fields.get(2).setText("");
			button(window.getContentPane(), "Change").doClick();
			fields.get(fields.size() - 1).setText("J. Doe");
			button(window.getContentPane(), "ADD New Creator").doClick();
			button(window.getContentPane(), "Batch Modify").doClick();
			return null;
		});

		for (int row : new int[] { a, c }) {
			assertEquals("Survey photo", value(row, "Title"));
			assertEquals("", value(row, "Source"));
			// The modified rows end up unpublished, while row b keeps its checkbox set.
			assertEquals(false, Main.data[row][0]);
			// Adding a creator gives a second Creator entry, and the field and value lists stay
			// the same length.
			assertEquals(2, Collections.frequency(Main.metadataFields.get(row), "Creator"));
			assertEquals(Main.metadataFields.get(row).size(), Main.metadata.get(row).size());
		}
		// The added creator's value sits at index 4 of a.jpg's value list.
		assertEquals("J. Doe", Main.metadata.get(a).get(4));
		assertEquals(null, value(b, "Title"));
		assertEquals(true, Main.data[b][0]);
		// The console names each modified record by its PID.
		assertTrue(console().contains(Main.listOfFileCorrespondingPIDSInDataset.get(c) + " Successfully Modified"));
	}

	@Test
	public void creatorUpdateActsOnTheCreatorShown() throws Exception {
		openDirectories(dataset());
		int a = row("a.jpg");
		selectRows(a);
		JFrame first = openWindow(Main.batchModifyMI, () -> Main.batchModifyWindow);
		onEdt(() -> {
			List<JTextField> fields = find(first.getContentPane(), JTextField.class);
			fields.get(fields.size() - 1).setText("J. Doe");
			button(first.getContentPane(), "ADD New Creator").doClick();
			// The first window has its creator box moved away from the first entry and is then
			// closed without applying anything.
			find(first.getContentPane(), JComboBox.class).get(0).setSelectedIndex(1);
			first.dispose();
			return null;
		});

		// A new window opens; the typed creator replaces the one the box shows, and Batch Modify
		// writes it to a.jpg.
		JFrame window = openWindow(Main.batchModifyMI, () -> Main.batchModifyWindow);
		onEdt(() -> {
			find(window.getContentPane(), JComboBox.class).get(0).setSelectedItem("UCT");
			button(window.getContentPane(), "UPDATE").doClick();
			button(window.getContentPane(), "Batch Modify").doClick();
			return null;
		});
		assertEquals("UCT", value(a, "Creator"));
	}

	@Test
	public void batchModifyNeedsSelectedRows() throws Exception {
		openDirectories(dataset());
		// Called with no rows, selectRows only clears the selection.
		selectRows();
		JFrame window = openWindow(Main.batchModifyMI, () -> Main.batchModifyWindow);
		onEdt(() -> {
			find(window.getContentPane(), JTextField.class).get(0).setText("Survey photo");
			button(window.getContentPane(), "Batch Modify").doClick();
			return null;
		});
		// Nothing is changed: the console reports the empty selection and row 0 keeps a null
		// Title.
		assertTrue(console().contains("No table items selected"));
		assertEquals(null, value(0, "Title"));
	}
}

/*
 * Edits the Automate tab's Field Dictionary through its combo boxes and buttons and checks the
 * item lists in Main.items. Each change is written to settings/fieldNames.txt, and LoadFields
 * reads that file back when fieldLines is null. restart deletes the file and reloads the bundled
 * dictionary. It runs in finally, so later tests start from the same lists.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import zamani.metafy.core.data.DataDealer;

/** The Automate tab's Field Dictionary: UPDATE, REMOVE, ADD New Item, kept across restarts */
public class FieldDictionaryTest extends MetafyTestSupport {

	@Test
	public void dictionaryChangesAreSavedAndReadAtTheNextStart() throws Exception {
		File saved = new File("settings/fieldNames.txt");
		Container automate = (Container) Main.tabbedPane.getComponentAt(0);
		// Main.items is indexed in the order of Main.fieldLabels.
		int type = Arrays.asList(Main.fieldLabels).indexOf("Type");
		try {
			onEdt(() -> {
				Main.fieldComboBox.setSelectedItem("Type");
				Main.addItemTextField.setText("Drawings");
				button(automate, "ADD New Item").doClick();
				return null;
			});
			// ADD New Item puts the new item at the front of the list.
			assertEquals(Arrays.asList("Drawings", "3D Models", "Photographs", "Laser Scans", "Videos"), Arrays.asList(Main.items.get(type)));
			// Each saved line holds the field label, then _SPLIT_, then the items joined by
			// _BREAK_.
			assertTrue(Files.readAllLines(saved.toPath()).contains("Type_SPLIT_Drawings_BREAK_3D Models_BREAK_Photographs_BREAK_Laser Scans_BREAK_Videos"));

			onEdt(() -> {
				// After the add, index 1 is 3D Models; UPDATE renames it with the typed text, then
				// REMOVE at index 0 drops Drawings.
				Main.itemComboBox.setSelectedIndex(1);
				Main.itemComboBox.setSelectedItem("3D Meshes");
				button(automate, "UPDATE").doClick();
				Main.itemComboBox.setSelectedIndex(0);
				button(automate, "REMOVE").doClick();
				return null;
			});

			// what the next start reads
			Main.fieldLines = null;
			// Clearing fieldLines makes LoadFields read the saved file, as the next start would.
			DataDealer.LoadFields();
			assertEquals(Arrays.asList("3D Meshes", "Photographs", "Laser Scans", "Videos"), Arrays.asList(Main.items.get(type)));
			// A field that was not edited loads unchanged.
			assertEquals("University of Cape Town, Geomatics Department", Main.items.get(Arrays.asList(Main.fieldLabels).indexOf("Creator"))[0]);
		} finally {
			restart(saved);
		}
	}

	@Test
	public void removeAndUpdateActOnTheItemShown() throws Exception {
		Container automate = (Container) Main.tabbedPane.getComponentAt(0);
		int type = Arrays.asList(Main.fieldLabels).indexOf("Type");
		try {
			onEdt(() -> {
				Main.fieldComboBox.setSelectedItem("Type");
				// Index 3 of the bundled Type list is Videos, so the first REMOVE drops it.
				Main.itemComboBox.setSelectedIndex(3);
				button(automate, "REMOVE").doClick();
				// the list now shows its first item, "3D Models"
				button(automate, "REMOVE").doClick();
				return null;
			});
			assertEquals(Arrays.asList("Photographs", "Laser Scans"), Arrays.asList(Main.items.get(type)));

			onEdt(() -> {
				Main.itemComboBox.setSelectedIndex(1);
				Main.addItemTextField.setText("Drawings");
				// The add shows Drawings, so UPDATE acts on it and no longer on the item picked
				// before the add.
				button(automate, "ADD New Item").doClick();
				// "Drawings" is shown; the typed text replaces it
				Main.itemComboBox.setSelectedItem("Plans");
				button(automate, "UPDATE").doClick();
				return null;
			});
			assertEquals(Arrays.asList("Plans", "Photographs", "Laser Scans"), Arrays.asList(Main.items.get(type)));
		} finally {
			restart(new File("settings/fieldNames.txt"));
		}
	}

	/** forgets the saved dictionary and reads the bundled one, as a first start does */
	static void restart(File saved) {
		// Deleting the file and pointing fieldNamesURL back at the bundled resource makes
		// LoadFields read the bundled list.
		saved.delete();
		Main.fieldNamesURL = Main.class.getResource("settings/fieldNames.txt");
		Main.fieldLines = null;
		DataDealer.LoadFields();
	}
}

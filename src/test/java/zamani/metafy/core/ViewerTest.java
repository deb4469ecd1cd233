/*
 * Covers what selecting a row does. The Metadata tab fills with the record's fields, and edits
 * write straight back into Main's static lists and refresh the completeness. The image panel shows
 * the file or its thumbnail. click selects a row and sends the mouse click the table reacts to,
 * and input finds an editor by the label placed before it. The toolbar test steps through rows and
 * zooms a generated large image.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Selecting a row, editing its Metadata tab, and the image viewer's toolbar */
public class ViewerTest extends MetafyTestSupport {

	static void click(int row) throws Exception {
		onEdt(() -> {
			Main.table.setRowSelectionInterval(row, row);
			// The click's y position assumes rows 40 pixels tall and lands 10 pixels into the
			// chosen row.
			Main.table.dispatchEvent(new MouseEvent(Main.table, MouseEvent.MOUSE_CLICKED, 0, 0, 10, row * 40 + 10, 1, false));
			return null;
		});
	}

	/** the input beside the label in the Metadata tab */
	static Component input(String label) {
		Component[] components = Main.metadataPanel.getComponents();
		// Relies on each label being followed directly by its input in the panel's component
		// order. The loop stops one short, so i + 1 stays in range.
		for (int i = 0; i < components.length - 1; i++) {
			if (components[i] instanceof JLabel && label.equals(((JLabel) components[i]).getText())) return components[i + 1];
		}
		throw new AssertionError("no field " + label);
	}

	@Test
	public void selectingARowFillsTheMetadataTabAndEditsUpdateTheStatus() throws Exception {
		File dataset = dataset();
		openDirectories(dataset);
		int jpg = row("a.jpg");
		click(jpg);

		// Index 1 is the Metadata tab, so the click switches the view away from Automate.
		assertEquals(1, Main.tabbedPane.getSelectedIndex());
		JTextField identifier = (JTextField) input("Identifier");
		assertEquals(value(jpg, "Identifier"), identifier.getText());
		// The identifier is shown read-only.
		assertFalse(identifier.isEditable());
		assertEquals("Sudan", ((JComboBox<?>) input("Coverage Spatial Country")).getEditor().getItem());
		assertEquals(new Dimension(40, 30), Main.imagePanel.getPreferredSize());
		// The console logs the id together with the canonical path of the selected file.
		assertTrue(console().contains("Selected ID: " + value(jpg, "Identifier") + "\n         File Path: [" + new File(dataset, "a.jpg").getCanonicalPath() + "]"));

		onEdt(() -> {
			((JTextField) input("Title")).setText("Gate");
			return null;
		});
		assertEquals("Gate", value(jpg, "Title"));
		// Filling in Title raises the row's completeness. The new figure shows both in the table
		// cell and in slot 3 of the id entry.
		assertEquals("<html>&nbsp;&nbsp;47%", Main.data[jpg][2]);
		assertEquals("47", Main.idAndFileTypeList.get(jpg)[3]);

		// typing in a drop-down and then picking from its list stores the pick
		JComboBox<?> country = (JComboBox<?>) input("Coverage Spatial Country");
		onEdt(() -> {
			Component editor = country.getEditor().getEditorComponent();
			((JTextField) editor).setText("Egypt");
			// A key release is dispatched because setText alone sends no key event; the typed text
			// is stored once that event arrives.
			editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 't'));
			return null;
		});
		assertEquals("Egypt", value(jpg, "Coverage Spatial Country"));
		onEdt(() -> {
			country.setSelectedItem("Sudan");
			return null;
		});
		assertEquals("Sudan", value(jpg, "Coverage Spatial Country"));

		// A copy named e_s.jpg serves as the thumbnail for e.ply. The missing d_s.jpg for d.tif
		// follows the same _s.jpg naming.
		Files.copy(new File(dataset, "c.png").toPath(), new File(dataset, "e_s.jpg").toPath());
		click(row("e.ply"));
		assertEquals(new Dimension(20, 20), Main.imagePanel.getPreferredSize());
		click(row("d.tif"));
		assertTrue(console().contains("Thumbnail Image Does not exist:   " + new File(dataset, "d_s.jpg")));

		int selected = Main.table.getSelectedRow();
		onEdt(() -> {
			// Moves down from the first row and up otherwise, so the target row exists.
			Main.table.dispatchEvent(new KeyEvent(Main.table, KeyEvent.KEY_PRESSED, 0, 0, selected == 0 ? KeyEvent.VK_DOWN : KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		assertEquals(selected == 0 ? 1 : selected - 1, Main.table.getSelectedRow());
	}

	@Test
	public void toolbarMovesBetweenRowsAndZooms() throws Exception {
		File dataset = dataset();
		// A 2400 x 1600 image is larger than the viewer, leaving room to test zooming and best
		// fit.
		ImageIO.write(new BufferedImage(2400, 1600, BufferedImage.TYPE_INT_RGB), "png", new File(dataset, "big.png"));
		openDirectories(dataset);
		Container frame = SwingUtilities.getWindowAncestor(Main.table);
		click(0);
		onEdt(() -> {
			button(frame, "Next").doClick();
			button(frame, "Next").doClick();
			// Two Nexts and a Previous from row 0 end on row 1, having passed through row 2.
			button(frame, "Previous").doClick();
			return null;
		});
		assertEquals(1, Main.table.getSelectedRow());
		assertTrue(console().contains("Selected ID: " + value(2, "Identifier")));
		int last = Main.table.getRowCount() - 1;
		click(last);
		onEdt(() -> {
			button(frame, "Next").doClick();
			return null;
		});
		// Next on the last row keeps the selection there.
		assertEquals(last, Main.table.getSelectedRow());

		click(row("big.png"));

		assertEquals(new Dimension(2400, 1600), Main.imagePanel.getPreferredSize());
		onEdt(() -> {
			button(frame, "zoom_out").doClick();
			return null;
		});
		// One zoom-out scales by 0.99: 2400 x 0.99 = 2376 and 1600 x 0.99 = 1584.
		assertEquals(new Dimension(2376, 1584), Main.imagePanel.getPreferredSize());
		onEdt(() -> {
			button(frame, "zoom_in").doClick();
			button(frame, "zoom_in").doClick();
			return null;
		});
		// Two zoom-ins after one zoom-out come back to 2400 x 1600 and no further.
		assertEquals(new Dimension(2400, 1600), Main.imagePanel.getPreferredSize());
		onEdt(() -> {
			button(frame, "best_fit").doClick();
			return null;
		});
		Dimension fitted = Main.imagePanel.getPreferredSize(), pane = Main.imageScrollPane.getSize();
		// Best fit must shrink the image to fit inside the scroll pane without reaching zero
		// width.
		assertTrue(fitted + " in " + pane, fitted.width < pane.width && fitted.height < pane.height && fitted.width > 0);
		onEdt(() -> {
			button(frame, "normal_size").doClick();
			return null;
		});
		assertEquals(new Dimension(2400, 1600), Main.imagePanel.getPreferredSize());
	}
}

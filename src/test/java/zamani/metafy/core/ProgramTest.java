/*
 * Checks the main window as it first appears and the Help > About dialog. Both tests read static
 * fields of Main and drive the GUI through the onEdt, clickMenu and waitFor helpers. Neither test
 * opens the main window, so it must already be showing when they run.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zamani.metafy.core.gui.AboutDialog;

/** The start and Help > About */
public class ProgramTest extends MetafyTestSupport {

	@Test
	public void startShowsMenusSortPanelTableAndTabs() {
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(Main.table);
		assertTrue(frame.isShowing());
		// The menu bar is searched for under the content pane, and only its first four menus are
		// compared.
		JMenuBar menuBar = find(frame.getContentPane(), JMenuBar.class).get(0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 4; i++) names.add(menuBar.getMenu(i).getText());
		assertEquals(Arrays.asList("File", "Edit", "Tools", "Help"), names);
		names.clear();
		// Buttons are read in the order find returns them, so this also fixes their order in the
		// Sort by panel.
		for (JRadioButton sort : find(frame.getContentPane(), JRadioButton.class)) names.add(sort.getText());
		assertEquals(Arrays.asList("Identity", "File", "Status", "Tag", "Contains"), names);
		names.clear();
		for (int i = 0; i < Main.tabbedPane.getTabCount(); i++) names.add(Main.tabbedPane.getTitleAt(i));
		assertEquals(Arrays.asList("Automate", "Metadata", "Console"), names);
		assertEquals(3, Main.table.getColumnCount());
		assertEquals(Boolean.class, Main.table.getColumnClass(0));
		assertEquals(17, Main.basicMetadataSchema.size());
	}

	@Test
	public void aboutOpensAndCloses() throws Exception {
		clickMenu(Main.aboutMI);
		waitFor("the About dialog", () -> aboutShowing() != null);
		AboutDialog about = aboutShowing();
		assertTrue(find(about.getContentPane(), JLabel.class).get(0).getText().contains("Metafy"));
		onEdt(() -> {
			button(about.getContentPane(), "OK").doClick();
			return null;
		});
		assertFalse(about.isShowing());
	}

	/**
	 * Returns the first showing About dialog among all of the JVM's windows, or null, so waitFor
	 * can poll until the menu action has opened one.
	 */
	static AboutDialog aboutShowing() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			if (window instanceof AboutDialog && window.isShowing()) return (AboutDialog) window;
		}
		return null;
	}
}

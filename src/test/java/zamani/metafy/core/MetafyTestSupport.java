package zamani.metafy.core;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program once per test run as the README's start does, and drives it as a user does:
 * menu items, file choosers, buttons and text fields.
 */
public abstract class MetafyTestSupport {

	private static boolean started;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void startProgram() throws Exception {
		synchronized (MetafyTestSupport.class) {
			if (!started) {
				// the program starts with the bundled Field Dictionary
				new File("settings/fieldNames.txt").delete();
				Launcher.main(new String[0]);
				started = true;
			}
		}
		onEdt(() -> {
			Main.consoleDocument.remove(0, Main.consoleDocument.getLength());
			Main.identifierPrefix.setText("uctnew");
			Main.coverageSpatialCountry.setText("Sudan");
			return null;
		});
	}

	/** runs the code on the event thread and waits for it */
	public static void onEdt(Callable<?> code) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				code.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) throw failure[0];
	}

	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		onEdt(() -> null);
	}

	/** clicks a menu item later, so that a dialog it opens does not block the test */
	public static void clickMenu(JMenuItem item) {
		SwingUtilities.invokeLater(item::doClick);
	}

	/** picks the given files in the file chooser that is open, and approves them */
	public static void choose(File... files) throws Exception {
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor("a file chooser", () -> (chooser[0] = showing(JFileChooser.class)) != null);
		onEdt(() -> {
			if (chooser[0].isMultiSelectionEnabled()) chooser[0].setSelectedFiles(files);
			else chooser[0].setSelectedFile(files[0]);
			chooser[0].approveSelection();
			return null;
		});
		waitFor("the chooser to close", () -> !chooser[0].isShowing());
	}

	/** waits until the window that the action opens and its worker closes has closed */
	public static void awaitClosed(Supplier<JFrame> window, JFrame before) throws Exception {
		waitFor("the window to close", () -> window.get() != null && window.get() != before && !window.get().isDisplayable());
	}

	/** clicks the menu item and gives the new window it opens, once it shows */
	public static JFrame openWindow(JMenuItem item, Supplier<JFrame> window) throws Exception {
		JFrame before = window.get();
		clickMenu(item);
		waitFor("the window", () -> window.get() != before && window.get().isShowing());
		return window.get();
	}

	public static <T extends Component> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing()) {
				List<T> found = find(window, type);
				if (!found.isEmpty()) return found.get(0);
			}
		}
		return null;
	}

	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(find((Container) c, type));
		}
		return found;
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class)) {
			if (text.equals(b.getText())) return b;
		}
		throw new AssertionError("no button " + text);
	}

	public static String console() {
		return Main.console.getText();
	}

	/** a fresh copy of the test dataset: a.jpg, c.png, d.tif (camera model TestCam X1), e.ply, sub/b.jpg */
	public File dataset() throws Exception {
		Path source = resource("dataset").toPath();
		Path target = temp.newFolder().toPath();
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Files.copy(p, target.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return target.toFile();
	}

	public static File resource(String name) throws Exception {
		return new File(MetafyTestSupport.class.getResource("/" + name).toURI());
	}

	/** File > Open Directories... on the given folders, through the program's menu and chooser */
	public static void openDirectories(File... dirs) throws Exception {
		JFrame before = Main.popupImportProgressWindow;
		clickMenu(Main.openDirectoriesMI);
		choose(dirs);
		awaitClosed(() -> Main.popupImportProgressWindow, before);
	}

	/** the row of the record for the named file */
	public static int row(String fileName) {
		for (int i = 0; i < Main.filesInDataset.size(); i++) {
			if (Main.filesInDataset.get(i).getName().equals(fileName)) return i;
		}
		throw new AssertionError("no record for " + fileName);
	}

	public static String value(int row, String field) {
		return Main.metadata.get(row).get(Main.metadataFields.get(row).indexOf(field));
	}

	public static void selectRows(int... rows) throws Exception {
		onEdt(() -> {
			Main.table.clearSelection();
			for (int r : rows) Main.table.addRowSelectionInterval(r, r);
			return null;
		});
	}
}

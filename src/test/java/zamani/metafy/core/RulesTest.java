/*
 * Pins the static helpers behind the jobs: mapping client paths onto the server share, naming
 * sites and files, printing file sizes, and scoring how complete a record is. Each test calls the
 * methods directly with fixed inputs and needs no window. Only the size test touches the disk,
 * through a temporary folder that is made fresh for each test.
 */
package zamani.metafy.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zamani.metafy.core.data.DataDealer;
import zamani.metafy.core.utility.FileSize;
import zamani.metafy.core.utility.ServerPath;
import zamani.metafy.core.utility.Utility;

/** The path, name, size and completeness rules the jobs rest on */
public class RulesTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void serverDirectoryPathKeepsTheFolders() {
		// The client directory is appended under the share path. A trailing slash on the share or
		// a doubled leading slash on the directory still yields a single separator.
		assertEquals("/mnt/shares/zamani/tmp/ds", ServerPath.calculateServerDirectoryPath("/tmp/ds", "/mnt/shares/zamani"));
		assertEquals("/mnt/shares/zamani/tmp/ds", ServerPath.calculateServerDirectoryPath("/tmp/ds", "/mnt/shares/zamani/"));
		assertEquals("/mnt/shares/zamani/tmp/ds", ServerPath.calculateServerDirectoryPath("//tmp/ds", "/mnt/shares/zamani/"));
	}

	@Test
	public void serverAndClientFilePaths() {
		// The client root prefix is cut off and the rest is re-rooted at the share. The second
		// case shows that Windows backslashes become forward slashes.
		assertEquals("/mnt/shares/zamani/site/a.jpg", ServerPath.getFilepathOnServer("/data/share/site/a.jpg", "/mnt/shares/zamani", "/data/share"));
		assertEquals("/mnt/shares/zamani/site/a.jpg", ServerPath.getFilepathOnServer("D:\\site\\a.jpg", "/mnt/shares/zamani", "D:"));
		// For C:\data\img\a.jpg the part from "data" on is joined to the data directory, giving
		// /share/aluka/data/img/a.jpg as the local path. Swapping the share prefix /share for /srv
		// then gives the server path.
		assertArrayEquals(new String[] { "/share/aluka/data/img/a.jpg".replace("/", File.separator), "/srv/aluka/data/img/a.jpg" },
				ServerPath.calculateNewFilePaths("C:\\data\\img\\a.jpg", "/share/aluka/data", "/srv", "/share"));
		// The placeholder "undefined" passes through unchanged in both slots.
		assertArrayEquals(new String[] { "undefined", "undefined" }, ServerPath.calculateNewFilePaths("undefined", "/share/aluka/data", "/srv", "/share"));
		// the overlap "data" stands earlier in the data directory too
		assertArrayEquals(new String[] { "/share/data/aluka/data/img/a.jpg".replace("/", File.separator), "/srv/data/aluka/data/img/a.jpg" },
				ServerPath.calculateNewFilePaths("data/img/a.jpg", "/share/data/aluka/data", "/srv", "/share"));
	}

	@Test
	public void namesAndPaths() {
		// Words split at spaces and hyphens, each is capitalised, and they are joined with nothing
		// between them, so extra spaces vanish.
		assertEquals("MusawwaratEsSufra", Utility.toCamelCase("Musawwarat es-Sufra"));
		assertEquals("GreatEnclosure", Utility.toCamelCase("  great  enclosure "));
		assertEquals("gz", Utility.getExtension("a.tar.gz"));
		// The extension is the text after the last dot. A trailing dot gives an empty string, and
		// a name with no dot, or whose only dot leads it, gives null.
		assertEquals("", Utility.getExtension("a."));
		assertEquals(null, Utility.getExtension(".metafy"));
		assertEquals(null, Utility.getExtension("README"));
		// Keeps the last folder and bolds the file name, for either separator; a bare name with no
		// folder gives null.
		assertEquals("b/<b>c.jpg</b>", Utility.getFormattedPath("C:\\a\\b\\c.jpg"));
		assertEquals("b/<b>c.jpg</b>", Utility.getFormattedPath("/a/b/c.jpg"));
		assertEquals(null, Utility.getFormattedPath("c.jpg"));
	}

	@Test
	public void humanReadableFileSizes() throws Exception {
		File file = temp.newFile();
		assertEquals("0", FileSize.humanReadable(file));
		Files.write(file.toPath(), new byte[1536]);
		// 1536 bytes is 1536 / 1024 = 1.5 KB, while 1000 bytes stays below 1024 and is printed as
		// grouped bytes.
		assertEquals("1.5 KB", FileSize.humanReadable(file));
		Files.write(file.toPath(), new byte[1000]);
		assertEquals("1,000 B", FileSize.humanReadable(file));
	}

	@Test
	public void completenessCountsNonBlankValues() {
		// The schemas are static, so they are reset before the transform reads them.
		DataDealer.resetMetadataSchemas();
		ArrayList<String[]> ids = new ArrayList<>();
		ids.add(new String[5]);
		ids.add(new String[5]);
		Object[][] rows = DataDealer.transformedMetadataToObjectArray(
				new ArrayList<>(Arrays.asList(new File("/x/y/a.jpg"), new File("/x/y/b.jpg"))),
				new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList(null, "p:1", " \t")),
						new ArrayList<>(Arrays.asList("d", "p:2", "t")))),
				ids);
		// Row a has one non-blank value of three, since null and whitespace-only count as empty,
		// which gives 33%. Two-digit results carry one more &nbsp; than 100%, so both texts are
		// five characters wide.
		assertEquals("<html>&nbsp;&nbsp;33%", rows[0][2]);
		// The bare percentage is also written into slot 3 of the row's id array.
		assertEquals("33", ids.get(0)[3]);
		assertEquals("<html>&nbsp;100%", rows[1][2]);
		// Column 1 shows the value at index 1, followed by the formatted path of its file on an
		// indented line.
		assertEquals("<html>&nbsp;&nbsp;p:1<br>" + Utility.indent(10) + "for [y/<b>a.jpg</b>]", rows[0][1]);
	}
}

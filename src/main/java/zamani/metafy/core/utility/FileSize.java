package zamani.metafy.core.utility;

import java.io.File;
import java.text.DecimalFormat;

public class FileSize {
	private FileSize() {
	    // restrict instantiation
	}
	
	//method to convert file byte size to human readable format
	public static String humanReadable(File file) {
		long fileBytes = file.length();
		
	    // A missing file also has length 0, so it shows "0" with no unit.
	    if (fileBytes <= 0) return "0";
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	    // This picks the power of 1024. For example, 1536 bytes gives log ratio 1.06, so the index
	    // is 1 and the output is "1.5 KB".
	    int digitGroups = (int) (Math.log10(fileBytes)/Math.log10(1024));
	    return new DecimalFormat("#,##0.#").format(fileBytes/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
}

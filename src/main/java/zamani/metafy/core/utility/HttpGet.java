package zamani.metafy.core.utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpGet {
	private HttpGet() {
	    // restrict instantiation
	}

	//method to ask the archive server for a directory's file count; the reply body is the count
	public static int getDirectoryCount(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(3000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			return Integer.parseInt(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
		} finally {
			connection.disconnect();
		}
	}
}

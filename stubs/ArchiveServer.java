/*
 * Stand-in for the archive server that Metafy asks over HTTP (not the real server): it answers the
 * two endpoints the program calls from this machine's disk, mapping the server's share path onto a
 * local folder.
 *
 *   getDirectoryCount.php?dir=<server dir>                           the number of supported files under it
 *   associate_files/getAssociatedFilesTextFile.php?dir=<server dir>  their full server paths, one a line
 *
 * Run from the project root after the build (it counts with the program's own classes):
 *   java -cp target/classes stubs/ArchiveServer.java <local folder> [share path, default /mnt/shares/zamani]
 * It listens on 127.0.0.1:80; stubs/hosts points the program's host name at it.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import zamani.metafy.core.data.DirectoryCounter;
import zamani.metafy.core.utility.FileTypes;
import zamani.metafy.core.utility.Utility;

public class ArchiveServer {

	static Path localRoot;
	static String sharePath;

	public static void main(String[] args) throws IOException {
		localRoot = Paths.get(args[0]).toAbsolutePath().normalize();
		sharePath = args.length > 1 ? args[1] : "/mnt/shares/zamani";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/zamaniProject_archive/inc/getDirectoryCount.php", exchange -> {
			Path dir = localDirectory(exchange);
			if (dir == null) return;
			DirectoryCounter counter = new DirectoryCounter(dir.toString(), FileTypes.supportedFileTypes);
			counter.countRecursively();
			reply(exchange, 200, Integer.toString(counter.getFilesInDirectoryCount()));
		});
		server.createContext("/zamaniProject_archive/inc/associate_files/getAssociatedFilesTextFile.php", exchange -> {
			Path dir = localDirectory(exchange);
			if (dir == null) return;
			try (Stream<Path> files = Files.walk(dir)) {
				reply(exchange, 200, files.filter(Files::isRegularFile)
						.filter(f -> Utility.arrayContains(Utility.getExtension(f.getFileName().toString()), FileTypes.supportedFileTypes))
						.map(f -> sharePath + "/" + localRoot.relativize(f).toString().replace('\\', '/'))
						.collect(Collectors.joining("\n")));
			}
		});
		server.start();
		System.out.println("Archive server stand-in on http://127.0.0.1:80, " + sharePath + " -> " + localRoot);
	}

	// the local folder for the request's dir parameter; answers 404 and gives null when there is none
	static Path localDirectory(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String dir = query != null && query.startsWith("dir=") ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8) : "";
		System.out.println(exchange.getRequestURI());
		if (dir.startsWith(sharePath)) {
			Path local = localRoot.resolve(dir.substring(sharePath.length()).replaceFirst("^/+", "")).normalize();
			if (Files.isDirectory(local)) return local;
		}
		reply(exchange, 404, "no such directory");
		return null;
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

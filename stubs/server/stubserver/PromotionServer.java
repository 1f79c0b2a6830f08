/*
 * Stand-in for the promotion and video list server, which can't be had here: the JDK's HTTP server
 * on localhost, serving the data files in stubs/data.
 *   /apps?package=P   the promoted apps (apps.txt, "package|name" lines), less P itself
 *   /icon/NAME.png    a promoted app's icon (icon/)
 *   /click?app=A&from=F&tag=T   counts the click in clicks and answers the new count
 *   /videos1, /videos2          the two video lists ("title|path" lines)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class PromotionServer {
	static final Path DATA = Paths.get("stubs", "data");
	/** Clicks counted by "app from tag". */
	public static final Map<String, Integer> clicks = new ConcurrentHashMap<>();
	private static HttpServer server;

	public static synchronized void start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
			server.createContext("/", PromotionServer::handle);
			server.start();
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getQuery());
		byte[] body = null;
		if (path.equals("/apps")) {
			body = Files.readAllLines(DATA.resolve("apps.txt")).stream()
					.filter(line -> !line.startsWith(query.get("package") + "|"))
					.collect(Collectors.joining("\n")).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/click")) {
			int count = clicks.merge(query.get("app") + " " + query.get("from") + " " + query.get("tag"), 1, Integer::sum);
			body = String.valueOf(count).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/videos1") || path.equals("/videos2")) {
			body = Files.readAllBytes(DATA.resolve(path.substring(1) + ".txt"));
		} else if (path.startsWith("/icon/")) {
			Path icon = DATA.resolve("icon").resolve(Paths.get(path).getFileName());
			body = Files.isRegularFile(icon) ? Files.readAllBytes(icon) : null;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	static Map<String, String> query(String query) {
		Map<String, String> values = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			values.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
		}
		return values;
	}
}

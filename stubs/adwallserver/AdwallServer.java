/*
 * Stand-in for the ad wall server, for this machine's loopback address only. A POST of an app's
 * package name gets the config kept beside this file as <package>.json (404 for any other
 * package), with {server} replaced by this server's address; GET /images/<name> serves the
 * placeholder images of images/.
 * Run: java -cp target/classes adwallserver.AdwallServer <port> [folder, default stubs/adwallserver]
 */
package adwallserver;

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

public class AdwallServer {

	public static HttpServer start(int port, final Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			byte[] body = null;
			if ("POST".equals(exchange.getRequestMethod())) {
				String pkg = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				Path config = folder.resolve(pkg + ".json");
				if (!pkg.isEmpty() && !pkg.contains("/") && Files.isRegularFile(config)) {
					String address = "http://" + exchange.getRequestHeaders().getFirst("Host");
					body = Files.readString(config).replace("{server}", address).getBytes(StandardCharsets.UTF_8);
				}
			} else if (exchange.getRequestURI().getPath().startsWith("/images/")) {
				Path image = folder.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
				if (Files.isRegularFile(image)) {
					body = Files.readAllBytes(image);
				}
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/adwallserver");
		start(port, folder);
		System.out.println("ad wall stand-in server on 127.0.0.1:" + port + ", serving " + folder);
	}
}

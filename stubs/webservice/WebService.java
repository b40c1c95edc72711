// Stand-in for the game's web service at baseURL (not part of this code): POST /AddJUser remembers each user it is sent
// and answers {"status":"JAdded"} for a new objectid, {"status":"JExist"} for a known one.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WebService {
	public static HttpServer start(int port) throws IOException {
		final Set<String> users = Collections.synchronizedSet(new HashSet<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/AddJUser", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String status;
				try {
					String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					status = users.add(new JSONObject(body).getString("objectid")) ? "JAdded" : "JExist";
				} catch (JSONException e) {
					status = "JError";
				}
				byte[] answer = ("{\"status\":\"" + status + "\"}\n").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}

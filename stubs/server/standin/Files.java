package standin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The stand-in's file store for chats. POST /page/mfileupload?username&accountnum&dfilename&roomusers
 * with the file as body keeps it for the sender and the users in roomusers and answers "true";
 * GET /page/mfiledownload with the same parameters answers the file, or a short text when the
 * login fails or the file isn't there for the user.
 */
class Files implements HttpHandler {

	private final Store store;

	Files(Store store) {
		this.store = store;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = Http.parameters(exchange);
		String user = String.valueOf(parameters.get("username"));
		String name = String.valueOf(parameters.get("dfilename"));
		if (!store.checkPassword(user, parameters.get("accountnum"))) {
			text(exchange, "wrong login");
		} else if (exchange.getRequestURI().getPath().endsWith("mfileupload")) {
			List<String> users = new ArrayList<String>();
			users.add(user);
			for (String jid : String.valueOf(parameters.get("roomusers")).split(","))
				users.add(jid.split("@")[0]);
			store.putChatFile(name, Http.read(exchange.getRequestBody()), users);
			text(exchange, "true");
		} else {
			byte[] file = store.chatFile(name, user);
			if (file == null)
				text(exchange, "no such file");
			else
				reply(exchange, "application/octet-stream", file);
		}
	}

	private static void text(HttpExchange exchange, String text) throws IOException {
		reply(exchange, "text/plain", text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The app tells a file from a short text by the header "Content-Length", spelt so. HttpServer
	 * writes it as "Content-length", which an Android device's HttpURLConnection finds but the
	 * JDK's, which the app uses under Robolectric, doesn't; so the header also goes out spelt as
	 * the app asks (needs --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED).
	 */
	@SuppressWarnings("unchecked")
	private static void reply(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		try {
			Field map = Headers.class.getDeclaredField("map");
			map.setAccessible(true);
			((Map<String, List<String>>) map.get(exchange.getResponseHeaders())).put("Content-Length",
					Collections.singletonList(String.valueOf(body.length)));
		} catch (ReflectiveOperationException | RuntimeException e) {
			System.err.println("standin: Content-Length goes out as Content-length only: " + e);
		}
		Http.reply(exchange, contentType, body);
	}

}

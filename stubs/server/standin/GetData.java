package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * GET /page/getdata: the app's requests by actiontype. restore: the server sends the account's
 * password to its e-mail (kept in the store's outbox). syncdata of type calendar or myday: the
 * user's events or day-planner items as a JSON array of objects, for the right password only.
 */
class GetData implements HttpHandler {

	private final Store store;

	GetData(Store store) {
		this.store = store;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = Http.parameters(exchange);
		String actiontype = String.valueOf(parameters.get("actiontype"));
		String user = String.valueOf(parameters.get("username"));
		if (actiontype.equals("restore"))
			Http.json(exchange, store.mailPassword(user) ? "{\"success\":true}"
					: "{\"success\":false,\"errors\":\"Sorry no such user found\"}");
		else if (actiontype.equals("syncdata") && ("calendar".equals(parameters.get("type")) || "myday".equals(parameters.get("type"))))
			Http.json(exchange, calendarSyncdata(user, parameters.get("accountnum"), parameters.get("type")));
		else
			Http.json(exchange, "{\"success\":false,\"errors\":\"Sorry the input values are too long\"}");
	}

	/** The calendar feed, or an error object (which the app doesn't take for a feed) for a wrong password. */
	private String calendarSyncdata(String user, String password, String type) {
		if (!store.checkPassword(user, password))
			return "{\"success\":false,\"errors\":\"Sorry no such user found\"}";
		StringBuilder json = new StringBuilder("[");
		for (Map<String, String> item : store.syncdata(user, type)) {
			json.append(json.length() > 1 ? ",{" : "{");
			String comma = "";
			for (Map.Entry<String, String> field : item.entrySet()) {
				json.append(comma).append(Http.quote(field.getKey())).append(':').append(Http.quote(field.getValue()));
				comma = ",";
			}
			json.append('}');
		}
		return json.append(']').toString();
	}

}

package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * GET /page/getdata: the app's requests by actiontype. restore: the server sends the account's
 * password to its e-mail (kept in the store's outbox).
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
		if (actiontype.equals("syncdata") && store.market.syncdata(exchange, parameters, store))
			return;
		if (actiontype.equals("restore"))
			Http.json(exchange, store.mailPassword(user) ? "{\"success\":true}"
					: "{\"success\":false,\"errors\":\"Sorry no such user found\"}");
		else
			Http.json(exchange, "{\"success\":false,\"errors\":\"Sorry the input values are too long\"}");
	}

}

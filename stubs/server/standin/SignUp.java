/*
 * Validates the form, adds the account under the e-mail with '@' as '#', and returns JSON success
 * or the first error.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * POST /page/sregan/: makes the chat account for the e-mail and password, or refuses with the
 * reason, in the JSON that LoadProgressActivity reads.
 */
class SignUp implements HttpHandler {

	private final Store store;

	SignUp(Store store) {
		this.store = store;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = Http.parameters(exchange);
		String email = form.get("username");
		String password = form.get("password");
		String error = null;
		if (email == null || email.isEmpty())
			error = "Please enter the login";
		else if (password == null || password.isEmpty())
			error = "Please enter the password";
		else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			error = "Sorry the email contains errors";
		else if (form.get("firstname") == null || form.get("firstname").isEmpty())
			error = "Sorry the first name is too long or contains numbers";
		else if (!store.addNewAccount(email.replace('@', '#'), password))
			error = "Sorry the email exists.";
		Http.json(exchange, error == null ? "{\"success\":true}"
				: "{\"success\":false,\"errors\":" + Http.quote(error) + "}");
	}

}

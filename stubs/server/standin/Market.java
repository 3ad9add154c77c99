package standin;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The market side of the stand-in server: the searches (isearch) and offers (ioffer) that users
 * put, edit and close through the bot's sysmessages, their likes, the photos uploaded for them
 * and the users' avatars. The app reads them back through GET /page/getdata syncdata: isearch and
 * ioffer are the user's own, search and offer those of the others, isearchoffer the others'
 * offers of the same type as one of the user's searches; mdownload sends a photo, mupload takes
 * one; /page/avatar/ sends an avatar.
 */
public class Market implements HttpHandler {

	static final String[] KEYS = { "uuid", "type", "types", "title", "description", "price", "redprice", "curr",
			"ugmt", "event_user_id", "reqcounter", "viewcounter", "itemstatus", "city_id", "country_id",
			"region_id", "parent_id", "wpid", "timeupd", "firstName", "lastName", "avatar", "city", "country",
			"region" };

	/** By uuid: "kind" (isearch or ioffer) and the keys of the app's lists. */
	private final Map<String, Map<String, String>> items = new LinkedHashMap<String, Map<String, String>>();
	/** By uuid: the names of the item's photos, in upload order. */
	private final Map<String, List<String>> photos = new HashMap<String, List<String>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** By file name under /page/avatar/. */
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();

	/** The bot's part: applies an isearch or ioffer sysmessage (add, edit, done) or a like. */
	public synchronized void apply(Map<String, String> sysmessage) {
		String msgtype = sysmessage.get("msgtype");
		String uuid = sysmessage.get("UUID");
		if (uuid == null)
			return;
		if ("isearch".equals(msgtype) || "ioffer".equals(msgtype)) {
			if ("done".equals(sysmessage.get("msgoperation"))) {
				items.remove(uuid);
				return;
			}
			Map<String, String> item = items.get(uuid);
			if (item == null) {
				item = new HashMap<String, String>();
				for (String key : KEYS)
					item.put(key, "");
				item.put("reqcounter", "0");
				items.put(uuid, item);
			}
			String user = sysmessage.get("sender");
			item.put("kind", msgtype);
			item.put("uuid", uuid);
			item.put("event_user_id", user);
			item.put("firstName", user.split("#")[0]);
			item.put("type", sysmessage.get("TYPE"));
			item.put("title", sysmessage.get("title"));
			item.put("description", sysmessage.get("description"));
			item.put("price", sysmessage.get("PRICE"));
			item.put("redprice", sysmessage.get("REDPRICE"));
			item.put("curr", sysmessage.get("CURR"));
			item.put("ugmt", sysmessage.get("UGMT"));
			item.put("viewcounter", sysmessage.get("ROSTER_USER_VIEWED"));
			item.put("itemstatus", sysmessage.get("EVENT_IS_DONE"));
			item.put("timeupd", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			for (Map.Entry<String, String> entry : item.entrySet())
				if (entry.getValue() == null)
					entry.setValue("");
		} else if ("eventlike".equals(sysmessage.get("msgdata")) && items.containsKey(uuid)) {
			Map<String, String> item = items.get(uuid);
			item.put("reqcounter", "" + (Integer.parseInt(item.get("reqcounter")) + 1));
		}
	}

	public synchronized Map<String, String> item(String uuid) {
		return items.containsKey(uuid) ? new HashMap<String, String>(items.get(uuid)) : null;
	}

	public synchronized List<String> photos(String uuid) {
		return photos.containsKey(uuid) ? new ArrayList<String>(photos.get(uuid)) : new ArrayList<String>();
	}

	/** Keeps the photo as one of the item's. */
	public synchronized void addPhoto(String uuid, String name, byte[] photo) {
		files.put(name, photo);
		if (!photos.containsKey(uuid))
			photos.put(uuid, new ArrayList<String>());
		if (!photos.get(uuid).contains(name))
			photos.get(uuid).add(name);
	}

	public synchronized void setAvatar(String user, byte[] png) {
		avatars.put(avatarName(user), png);
	}

	private static String avatarName(String user) {
		return user.replaceAll("\\W", "_") + ".png";
	}

	/** The JSON list of the items of the kind, the user's own or the others'. */
	private synchronized String list(String user, String kind, boolean own, String sametypeas, String searchuuid) {
		StringBuilder json = new StringBuilder("[");
		for (Map<String, String> item : items.values()) {
			if (!kind.equals(item.get("kind")) || own != user.equals(item.get("event_user_id"))
					|| sametypeas != null && !sametypeas.equals(item.get("type")))
				continue;
			String owner = item.get("event_user_id");
			StringBuilder types = new StringBuilder();
			for (String name : photos(item.get("uuid")))
				types.append(types.length() > 0 ? ";- " : "").append(name);
			json.append(json.length() > 1 ? "," : "").append("{");
			for (String key : KEYS)
				json.append(Http.quote(key)).append(":").append(Http.quote(key.equals("types") ? types.toString()
						: key.equals("avatar") ? (avatars.containsKey(avatarName(owner)) ? "/page/avatar/"
								+ avatarName(owner) : "") : item.get(key))).append(",");
			json.append("\"searchuuid\":").append(Http.quote(searchuuid)).append("}");
		}
		return json.append("]").toString();
	}

	/** GET /page/getdata syncdata for the market's types; false for any other type. */
	synchronized boolean syncdata(HttpExchange exchange, Map<String, String> parameters, Store store)
			throws IOException {
		String type = String.valueOf(parameters.get("type"));
		String user = parameters.get("username");
		if (!type.matches("isearch|ioffer|search|offer|isearchoffer|mdownload|mupload"))
			return false;
		if (!store.checkPassword(user, parameters.get("accountnum"))) {
			fail(exchange, 403);
			return true;
		}
		if (type.equals("mdownload")) {
			byte[] file = files.get(String.valueOf(parameters.get("dfilename")).replaceFirst("^(iconmob|viewmob)_web_", ""));
			if (file == null)
				fail(exchange, 404);
			else
				Http.reply(exchange, "application/octet-stream", file);
		} else if (type.equals("mupload")) {
			String uuid = parameters.get("uuid");
			String name = uuid.replaceAll("\\W", "") + "_" + parameters.get("dfilename").replaceAll("[^\\w.]", "");
			addPhoto(uuid, name, Http.read(exchange.getRequestBody()));
			Http.json(exchange, "true");
		} else if (type.equals("isearchoffer")) {
			Map<String, String> search = items.get(parameters.get("searchuuid"));
			Http.json(exchange, search == null ? "[]" : list(user, "ioffer", false, search.get("type"), parameters.get("searchuuid")));
		} else
			Http.json(exchange, list(user, type.startsWith("i") ? type : "i" + type, type.startsWith("i"), null, ""));
		return true;
	}

	private static void fail(HttpExchange exchange, int status) throws IOException {
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	/** /page/avatar/NAME: the avatar's PNG. */
	public synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] png = avatars.get(exchange.getRequestURI().getPath().replaceFirst(".*/", ""));
		if (png == null)
			fail(exchange, 404);
		else
			Http.reply(exchange, "image/png", png);
	}

}

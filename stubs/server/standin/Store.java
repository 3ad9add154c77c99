package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in server knows: the accounts (local part of the JID and password) and the
 * sysmessages that reached the bot, each flattened to element name and text.
 */
public class Store {

	private final Map<String, String> accounts = new HashMap<String, String>();

	/** Each user's roster: contact JID to name and group ("" for none). */
	private final Map<String, Map<String, String[]>> rosters = new HashMap<String, Map<String, String[]>>();

	/** Chat stanzas kept for users while they are offline, by bare JID. */
	private final Map<String, List<String>> offline = new HashMap<String, List<String>>();

	/** The mails the server sent: "to: text". */
	private final List<String> outbox = new ArrayList<String>();

	private final List<Map<String, String>> sysmessages = new ArrayList<Map<String, String>>();

	/** Each user's calendar events and day-planner items by UUID, each as the sync feed's fields. */
	private final Map<String, Map<String, Map<String, String>>> events = new HashMap<String, Map<String, Map<String, String>>>();
	private final Map<String, Map<String, Map<String, String>>> mydays = new HashMap<String, Map<String, Map<String, String>>>();

	public synchronized void addAccount(String user, String password) {
		accounts.put(user, password);
	}

	/** Adds the account unless the user has one; says whether it did. */
	synchronized boolean addNewAccount(String user, String password) {
		if (accounts.containsKey(user))
			return false;
		accounts.put(user, password);
		return true;
	}

	public synchronized boolean checkPassword(String user, String password) {
		return password != null && password.equals(accounts.get(user));
	}

	/** Mails the user's password to the user's e-mail; false without such a user. */
	synchronized boolean mailPassword(String user) {
		if (!accounts.containsKey(user))
			return false;
		outbox.add(user.replace('#', '@') + ": your password is " + accounts.get(user));
		return true;
	}

	public synchronized List<String> outbox() {
		return new ArrayList<String>(outbox);
	}

	synchronized void keepOffline(String jid, String stanza) {
		if (!offline.containsKey(jid))
			offline.put(jid, new ArrayList<String>());
		offline.get(jid).add(stanza);
	}

	synchronized List<String> takeOffline(String jid) {
		List<String> kept = offline.remove(jid);
		return kept == null ? new ArrayList<String>() : kept;
	}

	public synchronized void addContact(String user, String contactJid, String name, String group) {
		if (!rosters.containsKey(user))
			rosters.put(user, new java.util.LinkedHashMap<String, String[]>());
		rosters.get(user).put(contactJid, new String[] { name, group });
	}

	synchronized Map<String, String[]> roster(String user) {
		Map<String, String[]> roster = rosters.get(user);
		return roster == null ? new HashMap<String, String[]>() : new HashMap<String, String[]>(roster);
	}

	synchronized void addSysmessage(Map<String, String> sysmessage) {
		sysmessages.add(sysmessage);
		keepCalendar(sysmessage);
		notifyAll();
	}

	public synchronized List<Map<String, String>> sysmessages() {
		return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sysmessages));
	}

	/**
	 * Waits up to the timeout for a sysmessage whose element has the value.
	 */
	public synchronized Map<String, String> awaitSysmessage(String element, String value, long timeoutMillis)
			throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			for (Map<String, String> sysmessage : sysmessages)
				if (value.equals(sysmessage.get(element)))
					return sysmessage;
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return null;
			wait(left);
		}
	}

	/** Files sent in chats, by name: their bytes and who may fetch them (sender and receivers). */
	private final Map<String, byte[]> chatFiles = new HashMap<String, byte[]>();
	private final Map<String, List<String>> chatFileUsers = new HashMap<String, List<String>>();

	synchronized void putChatFile(String name, byte[] bytes, List<String> users) {
		chatFiles.put(name, bytes);
		chatFileUsers.put(name, users);
	}

	/** The file's bytes when the user may fetch it, else null. */
	public synchronized byte[] chatFile(String name, String user) {
		List<String> users = chatFileUsers.get(name);
		return users != null && users.contains(user) ? chatFiles.get(name) : null;
	}

	/** The chat messages routed between users, for the archive: from, to (bare jids) and when. */
	private final List<Object[]> archive = new ArrayList<Object[]>();

	synchronized void archive(String from, String to) {
		archive.add(new Object[] { from, to, new java.util.Date() });
	}

	/** The user's conversations with a message after start: the other user and the first such time. */
	synchronized Map<String, java.util.Date> collections(String user, java.util.Date start) {
		Map<String, java.util.Date> collections = new java.util.LinkedHashMap<String, java.util.Date>();
		for (Object[] message : archive) {
			java.util.Date time = (java.util.Date) message[2];
			String with = user.equals(message[0]) ? (String) message[1] : user.equals(message[1]) ? (String) message[0] : null;
			if (with != null && (start == null || time.after(start)) && !collections.containsKey(with))
				collections.put(with, time);
		}
		return collections;
	}

	/** Keeps the user's event (feed fields, UUID among them), stamped with the time it changed. */
	public synchronized void putEvent(String user, Map<String, String> event) {
		put(events, user, event);
	}

	public synchronized void removeEvent(String user, String uuid) {
		items(events, user).remove(uuid);
	}

	/** Keeps the user's day-planner item (feed fields, UUID among them), stamped likewise. */
	public synchronized void putMyDay(String user, Map<String, String> item) {
		put(mydays, user, item);
	}

	public synchronized void removeMyDay(String user, String uuid) {
		items(mydays, user).remove(uuid);
	}

	/**
	 * The user's events ("calendar") starting within 30 days either side of now, the span the app
	 * matches them in, or the user's day-planner items ("myday"), copied.
	 */
	synchronized List<Map<String, String>> syncdata(String user, String type) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		long span = 30L * 24 * 60 * 60 * 1000;
		for (Map<String, String> item : items(type.equals("calendar") ? events : mydays, user).values())
			try {
				if (type.equals("calendar") && Math.abs(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(item.get("start")).getTime() - System.currentTimeMillis()) > span)
					continue;
				list.add(new java.util.LinkedHashMap<String, String>(item));
			} catch (Exception e) {
				// no start the app could count the event by: not in the feed
			}
		return list;
	}

	private static Map<String, Map<String, String>> items(Map<String, Map<String, Map<String, String>>> all, String user) {
		if (!all.containsKey(user))
			all.put(user, new java.util.LinkedHashMap<String, Map<String, String>>());
		return all.get(user);
	}

	private static void put(Map<String, Map<String, Map<String, String>>> all, String user, Map<String, String> item) {
		Map<String, String> kept = new java.util.LinkedHashMap<String, String>(item);
		java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		kept.put("EVENT_INSERTED_TIME", utc.format(new java.util.Date()));
		items(all, user).put(kept.get("UUID"), kept);
	}

	/** The fields of a calendar sysmessage's event that the sync feed carries, under the feed's names. */
	private static final String[][] FEED_FIELDS = { { "startTimeText", "start" }, { "endTimeText", "end" },
			{ "title", "title" }, { "description", "description" }, { "TYPE", "TYPE" }, { "TYPES", "TYPES" },
			{ "EVENT_MEET_PLACE", "EVENT_MEET_PLACE" }, { "REMEMBER_TENMIN", "REMEMBER_TENMIN" },
			{ "REMEMBER_BEFORE", "REMEMBER_BEFORE" }, { "REMEMBER_INTIME", "REMEMBER_INTIME" },
			{ "ROSTER_USER_ID", "ROSTER_USER_ID" }, { "ROSTER_USER_VIEWED", "ROSTER_USER_VIEWED" },
			{ "PRYORITY", "PRYORITY" }, { "EVENT_USER_ID", "EVENT_USER_ID" }, { "EVENT_IS_DONE", "EVENT_IS_DONE" },
			{ "EVENT_IS_DONETIME", "EVENT_IS_DONETIME" }, { "UGMT", "UGMT" }, { "UUID", "UUID" },
			{ "EVENT_SHOP_DATASTATE", "EVENT_SHOP_DATASTATE" }, { "ROSTER_USER_NAME", "ROSTER_USER_NAME" },
			{ "ROSTER_USER_RECIVED", "ROSTER_USER_RECIVED" } };

	/**
	 * Applies a calendar sysmessage (add, edit, done, shopstate, delete of an event) to the
	 * calendars of its sender and recipient, with user ids in the app's form (user@chat.example).
	 */
	private void keepCalendar(Map<String, String> sysmessage) {
		if (!"calendar".equals(sysmessage.get("msgtype")) || !"event".equals(sysmessage.get("msgsubtype")))
			return;
		String operation = String.valueOf(sysmessage.get("msgoperation"));
		String uuid = sysmessage.get("UUID");
		for (String user : new String[] { sysmessage.get("sender"), sysmessage.get("recipient") }) {
			if (user == null || user.isEmpty())
				continue;
			Map<String, String> event = items(events, user).get(uuid);
			if (operation.equals("add") || operation.equals("edit")) {
				event = new java.util.LinkedHashMap<String, String>();
				for (String[] field : FEED_FIELDS)
					if (sysmessage.containsKey(field[0]))
						event.put(field[1], sysmessage.get(field[0]));
				for (int i = 1; i <= 15; i++)
					if (sysmessage.containsKey("EVENT_SHOP_DATA" + i))
						event.put("EVENT_SHOP_DATA" + i, sysmessage.get("EVENT_SHOP_DATA" + i));
				for (String id : new String[] { "ROSTER_USER_ID", "EVENT_USER_ID" })
					if (event.containsKey(id) && !event.get(id).contains("@"))
						event.put(id, event.get(id) + "@chat.example");
			} else if (operation.equals("delete")) {
				items(events, user).remove(uuid);
				continue;
			} else if (event != null && operation.equals("done")) {
				event.put("EVENT_IS_DONE", "1");
				event.put("EVENT_IS_DONETIME", sysmessage.get("EVENT_IS_DONETIME"));
			} else if (event != null && operation.equals("shopstate"))
				event.put("EVENT_SHOP_DATASTATE", sysmessage.get("EVENT_SHOP_DATASTATE"));
			if (event != null)
				put(events, user, event);
		}
	}

}

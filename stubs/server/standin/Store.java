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

}

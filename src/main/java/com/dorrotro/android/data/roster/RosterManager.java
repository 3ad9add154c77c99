/*
 * Builds contacts on demand from the rosters of each account's live connection, with no caching
 * between calls. getContacts walks every account, skipping those without a connection, and wraps
 * each roster entry with its group names and presence. getRosterContact and getBestContact search
 * that fresh list, and the latter substitutes a plain AbstractContact when nothing matches.
 */
package com.dorrotro.android.data.roster;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.connection.ConnectionManager;

/**
 * The contacts of the accounts, as their servers' rosters give them.
 */
public class RosterManager {

	/**
	 * Eagerly created singleton shared by every caller through getInstance.
	 */
	private static final RosterManager instance = new RosterManager();

	public static RosterManager getInstance() {
		return instance;
	}

	public Collection<RosterContact> getContacts() {
		Collection<RosterContact> contacts = new ArrayList<RosterContact>();
		for (String account : AccountManager.getInstance().getAllAccounts()) {
			XMPPConnection connection = ConnectionManager.getInstance().getConnection(account);
			// An account with no connection yet adds no contacts rather than failing.
			if (connection == null)
				continue;
			Roster roster = connection.getRoster();
			for (RosterEntry entry : roster.getEntries()) {
				Collection<String> groups = new ArrayList<String>();
				for (RosterGroup group : entry.getGroups())
					groups.add(group.getName());
				// Online is read from the roster's current presence for the entry's user at call
				// time, so a later presence change needs another getContacts call.
				contacts.add(new RosterContact(account, entry.getUser(), entry.getName(), groups,
						roster.getPresence(entry.getUser()).isAvailable()));
			}
		}
		return contacts;
	}

	/**
	 * The contact on the account's roster, or null.
	 */
	public RosterContact getRosterContact(String account, String user) {
		// Each lookup rebuilds the whole list and scans it linearly. The first match wins.
		for (RosterContact contact : getContacts())
			if (contact.equals(account, user))
				return contact;
		return null;
	}

	/**
	 * The contact on the roster, or else a plain contact for the user; never null.
	 */
	public AbstractContact getBestContact(String account, String user) {
		RosterContact contact = getRosterContact(account, user);
		return contact == null ? new AbstractContact(account, user) : contact;
	}

}

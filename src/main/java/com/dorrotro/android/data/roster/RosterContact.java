/*
 * Wraps one roster entry as a contact whose name, group names and online flag are fixed when it is
 * built. Each group name becomes an anonymous Group. getName falls back to the bare JID, and the
 * flag maps to a StatusMode.
 */
package com.dorrotro.android.data.roster;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A contact on the account's roster, with its name, groups and presence.
 */
public class RosterContact extends AbstractContact {

	private final String name;
	private final Collection<Group> groups = new ArrayList<Group>();
	private final boolean online;

	RosterContact(String account, String user, String name, Collection<String> groupNames, boolean online) {
		super(account, user);
		this.name = name;
		this.online = online;
		// The loop captures groupName in each anonymous Group, so each Group returns its own name.
		// An empty groupNames leaves the contact in no group.
		for (final String groupName : groupNames)
			groups.add(new Group() {
				@Override
				public String getName() {
					return groupName;
				}
			});
	}

	@Override
	public String getName() {
		// A null or empty name gives the JID instead: name "" with user a@b shows a@b.
		return name == null || name.length() == 0 ? user : name;
	}

	public Collection<? extends Group> getGroups() {
		return groups;
	}

	@Override
	public StatusMode getStatusMode() {
		return online ? StatusMode.available : StatusMode.unavailable;
	}

}

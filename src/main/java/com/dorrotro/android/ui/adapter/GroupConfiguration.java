/*
 * Holds an account, a group name and a GroupStateProvider. The group name is read back through
 * getGroup, which AccountConfiguration uses as its map key.
 */
package com.dorrotro.android.ui.adapter;

import com.dorrotro.android.data.roster.GroupStateProvider;

/**
 * A group of an account's contact list.
 */
public class GroupConfiguration {

	private final String account;
	private final String group;
	private final GroupStateProvider groupStateProvider;

	public GroupConfiguration(String account, String group, GroupStateProvider groupStateProvider) {
		this.account = account;
		this.group = group;
		this.groupStateProvider = groupStateProvider;
	}

	String getGroup() {
		return group;
	}

}

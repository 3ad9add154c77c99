package com.dorrotro.android.ui.adapter;

import java.util.HashMap;
import java.util.Map;

/**
 * What the contact lists keep for an account (the lists key their accounts to it): its groups.
 */
public class AccountConfiguration {

	private final String account;
	private final Map<String, GroupConfiguration> groups = new HashMap<String, GroupConfiguration>();

	public AccountConfiguration(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public GroupConfiguration getGroupConfiguration(String group) {
		return groups.get(group);
	}

	public void addGroupConfiguration(GroupConfiguration groupConfiguration) {
		groups.put(groupConfiguration.getGroup(), groupConfiguration);
	}

}

package com.dorrotro.android.data.roster;

import com.dorrotro.android.data.entity.BaseEntity;

/**
 * A contact of an account: the account and the contact's bare JID.
 */
public class AbstractContact extends BaseEntity {

	public AbstractContact(String account, String user) {
		super(account, user, null);
	}

	public String getName() {
		return user;
	}

	public StatusMode getStatusMode() {
		return StatusMode.unavailable;
	}

}

package com.dorrotro.android.data.extension.muc;

import com.dorrotro.android.data.roster.AbstractContact;

/**
 * A group chat room in the contact list.
 */
public class RoomContact extends AbstractContact {

	public RoomContact(String account, String user) {
		super(account, user);
	}

}

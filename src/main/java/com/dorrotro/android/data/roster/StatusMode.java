package com.dorrotro.android.data.roster;

/**
 * Whether a contact is online.
 */
public enum StatusMode {
	available,
	unavailable;

	public boolean isOnline() {
		return this == available;
	}

}

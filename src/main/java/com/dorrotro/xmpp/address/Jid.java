package com.dorrotro.xmpp.address;

/**
 * XMPP addresses.
 */
public class Jid {

	/**
	 * The address without its resource: user@domain/resource gives user@domain.
	 */
	public static String getBareAddress(String address) {
		if (address == null)
			return null;
		int slash = address.indexOf('/');
		return slash < 0 ? address : address.substring(0, slash);
	}

}

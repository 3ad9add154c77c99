package com.dorrotro.xmpp.rsm;

/**
 * Result set management (XEP-0059) element of a request: asks for the server's default page.
 */
public class Set {

	public static final String NAMESPACE = "http://jabber.org/protocol/rsm";

	public String toXML() {
		return "<set xmlns=\"" + NAMESPACE + "\"/>";
	}

}

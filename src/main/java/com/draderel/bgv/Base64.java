package com.draderel.bgv;

/**
 * Base64 of the messages that travel to and from the server.
 */
public class Base64 {

	public static String encodeBytes(byte[] bytes) {
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}

}

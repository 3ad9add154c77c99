package com.dorrotro.android.data;

/**
 * A packet could not go out: the account has no connection that is logged in.
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkException(String message) {
		super(message);
	}

}

package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id, which no registry serves: the token is made on this
 * device, once per run; no server is asked.
 */
public class FirebaseInstanceId {

	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	private final String token = UUID.randomUUID().toString();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public String getToken() {
		return token;
	}

}

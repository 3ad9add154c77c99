package com.dorrotro.android.data.extension.muc;

/**
 * Group chat rooms. The app joins none, so no chat is a room.
 */
public class MUCManager {

	private static final MUCManager instance = new MUCManager();

	public static MUCManager getInstance() {
		return instance;
	}

	public boolean hasRoom(String account, String user) {
		return false;
	}

}

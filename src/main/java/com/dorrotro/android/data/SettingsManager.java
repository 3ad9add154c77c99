package com.dorrotro.android.data;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.draderel.bgv.R;

/**
 * The application's settings, kept in the default SharedPreferences.
 */
public class SettingsManager {

	/**
	 * When set (e.g. http://127.0.0.1:8080), replaces scheme, host and port of every server URL.
	 */
	private static final String SERVER = "server";

	/**
	 * When set, the chat connection goes to this host and port instead of the account's domain
	 * on 5222.
	 */
	private static final String CHAT_HOST = "chat_host";
	private static final String CHAT_PORT = "chat_port";

	private static final String CHATS_DIVIDE = "chats_divide";

	/**
	 * Where a chat row breaks between its header and its text.
	 */
	public enum ChatsDivide {
		always, portial, never
	}

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
	}

	public static void setServer(String server) {
		preferences().edit().putString(SERVER, server).commit();
	}

	/**
	 * Returns the URL with scheme, host and port of the server setting, or as it is when the
	 * setting is empty.
	 */
	public static String serverUrl(String url) {
		String server = preferences().getString(SERVER, "");
		if (server.length() == 0)
			return url;
		Uri base = Uri.parse(server);
		Uri uri = Uri.parse(url);
		return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority())
				.build().toString();
	}

	public static void setChatServer(String host, int port) {
		preferences().edit().putString(CHAT_HOST, host).putInt(CHAT_PORT, port).commit();
	}

	public static String chatHost(String domain) {
		return preferences().getString(CHAT_HOST, domain);
	}

	public static int chatPort() {
		return preferences().getInt(CHAT_PORT, 5222);
	}

	/**
	 * The text style of chat messages.
	 */
	public static int chatsAppearanceStyle() {
		return R.style.ChatText_Normal;
	}

	public static ChatsDivide chatsDivide() {
		return ChatsDivide.valueOf(preferences().getString(CHATS_DIVIDE, ChatsDivide.always.name()));
	}

}

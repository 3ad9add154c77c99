package com.draderel.bgv;

import java.io.IOException;
import java.net.ServerSocket;

import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.ui.adapter.FormatContactName;

import standin.StandInServer;

/**
 * Test helper: the stand-in server on free ports of 127.0.0.1, with the app's settings pointed
 * at it.
 */
class StandIn {

	static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** Points the app at the ports; starts nothing. */
	static void pointAt(int httpPort, int xmppPort) {
		SettingsManager.setServer("http://127.0.0.1:" + httpPort);
		SettingsManager.setChatServer("127.0.0.1", xmppPort);
	}

	static StandInServer start() throws IOException {
		StandInServer server = new StandInServer().start(freePort(), freePort());
		pointAt(Integer.parseInt(server.httpUrl().replaceAll(".*:", "")), server.xmppPort());
		return server;
	}

	/** The account on the server and in the app; returns its id. */
	static String signIn(StandInServer server, String email, String password) {
		String account = new FormatContactName().getMashineName(email);
		server.store.addAccount(account.split("@")[0], password);
		AccountManager.getInstance().addAccount(account, password);
		return account;
	}

}

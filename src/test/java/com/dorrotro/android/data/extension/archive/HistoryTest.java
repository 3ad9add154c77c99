/*
 * Checks that the app's history request stores each conversation the server answers for once. A
 * second account logs in over its own Smack connection and sends one chat message to the app's
 * account before that account connects. HistoryAsyncTask's request then has to leave exactly one
 * ArchiveChatTable collection with the sender. A second request must add nothing.
 */
package com.dorrotro.android.data.extension.archive;

import static org.junit.Assert.assertEquals;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.connection.ConnectionManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Stays null if the test fails before the server is created, which is why stop() checks it.
	 */
	private StandInServer server;

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	@Test
	public void historyRequestStoresTheCollectionsTheServerAnswers() throws Exception {
		server = new StandInServer().start(0, 0);
		// The app's chat settings must name this server's port before ConnectionManager connects
		// the app's account below.
		SettingsManager.setChatServer("127.0.0.1", server.xmppPort());
		server.store.addAccount("alice#mail.example", "secret");
		server.store.addAccount("bob#mail.example", "secret");
		String alice = "alice#mail.example@chat.example";
		AccountManager.getInstance().addAccount(alice, "secret");
		// Security mode is disabled so the plain connection to the local server can log in without
		// TLS.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), "chat.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection bob = new XMPPConnection(config);
		bob.connect();
		bob.login("bob#mail.example", "secret", "test");
		// Sent while the app's account is still offline, so the app can only learn of it from the
		// server's history, not from a live delivery.
		Message message = new Message(alice, Message.Type.chat);
		message.setBody("hello");
		bob.sendPacket(message);
		ConnectionManager.getInstance().connect(alice);
		long end = System.currentTimeMillis() + 20000;
		// Polls every 100 ms for up to 20 s and does not fail on timeout; a connection that never
		// appears surfaces as the failed count assertion further down.
		while (ConnectionManager.getInstance().getConnection(alice) == null && System.currentTimeMillis() < end)
			Thread.sleep(100);

		new HistoryAsyncTask().doLongAndComplicatedTask(true);
		end = System.currentTimeMillis() + 20000;
		while (ArchiveChatTable.getInstance().listAll().isEmpty() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertEquals(1, ArchiveChatTable.getInstance().listWith("bob#mail.example@chat.example").size());

		// the next request starts after the newest stored collection: nothing new, nothing added
		new HistoryAsyncTask().doLongAndComplicatedTask(true);
		// A fixed wait instead of polling, because the expected outcome is that nothing changes
		// and there is no state to wait for.
		Thread.sleep(1500);
		assertEquals(1, ArchiveChatTable.getInstance().listAll().size());
		bob.disconnect();
	}

}

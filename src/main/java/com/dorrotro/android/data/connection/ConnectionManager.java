/*
 * Runs every connect, login and retry for an account on one scheduler thread, keeping one XMPP
 * connection per bare account id. A connection's packet listeners pass messages to MessageManager,
 * presences to AvatarManager and archive lists to HistoryAsyncTask. After a failed login, or a
 * connection closed on error, it tries again five seconds later. Once an account is logged in, or
 * already was, MessageManager.sendQueued sends what waits for it; sendPacket throws while it is
 * not logged in.
 */
package com.dorrotro.android.data.connection;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountItem;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.extension.archive.HistoryAsyncTask;
import com.dorrotro.android.data.extension.avatar.AvatarManager;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.xmpp.archive.List;

/**
 * Keeps each account's XMPP connection logged in: connects on its own thread, tries again after
 * a failure or a lost connection, and hands the packets that wait to MessageManager once it is up.
 */
public class ConnectionManager {

	private static final int RETRY_SECONDS = 5;

	private static final ConnectionManager instance = new ConnectionManager();

	/**
	 * A single thread, so connect, reconnect and retries for any account run one after another and
	 * ensureConnected never runs twice at once.
	 */
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	/**
	 * Keyed by the bare id: bare() cuts off any resource, so "user@domain/res" and "user@domain"
	 * share one entry.
	 */
	private final Map<String, XMPPConnection> connections = new HashMap<String, XMPPConnection>();

	public static ConnectionManager getInstance() {
		return instance;
	}

	/**
	 * Connects and logs the account in unless it is already, off the caller's thread.
	 */
	public void connect(final String account) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ensureConnected(bare(account));
			}
		});
	}

	/**
	 * Drops the account's connection and, while it is the stored account, logs in anew, off the
	 * caller's thread.
	 */
	public void reconnect(final String account) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Removed before ensureConnected runs, so it always builds a new connection with
				// the current password and settings.
				XMPPConnection connection = connections.remove(bare(account));
				if (connection != null)
					connection.disconnect();
				ensureConnected(bare(account));
			}
		});
	}

	private static String bare(String account) {
		return account.split("/")[0];
	}

	private void ensureConnected(final String account) {
		XMPPConnection connection = connections.get(account);
		// An existing connection that is logged in skips straight to sending the queue.
		if (connection == null || !connection.isAuthenticated()) {
			AccountItem accountItem = AccountManager.getInstance().getAccount(account);
			// An account that is not the stored one is not connected; its queued messages stay
			// queued.
			if (accountItem == null)
				return;
			// The id must be user@domain: parts[0] is the login name, parts[1] the service domain
			// and, without a chat_host setting, the host.
			String[] parts = account.split("@");
			ConnectionConfiguration config = new ConnectionConfiguration(
					SettingsManager.chatHost(parts[1]), SettingsManager.chatPort(), parts[1]);
			config.setSecurityMode(SecurityMode.disabled);
			// Smack does not reconnect by itself; connectionClosedOnError below schedules retry
			// instead.
			config.setReconnectionAllowed(false);
			connection = new XMPPConnection(config);
			// Listeners go on before connect and login, so the packets that arrive right after
			// login reach them.
			connection.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					MessageManager.getInstance().onMessage(account, (Message) packet);
				}
			}, new PacketTypeFilter(Message.class));
			connection.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					AvatarManager.getInstance().onPresence((Presence) packet);
				}
			}, new PacketTypeFilter(Presence.class));
			connection.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					HistoryAsyncTask.onList((List) packet);
				}
			}, new PacketTypeFilter(List.class));
			accountItem.setState(ConnectionState.connecting);
			try {
				connection.connect();
				accountItem.setState(ConnectionState.authentication);
				connection.login(parts[0], accountItem.getPassword(), "android");
			} catch (Exception e) {
				// A failed connection is never put in the map, so getConnection and sendPacket see
				// no connection until a retry succeeds.
				connection.disconnect();
				accountItem.setState(ConnectionState.waiting);
				retry(account);
				return;
			}
			// Only a close on error retries; a closed connection, such as the one reconnect
			// disconnects, does not.
			connection.addConnectionListener(new ConnectionListener() {
				public void connectionClosed() {
				}

				public void connectionClosedOnError(Exception e) {
					retry(account);
				}

				public void reconnectingIn(int seconds) {
				}

				public void reconnectionSuccessful() {
				}

				public void reconnectionFailed(Exception e) {
				}
			});
			// Stored only after login, so every connection in the map has logged in at least once.
			connections.put(account, connection);
			accountItem.setState(ConnectionState.connected);
			// waits for the roster, then lets the screens show the contacts
			connection.getRoster();
			// A null user tells the screens that the account's chats changed.
			MessageManager.getInstance().onChatChanged(account, null, false);
		}
		MessageManager.getInstance().sendQueued(account);
	}

	private void retry(final String account) {
		executor.schedule(new Runnable() {
			@Override
			public void run() {
				ensureConnected(account);
			}
		}, RETRY_SECONDS, TimeUnit.SECONDS);
	}

	/**
	 * The account's connection while it is logged in, or null.
	 */
	public XMPPConnection getConnection(String account) {
		XMPPConnection connection = connections.get(bare(account));
		return connection != null && connection.isAuthenticated() ? connection : null;
	}

	public void sendPacket(String account, Packet packet) throws NetworkException {
		XMPPConnection connection = connections.get(bare(account));
		// The NetworkException makes sendQueued stop and keep the rest of the queue for the next
		// login.
		if (connection == null || !connection.isAuthenticated())
			throw new NetworkException("Not connected: " + account);
		connection.sendPacket(packet);
	}

}

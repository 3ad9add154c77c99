package com.dorrotro.android.data.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.connection.ConnectionManager;

/**
 * Sends the account's messages over its connection. A message waits here until the connection
 * is up; the caller never waits.
 */
public class MessageManager {

	private static final MessageManager instance = new MessageManager();

	private final List<String> queuedAccounts = new ArrayList<String>();
	private final List<Message> queuedMessages = new ArrayList<Message>();

	public static MessageManager getInstance() {
		return instance;
	}

	public void sendMessage(String account, String to, String text, String packetId) {
		Message message = new Message(to, Message.Type.chat);
		message.setBody(text);
		message.setPacketID(packetId);
		synchronized (queuedMessages) {
			queuedAccounts.add(account);
			queuedMessages.add(message);
		}
		ConnectionManager.getInstance().connect(account);
	}

	/**
	 * Sends what waits for the account, in order, while its connection takes it.
	 */
	public void sendQueued(String account) {
		synchronized (queuedMessages) {
			Iterator<String> accounts = queuedAccounts.iterator();
			Iterator<Message> messages = queuedMessages.iterator();
			while (accounts.hasNext()) {
				String queuedAccount = accounts.next();
				Message message = messages.next();
				if (!queuedAccount.split("/")[0].equals(account))
					continue;
				try {
					ConnectionManager.getInstance().sendPacket(account, message);
				} catch (NetworkException e) {
					return;
				}
				accounts.remove();
				messages.remove();
			}
		}
	}

}

package com.dorrotro.android.data.message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;

import android.os.Handler;
import android.os.Looper;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.data.entity.BaseEntity;
import com.dorrotro.android.ui.adapter.UpdatableAdapter;
import com.dorrotro.xmpp.address.Jid;
import com.draderel.bgv.day.adapter.utils.AddGlobal;
import com.draderel.bgv.mind.DownloadFileTask;
import com.draderel.bgv.mind.ExtMessage;
import com.draderel.bgv.mind.LEMAlarmOperationImpl;
import com.draderel.bgv.mind.LEMBookOperationImpl;
import com.draderel.bgv.mind.LEMCalendarOperationImpl;
import com.draderel.bgv.mind.LEMNotifOperationImpl;

/**
 * The account's chats: sends messages over its connection, keeps what was sent and received per
 * chat and tells the screens when a chat changes. A message waits here until the connection is
 * up; the caller never waits.
 */
public class MessageManager {

	private static final MessageManager instance = new MessageManager();

	private final List<String> queuedAccounts = new ArrayList<String>();
	private final List<Message> queuedMessages = new ArrayList<Message>();
	private final List<MessageItem> queuedItems = new ArrayList<MessageItem>();

	/** Each chat's messages, by account and user. */
	private final Map<BaseEntity, List<MessageItem>> chats = new HashMap<BaseEntity, List<MessageItem>>();

	private final Set<UpdatableAdapter> adapters = new HashSet<UpdatableAdapter>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static MessageManager getInstance() {
		return instance;
	}

	public void sendMessage(String account, String to, String text, String packetId) {
		queue(account, to, text, packetId, addMessage(account, to, text, false, packetId));
	}

	/**
	 * Adds the chat row of a file that the user sends; RUploadFileTask sends the file.
	 */
	public void addOutgoing(String account, String user, String text) {
		addMessage(account, user, text, false, null);
		onChatChanged(account, user, false);
	}

	/**
	 * Sends the text that names a sent file to the user; the chat keeps the file's own row.
	 */
	public void sendMarker(String account, String to, String text) {
		queue(account, to, text, UUID.randomUUID().toString(), null);
	}

	private void queue(String account, String to, String text, String packetId, MessageItem item) {
		Message message = new Message(to, Message.Type.chat);
		message.setBody(text);
		message.setPacketID(packetId);
		synchronized (queuedMessages) {
			queuedAccounts.add(account);
			queuedMessages.add(message);
			queuedItems.add(item);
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
			Iterator<MessageItem> items = queuedItems.iterator();
			while (accounts.hasNext()) {
				String queuedAccount = accounts.next();
				Message message = messages.next();
				MessageItem item = items.next();
				if (!Jid.getBareAddress(queuedAccount).equals(account))
					continue;
				try {
					ConnectionManager.getInstance().sendPacket(account, message);
				} catch (NetworkException e) {
					return;
				}
				if (item != null)
					item.setSENT(true);
				accounts.remove();
				messages.remove();
				items.remove();
			}
		}
	}

	/**
	 * A message that came in over the account's connection.
	 */
	public void onMessage(String account, Message message) {
		if (message.getBody() == null || message.getFrom() == null)
			return;
		final String user = Jid.getBareAddress(message.getFrom());
		final String text = message.getBody();
		if (AddGlobal.TOSERVER.equals(user)) {
			Application.getInstance().runInBackground(new Runnable() {
				public void run() {
					onSysmessage(ExtMessage.parse(text));
				}
			});
			return;
		}
		addMessage(account, user, text, true, message.getPacketID());
		onChatChanged(account, user, true);
		if (text.matches("#ourieric_x(file|imgs|vids).*"))
			handler.post(new Runnable() {
				public void run() {
					new DownloadFileTask().execute(text, user);
				}
			});
	}

	/**
	 * Hands a sysmessage from the server to the operation for its msgtype; others change nothing.
	 */
	private void onSysmessage(ExtMessage message) {
		if (message == null)
			return;
		if ("calendar".equals(message.getMsgtype()))
			new LEMCalendarOperationImpl().executeOperation(message);
		else if ("notif".equals(message.getMsgtype()))
			new LEMNotifOperationImpl().executeOperation(message);
		else if ("book".equals(message.getMsgtype()))
			new LEMBookOperationImpl().executeOperation(message);
		else if ("alarm".equals(message.getMsgtype()))
			new LEMAlarmOperationImpl().executeOperation(message);
	}

	private MessageItem addMessage(String account, String user, String text, boolean incoming, String packetId) {
		BaseEntity chat = new BaseEntity(Jid.getBareAddress(account), Jid.getBareAddress(user), null);
		MessageItem item = new MessageItem(chat, text, incoming, packetId);
		synchronized (chats) {
			List<MessageItem> messages = chats.get(chat);
			if (messages == null) {
				messages = new ArrayList<MessageItem>();
				chats.put(chat, messages);
			}
			messages.add(item);
		}
		return item;
	}

	public Collection<MessageItem> getMessages(String account, String user) {
		synchronized (chats) {
			List<MessageItem> messages = chats.get(new BaseEntity(account, user, null));
			return messages == null ? Collections.<MessageItem> emptyList() : new ArrayList<MessageItem>(messages);
		}
	}

	public boolean hasActiveChat(String account, String user) {
		return !getMessages(account, user).isEmpty();
	}

	/**
	 * The chat's last text, or "" without messages.
	 */
	public String getLastText(String account, String user) {
		List<MessageItem> messages = new ArrayList<MessageItem>(getMessages(account, user));
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getText();
	}

	public void addUpdatableAdapter(UpdatableAdapter adapter) {
		synchronized (adapters) {
			adapters.add(adapter);
		}
	}

	public void removeUpdatableAdapter(UpdatableAdapter adapter) {
		synchronized (adapters) {
			adapters.remove(adapter);
		}
	}

	/**
	 * Tells the screens on the main thread that a chat of the account changed.
	 */
	public void onChatChanged(String account, String user, boolean incoming) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<UpdatableAdapter> current;
				synchronized (adapters) {
					current = new ArrayList<UpdatableAdapter>(adapters);
				}
				for (UpdatableAdapter adapter : current)
					adapter.onChange();
			}
		});
	}

}

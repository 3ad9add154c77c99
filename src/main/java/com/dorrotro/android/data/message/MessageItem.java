/*
 * One chat message, keeping its fields in the inherited MessageProxy fields.
 * MessageManager.addMessage builds each item for a chat key of bare account and bare user, stamps
 * it with the current time and lists it under that key.
 */
package com.dorrotro.android.data.message;

import java.util.Date;

import android.text.Spannable;
import android.text.SpannableString;

import com.dorrotro.android.data.entity.BaseEntity;

/**
 * A message of a chat: the chat's account and user, and the message's fields.
 */
public class MessageItem extends MessageProxy {

	/**
	 * The same account and user key under which MessageManager keeps the chat's messages.
	 */
	private final BaseEntity chat;

	MessageItem(BaseEntity chat, String text, boolean incoming, String messageId) {
		this.chat = chat;
		TEXT = text;
		INCOMING = incoming;
		MESSAGEID = messageId;
		TIMESTAMP = new Date();
	}

	public BaseEntity getChat() {
		return chat;
	}

	public String getResource() {
		return RESOURCE;
	}

	public boolean isIncoming() {
		return INCOMING;
	}

	public String getText() {
		return TEXT;
	}

	/**
	 * A new SpannableString of the text on each call.
	 */
	public Spannable getSpannable() {
		return new SpannableString(TEXT);
	}

	public ChatAction getAction() {
		return ACTION;
	}

	public Date getTimestamp() {
		return TIMESTAMP;
	}

	public String getTag() {
		return TAG;
	}

	public boolean isError() {
		return ERROR;
	}

	public boolean isSent() {
		return SENT;
	}

	public boolean isDelivered() {
		return DELIVERED;
	}

	public boolean isRead() {
		return READ;
	}

}

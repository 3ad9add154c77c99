package com.dorrotro.android.data.message;

import android.content.Context;

/**
 * What a chat row tells instead of a text message. This app's chats carry no such actions.
 */
public enum ChatAction {
	;

	/**
	 * The row's wording for the sender's name and the message's text.
	 */
	public String getText(Context context, String name, String text) {
		return text;
	}

}

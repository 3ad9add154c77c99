/*
 * Runs one chat screen. onCreate takes the user from the intent's last path segment and an account
 * from AccountManager, and binds ChatMessageAdapter to them. The send button posts trimmed text
 * with a random id. The attach button starts ChatAttachActivity, and onActivityResult either
 * inserts an emoticon code or records and uploads a file. The adapter is registered with
 * MessageManager only between onResume and onPause.
 */
package com.dorrotro.android.ui;

import java.util.UUID;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.ui.adapter.ChatMessageAdapter;
import com.draderel.bgv.R;
import com.draderel.bgv.day.ui.ChatAttachActivity;
import com.draderel.bgv.mind.RUploadFileTask;

/**
 * The chat with one user, opened with SENDTO imto://LEM/<user>: its messages, a field that
 * sends text and a button that attaches a smiley, file, image or video.
 */
public class ChatViewer extends Activity implements View.OnClickListener {

	/**
	 * Identifies the attach result in onActivityResult.
	 */
	private static final int REQUEST_ATTACH = 1;
	/**
	 * ATTACH_EXTRAS and ATTACH_MARKERS are parallel: index kind-1 pairs an extra name with the
	 * prefix put before its path.
	 */
	private static final String[] ATTACH_EXTRAS = { "filepathsz", "filepathimg", "filepathvid" };
	private static final String[] ATTACH_MARKERS = { "#urieric_xfile", "#urieric_ximgs", "#urieric_xvids" };

	private String account;
	private String user;
	private ChatMessageAdapter chatMessageAdapter;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_viewer);
		// getLastPathSegment decodes the %23 escape that LEMMainPage applies, so a user with "#"
		// comes back intact.
		user = getIntent().getData().getLastPathSegment();
		// The loop keeps only the last account, cut before its first "/". With no accounts,
		// account stays null.
		for (String candidate : AccountManager.getInstance().getAllAccounts())
			account = candidate.split("/")[0];
		chatMessageAdapter = new ChatMessageAdapter(this);
		chatMessageAdapter.setChat(account, user);
		((ListView) findViewById(R.id.list)).setAdapter(chatMessageAdapter);
		input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		findViewById(R.id.chat_attach).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivityForResult(new Intent(ChatViewer.this, ChatAttachActivity.class), REQUEST_ATTACH);
			}
		});
	}

	/**
	 * What ChatAttachActivity hands back: an emoticon code goes into the field; a file, image or
	 * video gets its row in the chat and is uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this screen's attach request with an OK result and data goes on.
		if (requestCode != REQUEST_ATTACH || resultCode != RESULT_OK || data == null)
			return;
		// An emoticon result only appends its code to the input field and returns, so no file is
		// handled for it.
		if (data.getStringExtra("dateemo") != null) {
			input.append(data.getStringExtra("dateemo"));
			return;
		}
		// kind runs 1 to 3 and is passed to the upload as its type. For example, extra filepathimg
		// with path /x.jpg is kind 2 and gives text #urieric_ximgs/x.jpg.
		for (int kind = 1; kind <= ATTACH_EXTRAS.length; kind++) {
			String path = data.getStringExtra(ATTACH_EXTRAS[kind - 1]);
			if (path == null)
				continue;
			String text = ATTACH_MARKERS[kind - 1] + path;
			// The marked text is stored as an outgoing message first, then the same text goes to
			// the upload task.
			MessageManager.getInstance().addOutgoing(account, user, text);
			new RUploadFileTask().execute(user, String.valueOf(kind), text);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering before onChange means updates from this point reach the adapter. onPause
		// removes it, so a paused screen gets no updates.
		MessageManager.getInstance().addUpdatableAdapter(chatMessageAdapter);
		chatMessageAdapter.onChange();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MessageManager.getInstance().removeUpdatableAdapter(chatMessageAdapter);
	}

	@Override
	public void onClick(View view) {
		// Whitespace-only input is ignored.
		String text = input.getText().toString().trim();
		if (text.length() == 0)
			return;
		// A fresh random UUID serves as the message id for each send.
		MessageManager.getInstance().sendMessage(account, user, text, UUID.randomUUID().toString());
		input.setText("");
		chatMessageAdapter.onChange();
	}

}

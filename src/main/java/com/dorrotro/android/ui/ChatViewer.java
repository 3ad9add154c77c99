package com.dorrotro.android.ui;

import java.util.UUID;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.ui.adapter.ChatMessageAdapter;
import com.draderel.bgv.R;

/**
 * The chat with one user, opened with SENDTO imto://LEM/<user>: its messages and a field that
 * sends text.
 */
public class ChatViewer extends Activity implements View.OnClickListener {

	private String account;
	private String user;
	private ChatMessageAdapter chatMessageAdapter;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_viewer);
		user = getIntent().getData().getLastPathSegment();
		for (String candidate : AccountManager.getInstance().getAllAccounts())
			account = candidate.split("/")[0];
		chatMessageAdapter = new ChatMessageAdapter(this);
		chatMessageAdapter.setChat(account, user);
		((ListView) findViewById(R.id.list)).setAdapter(chatMessageAdapter);
		input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		String text = input.getText().toString().trim();
		if (text.length() == 0)
			return;
		MessageManager.getInstance().sendMessage(account, user, text, UUID.randomUUID().toString());
		input.setText("");
		chatMessageAdapter.onChange();
	}

}

/*
 * Tests one-to-one chat through the app's screens against the server from StandIn. The static
 * helpers are shared with other test classes: mainPage launches the app and waits for a one-entry
 * roster, openChat clicks that contact to reach ChatViewer, and send types and submits a line. One
 * test sends lines as alice, then checks bob's roster status and chat history. The other follows
 * an event's chat button to the assignee's chat.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.ui.ChatViewer;
import com.dorrotro.android.ui.LEMMainPage;
import com.dorrotro.android.ui.adapter.ChatMessageAdapter;

import com.draderel.bgv.day.ui.SingleEventView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * Chat addresses join the mail login, with '#' replacing '@', to the chat domain.
	 */
	static final String ALICE = "alice#mail.example@chat.example";
	static final String BOB = "bob#mail.example@chat.example";

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/** The main page of the app's account, once the roster shows the contact. */
	static LEMMainPage mainPage() throws Exception {
		// Screens.next returns the screen that AppStart.launch() led to. The roster fills in after
		// that, hence the wait below.
		final ListView friends = (ListView) Screens.next(AppStart.launch()).findViewById(R.id.friendlist);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one contact is awaited, so every caller must set up a roster of one.
				return friends.getAdapter().getCount() == 1;
			}
		}, 20000);
		// The list's context is the activity hosting it, which here is the main page.
		return (LEMMainPage) friends.getContext();
	}

	static ChatViewer openChat(LEMMainPage main) throws Exception {
		ListView friends = (ListView) main.findViewById(R.id.friendlist);
		// Clicks row 0, the single contact that mainPage waited for.
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		return Screens.next(main);
	}

	static void send(ChatViewer chat, String text) {
		((EditText) chat.findViewById(R.id.chat_input)).setText(text);
		chat.findViewById(R.id.chat_send).performClick();
	}

	@Test
	public void linesSentFromTheContactListReachTheOtherUsersChat() throws Exception {
		// Each account gets the other as its only contact, so both rosters meet mainPage's
		// one-entry rule.
		server = StandIn.start();
		server.store.addAccount("bob#mail.example", "secret");
		server.store.addContact("alice#mail.example", BOB, "Bob", "");
		server.store.addContact("bob#mail.example", ALICE, "Alice", "");
		StandIn.signIn(server, "alice@mail.example", "secret");
		ChatViewer chat = openChat(mainPage());
		final ListAdapter lines = ((ListView) chat.findViewById(R.id.list)).getAdapter();
		// A blank line goes through the same send path. The counts 1 and then 3 show that each of
		// the two real lines adds one row.
		send(chat, "   ");
		assertEquals(1, lines.getCount());
		send(chat, "hello Bob");
		send(chat, "second line");
		assertEquals(3, lines.getCount());
		// Closes alice's chat before bob signs in on the same app.
		chat.finish();

		StandIn.signIn(server, "bob@mail.example", "secret");
		final LEMMainPage bobs = mainPage();
		final ListView friends = (ListView) bobs.findViewById(R.id.friendlist);
		// Bob's contact row shows the last line received as its status. That line arrives
		// asynchronously, so it is awaited.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				View row = friends.getAdapter().getView(0, null, friends);
				return "second line".equals(((TextView) row.findViewById(R.id.status)).getText().toString());
			}
		}, 20000);
		ChatViewer bobsChat = openChat(bobs);
		ChatMessageAdapter bobsLines = (ChatMessageAdapter) ((ListView) bobsChat.findViewById(R.id.list)).getAdapter();
		// The count matching alice's 3 rows and the first row's text show that the history reached
		// bob in order.
		assertEquals(3, bobsLines.getCount());
		View first = bobsLines.getView(0, null, (ListView) bobsChat.findViewById(R.id.list));
		assertEquals(true, ((TextView) first.findViewById(R.id.text)).getText().toString().contains("hello Bob"));
	}

	@Test
	public void chatButtonOfAnEventOpensTheAssigneesChat() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "secret");
		// saveAndSend stores a "Shopping" event assigned to BOB. Its uuid is used to find the row
		// again.
		CalendarManagerTest.saveAndSend("uuid-chat", "Shopping", BOB);
		Cursor row = DatabaseManager.getInstance().getReadableDatabase()
				.rawQuery("SELECT _id FROM calendars WHERE uuid = ?", new String[] { "uuid-chat" });
		row.moveToFirst();
		// SingleEventView takes the row's _id as the string extra eventID.
		SingleEventView event = Robolectric.buildActivity(SingleEventView.class,
				new Intent().putExtra("eventID", row.getString(0))).setup().get();
		row.close();
		event.findViewById(R.id.eventrespbtn).performClick();
		// The last path segment of the chat intent's data carries the assignee's address.
		Intent chat = Screens.nextIntent(event, 5000);
		assertEquals(BOB, chat.getData().getLastPathSegment());
		assertEquals(ChatViewer.class, Screens.open(chat).getClass());
	}

}

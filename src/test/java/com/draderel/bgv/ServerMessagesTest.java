/*
 * Checks how calendar sysmessages pass between two accounts through the server. The first test
 * creates an event on alice's device for bob and takes her connection down. Bob then signs in to
 * receive it, marks it done and sends back received and done messages. Alice signs in again to see
 * the done state and delete the event, and bob's copy is then checked to be gone. The second test
 * logs a raw Smack client in as alice and sends two base64 sysmessages to the bot, checking that
 * an unknown operation adds no row while an add does. Both accounts write to the same calendars
 * table, so value and awaitValue tell their copies apart by _id.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.data.message.MessageItem;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.day.adapter.utils.AddGlobal;
import com.draderel.bgv.day.ui.CreateNewEvent;
import com.draderel.bgv.day.ui.DayEventActivity;
import com.draderel.bgv.day.ui.SingleEventView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/** The column of the row with that _id, or of the last row with that uuid; null without one. */
	private static String value(String column, String where, String arg) {
		// Column and key names are pasted into the SQL and only the argument is bound. Rows are
		// ordered by _id, so the last one is the newest copy of a uuid.
		Cursor cursor = DatabaseManager.getInstance().getReadableDatabase()
				.rawQuery("SELECT " + column + " FROM calendars WHERE " + where + " = ? ORDER BY _id", new String[] { arg });
		// moveToLast is false on an empty result, which gives null.
		String value = cursor.moveToLast() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}

	private static void awaitValue(final String expected, final String column, final String where, final String arg)
			throws Exception {
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				// Both sides go through String.valueOf, so an expected null matches a missing row
				// because both become "null".
				return String.valueOf(expected).equals(String.valueOf(value(column, where, arg)));
			}
		}, 20000);
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void eventForAnotherUserArrivesIsReceivedDoneAndDeleted() throws Exception {
		server = StandIn.start();
		server.store.addAccount("bob#mail.example", "secret");
		String alice = StandIn.signIn(server, "alice@mail.example", "secret");
		// Sets Robolectric's SystemClock to the real current time before the event is created.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		LEMMainPage page = Screens.next(AppStart.launch());
		page.plusButton.performClick();
		// The plus button shows a day popup, and the first day is picked by clicking the row built
		// from its adapter.
		ListView days = (ListView) page.popupWindowDay.getContentView();
		days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
		DayEventActivity day = Screens.next(page);
		day.findViewById(R.id.typebtn1).performClick();
		ListView types = (ListView) day.popupWindowType.getContentView();
		// Picks row 2 of the type popup, with view, position and id all taken from index 2.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		day.findViewById(R.id.eventnewbtn1).performClick();
		CreateNewEvent create = Screens.next(day);
		((EditText) create.findViewById(R.id.tvshop_title)).setText("Groceries");
		create.findViewById(R.id.selct_respl_btn).performClick();
		// Fakes the responsible-person picker's answer: name Bob with ChatTest.BOB as the id.
		shadowOf(create).receiveResult(Screens.nextIntent(create, 20000), Activity.RESULT_OK,
				new Intent().putExtra("responsbilname", "Bob").putExtra("responsbilid", ChatTest.BOB));
		create.findViewById(R.id.addeventbtn).performClick();
		// The uuid is found by title; right after creation the only row with it is alice's, so the
		// next lookup gives her _id.
		final String uuid = value("uuid", "event_all_title", "Groceries");
		String alicesRow = value("_id", "uuid", uuid);
		// Waits until the server holds the sysmessage before disconnecting, so the disconnect
		// cannot cut the send short.
		server.store.awaitSysmessage("UUID", uuid, 20000);
		// Alice's phone goes offline: the server keeps what comes for her.
		ConnectionManager.getInstance().getConnection(alice).disconnect();

		StandIn.signIn(server, "bob@mail.example", "secret");
		Screens.next(AppStart.launch());
		// Bob's copy arrives as a new row with rosterid ChatTest.BOB; being the last row with the
		// uuid, it becomes bobsRow.
		awaitValue(ChatTest.BOB, "rosterid", "uuid", uuid);
		final String bobsRow = value("_id", "uuid", uuid);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return notifications().size() == 1;
			}
		}, 20000);
		Notification created = notifications().get(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.event_view_created), created.tickerText);
		SingleEventView bobsEvent = Screens.open(shadowOf(created.contentIntent).getSavedIntent());
		bobsEvent.findViewById(R.id.eventrespbtn).performClick();
		// The responsible button opens a chat whose URI's last path segment is alice's id.
		assertEquals(ChatTest.ALICE, Screens.nextIntent(bobsEvent, 5000).getData().getLastPathSegment());
		bobsEvent.findViewById(R.id.addeventbtn).performClick();
		// Marking done changes bob's row only; alice's row stays 0 until her device syncs.
		awaitValue("1", "event_isdone", "_id", bobsRow);
		assertEquals("0", value("event_isdone", "_id", alicesRow));
		// Bob's phone sends from Bob's account: let it finish before the app switches to Alice.
		assertEquals("bob#mail.example", server.store.awaitSysmessage("msgdata", "eventrecived", 20000).get("sender"));
		// The done message must also come from bob's account.
		assertEquals("bob#mail.example", server.store.awaitSysmessage("msgoperation", "done", 20000).get("sender"));

		StandIn.signIn(server, "alice@mail.example", "secret");
		Screens.next(AppStart.launch());
		// Once alice is back online, the server's queued messages reach her row, marking it done
		// and filling rosterid_recived.
		awaitValue("1", "event_isdone", "_id", alicesRow);
		assertTrue(value("rosterid_recived", "_id", alicesRow).length() > 0);

		SingleEventView alicesEvent = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SingleEventView.class)
				.putExtra("eventID", alicesRow));
		// The server must then get a delete sysmessage sent from alice's account.
		alicesEvent.findViewById(R.id.editeventbtnleft).performClick();
		assertEquals("alice#mail.example", server.store.awaitSysmessage("msgoperation", "delete", 20000).get("sender"));
		StandIn.signIn(server, "bob@mail.example", "secret");
		Screens.next(AppStart.launch());
		// With null expected, this waits until no row with the uuid is left on bob's side.
		awaitValue(null, "uuid", "uuid", uuid);
	}

	private static void sendToBot(XMPPConnection from, String operation, String uuid) {
		// Builds a calendar event sysmessage from alice to bob carrying the given operation and
		// uuid.
		String xml = "<sysmessage><sender>alice#mail.example</sender><recipient>bob#mail.example</recipient>"
				+ "<msg><msgtype>calendar</msgtype><msgsubtype>event</msgsubtype><msgoperation>" + operation
				+ "</msgoperation><event><startTimeText>2026-12-17 10:00:00</startTimeText>"
				+ "<endTimeText>2026-12-17 11:00:00</endTimeText><title>Walk</title><TYPES>0</TYPES>"
				+ "<ROSTER_USER_ID>bob#mail.example</ROSTER_USER_ID><EVENT_USER_ID>alice#mail.example</EVENT_USER_ID>"
				+ "<EVENT_IS_DONE>0</EVENT_IS_DONE><UUID>" + uuid + "</UUID></event></msg></sysmessage>";
		Message message = new Message(AddGlobal.TOSERVER, Message.Type.chat);
		// The XML goes as a base64 body without line breaks in a chat message to
		// AddGlobal.TOSERVER.
		message.setBody(Base64.encodeToString(xml.getBytes(), Base64.NO_WRAP));
		from.sendPacket(message);
	}

	@Test
	public void sysmessageWithAnUnknownOperationChangesNothing() throws Exception {
		server = StandIn.start();
		// Alice exists only on the server and talks through a raw Smack connection on the server's
		// XMPP port, not through the app.
		server.store.addAccount("alice#mail.example", "secret");
		String bob = StandIn.signIn(server, "bob@mail.example", "secret");
		Screens.next(AppStart.launch());
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), "chat.example");
		// The connection uses chat.example as its service name, with security turned off for the
		// local port.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection alice = new XMPPConnection(config);
		alice.connect();
		alice.login("alice#mail.example", "secret", "test");

		// The add is sent after the unknown operation, and its row is what ends the wait.
		sendToBot(alice, "remove", "uuid-unknown");
		sendToBot(alice, "add", "uuid-added");
		awaitValue("Walk", "event_all_title", "uuid", "uuid-added");
		assertEquals(null, value("uuid", "uuid", "uuid-unknown"));
		// Every chat message stored between bob and TOSERVER must be outgoing, so neither incoming
		// sysmessage was kept as a chat message.
		for (MessageItem item : MessageManager.getInstance().getMessages(bob, AddGlobal.TOSERVER))
			assertFalse(item.isIncoming());
		alice.disconnect();
	}

}

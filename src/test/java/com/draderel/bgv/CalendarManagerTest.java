/*
 * Covers CalendarManager's save path. writeUIEvent stores the event in calendars, adds it to the
 * day's open count in calendarcount and to the assignee's count in StoreJobsMap. sendEventToServer
 * delivers it to the server as a system message. The tests also check that deleting an event
 * already marked done leaves the assignee's open count alone. A message sent while the server is
 * down must still arrive once it starts.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.database.Cursor;

import com.dorrotro.android.data.DatabaseManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {

	private StandInServer server;

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	/**
	 * Both calls get the same arguments: writeUIEvent stores locally and sendEventToServer sends.
	 * Only uuid, title and assignee vary, so each test tells its events apart by uuid.
	 */
	static void saveAndSend(String uuid, String title, String assignee) {
		CalendarManager manager = CalendarManager.getInstance();
		manager.writeUIEvent(null, "2026-12-17 10:00:00", "2026-12-17 11:00:00", null, "2", title, "milk and bread",
				null, "milk", "bread", null, null, null, null, null, null, null, null, null, null, null, null, null,
				"2026-12-17 09:50:00", "2026-12-16 10:00:00", "2026-12-17 10:00:00", assignee, null, "1",
				"alice#mail.example@chat.example", 0, null, "3600", uuid, "0000000000000000", "bob@mail.example",
				false, null);
		manager.sendEventToServer(null, "2026-12-17 10:00:00", "2026-12-17 11:00:00", null, "2", title,
				"milk and bread", null, "milk", "bread", null, null, null, null, null, null, null, null, null, null, null,
				null, null, "2026-12-17 09:50:00", "2026-12-16 10:00:00", "2026-12-17 10:00:00", assignee, null, "1",
				"alice#mail.example@chat.example", 0, null, "3600", uuid, "0000000000000000", "bob@mail.example",
				false, null);
	}

	@Test
	public void savedEventIsStoredCountedAndReachesTheBot() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "secret");
		String bob = "bob#mail.example@chat.example";

		saveAndSend("uuid-1", "Shopping", bob);

		Cursor row = DatabaseManager.getInstance().getReadableDatabase().rawQuery(
				"SELECT event_all_title, rosterid FROM calendars WHERE uuid = ?", new String[] { "uuid-1" });
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("Shopping", row.getString(0));
		// The assignee passed to saveAndSend is what the row keeps in rosterid.
		assertEquals(bob, row.getString(1));
		row.close();
		// One row per day, keyed by fulldate; a single open event gives incomplete 1 and complete
		// 0.
		Cursor count = DatabaseManager.getInstance().getReadableDatabase().rawQuery(
				"SELECT incomplete, complete, juliandate FROM calendarcount WHERE fulldate = ?",
				new String[] { "20261117" });
		assertEquals(1, count.getCount());
		count.moveToFirst();
		assertEquals(1, count.getInt(0));
		assertEquals(0, count.getInt(1));
		// 2461392 is the Julian day number of the event's start day, the same epoch-day plus
		// 2440588 value that CalendarReminderTest computes.
		assertEquals(2461392, count.getInt(2));
		count.close();
		// StoreJobsMap maps each assignee's chat id to its count of open events; one save gives 1.
		assertEquals(Integer.valueOf(1), StoreJobsMap.getAlljobs().get(bob));

		Map<String, String> sysmessage = server.store.awaitSysmessage("UUID", "uuid-1", 20000);
		assertNotNull(sysmessage);
		assertEquals("add", sysmessage.get("msgoperation"));
		assertEquals("Shopping", sysmessage.get("title"));
		// The server side gets user names without the chat domain: ROSTER_USER_ID is the
		// assignee's id up to the '@'.
		assertEquals("bob#mail.example", sysmessage.get("ROSTER_USER_ID"));
		assertEquals("alice#mail.example", sysmessage.get("sender"));
	}

	@Test
	public void deletingADoneEventLeavesTheAssigneesOpenCount() throws Exception {
		server = StandIn.start();
		// signIn returns the full chat id of the signed-in account, used here as the owner of the
		// events.
		String alice = StandIn.signIn(server, "alice@mail.example", "secret");
		final String bob = "bob#mail.example@chat.example";
		saveAndSend("uuid-open", "Shopping", bob);
		saveAndSend("uuid-done", "Cinema", bob);
		// upDateDoneEventState and removeEvent take the row's _id, so it is read back by uuid.
		Cursor row = DatabaseManager.getInstance().getReadableDatabase()
				.rawQuery("SELECT _id FROM calendars WHERE uuid = ?", new String[] { "uuid-done" });
		row.moveToFirst();
		long id = row.getLong(0);
		row.close();
		CalendarManager.getInstance().upDateDoneEventState(id, bob, alice, "1", "2026-12-17 12:00:00", 2461392,
				"uuid-done", "Cinema", "milk and bread");
		// After two saves the assignee's count is 2; marking one event done has to bring it down
		// to 1, and the update is awaited rather than assumed to be immediate.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Integer.valueOf(1).equals(StoreJobsMap.getAlljobs().get(bob));
			}
		}, 20000);
		// Removing the event that is already done must not lower the count a second time.
		CalendarManager.getInstance().removeEvent(Collections.singletonList(id), bob, alice, 2461392, "uuid-done",
				"Cinema", "milk and bread", "1");
		// Waiting for the delete message makes sure removeEvent has gone through before the count
		// is checked.
		server.store.awaitSysmessage("msgoperation", "delete", 20000);
		assertEquals(Integer.valueOf(1), StoreJobsMap.getAlljobs().get(bob));
	}

	@Test
	public void messageSentWhileTheServerIsDownArrivesOnceItIsUp() throws Exception {
		// Two free ports are taken up front so the settings can name them before anything listens
		// there.
		int httpPort = StandIn.freePort();
		int port = StandIn.freePort();
		StandIn.pointAt(httpPort, port);
		// Created but not started, so the send below finds no server on those ports.
		server = new StandInServer();
		StandIn.signIn(server, "dave@mail.example", "secret");

		saveAndSend("uuid-2", "Later", "carol#mail.example@chat.example");
		// One second with the server down, then it starts on exactly the ports the settings
		// already name.
		Thread.sleep(1000);
		server.start(httpPort, port);

		// The event sent while the server was down still has to reach it.
		Map<String, String> sysmessage = server.store.awaitSysmessage("UUID", "uuid-2", 20000);
		assertNotNull(sysmessage);
		assertEquals("Later", sysmessage.get("title"));
	}

}

/*
 * Checks the calendar sync against the server. After sign-in, the sync of the started
 * CalendarService must leave calendars and myday holding exactly the server's event and item,
 * dropping the local-only rows. With a wrong password, RUCalendarFileTask must leave both tables
 * unchanged. An event the app has already sent to the server must survive the sync next to the
 * server's. The static helpers seed the server and the local tables and read uuids back;
 * CalendarReminderTest uses them too.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;

import com.dorrotro.android.data.DatabaseManager;
import com.draderel.bgv.alarm.RUCalendarFileTask;

import standin.StandInServer;

/**
 * The app, once it has an account, starts CalendarService, whose sync brings the server's
 * events and day-planner items into the tables and drops the ones the server no longer has.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {

	private StandInServer server;

	/**
	 * MyDayTable compiles its insert once per process, on the database then open; each test here
	 * has a database of its own.
	 */
	@Before
	public void forgetMyDayInsert() throws Exception {
		// Setting the private field to null through reflection makes MyDayTable compile the insert
		// again on the current database; getInstance() returns the same object every time, so the
		// field would otherwise persist between tests.
		java.lang.reflect.Field insert = MyDayTable.class.getDeclaredField("insertNewMessageStatement");
		insert.setAccessible(true);
		insert.set(MyDayTable.getInstance(), null);
	}

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	/**
	 * Today's date joined to a time in the same yyyy-MM-dd HH:mm:ss form the stored start and end
	 * use, so stored values compare as plain strings.
	 */
	static String today(String time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + time;
	}

	/** A local event and day-planner item that the server doesn't have. */
	static void keepLocalOnly() {
		// Uuid local-1 belongs to the signed-in account, and the server has no such event, so a
		// sync must drop it.
		CalendarManager.getInstance().writeUIEvent(null, today("08:00:00"), today("09:00:00"), null, "0", "Old", "",
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, "",
				"", "", "alice#mail.example@chat.example", null, "1", "alice#mail.example@chat.example", 0, null,
				"0", "local-1", "0000000000000000", "alice", false, null);
		CalendarManager.getInstance().saveMayDay(1L, "07:00:00", "07:30:00", "Run", "Morning run", "1", "1", "1",
				"1", "1", "1", "1", "0", "7", "0", "2026-01-01 00:00:00");
	}

	/** An event due at the time and a day-planner item at 18:00 on the server, for alice. */
	static void keepOnServer(StandInServer server, String start) {
		// Keys are the field names the server sends for an event; start comes from the caller, so
		// reminder tests can make the event due soon.
		Map<String, String> event = new HashMap<String, String>();
		event.put("UUID", "server-1");
		event.put("start", start);
		event.put("end", today("23:59:00"));
		event.put("TYPES", "0");
		event.put("title", "Dentist");
		event.put("description", "Bring the card");
		event.put("EVENT_IS_DONE", "0");
		event.put("ROSTER_USER_ID", "alice#mail.example@chat.example");
		event.put("EVENT_USER_ID", "alice#mail.example@chat.example");
		event.put("ROSTER_USER_RECIVED", "2026-01-01 00:00:00");
		event.put("EVENT_SHOP_DATASTATE", "0000000000000000");
		server.store.putEvent("alice#mail.example", event);
		Map<String, String> item = new HashMap<String, String>();
		item.put("UUID", "101");
		item.put("action", "Gym");
		item.put("actiontext", "Go to the gym");
		item.put("timebegin", "18:00:00");
		item.put("timeend", "19:00:00");
		// Marked for all seven days, so the item recurs on whatever day the test runs.
		for (String day : new String[] { "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN" })
			item.put(day, "1");
		item.put("type", "0");
		item.put("UGMT", "0");
		server.store.putMyDay("alice#mail.example", item);
	}

	/**
	 * The table's uuids sorted and comma-joined, e.g. "local-1,server-1", or an empty string for
	 * an empty table; the table name is concatenated into the SQL, so only fixed names go in.
	 */
	static String uuids(String table) {
		Cursor cursor = DatabaseManager.getInstance().getReadableDatabase()
				.rawQuery("SELECT uuid FROM " + table + " ORDER BY uuid", null);
		StringBuilder uuids = new StringBuilder();
		// A comma goes before every value except the first.
		while (cursor.moveToNext())
			uuids.append(uuids.length() > 0 ? "," : "").append(cursor.getString(0));
		cursor.close();
		return uuids.toString();
	}

	@Test
	public void calendarServiceBringsTheServersEventsAndItems() throws Exception {
		server = StandIn.start();
		keepOnServer(server, today("10:00:00"));
		StandIn.signIn(server, "alice@mail.example", "secret");
		keepLocalOnly();

		// Sign-in has started CalendarService; its class is read from the recorded intent, because
		// Robolectric records started services without running them.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		@SuppressWarnings("unchecked")
		Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
		Robolectric.buildService(type, started).create();

		// Polls until each table holds only the server's row, meaning the local ones were dropped.
		Screens.await(() -> uuids("calendars").equals("server-1") && uuids("myday").equals("101"), 20000);
		Cursor row = DatabaseManager.getInstance().getReadableDatabase().rawQuery(
				"SELECT event_all_title, start FROM calendars", null);
		row.moveToFirst();
		assertEquals("Dentist", row.getString(0));
		assertEquals(today("10:00:00"), row.getString(1));
		row.close();
	}

	@Test
	public void wrongPasswordChangesNothing() throws Exception {
		server = StandIn.start();
		keepOnServer(server, today("10:00:00"));
		StandIn.signIn(server, "alice@mail.example", "secret");
		keepLocalOnly();

		// get() blocks until the task has finished; with the wrong password both the calendar run
		// and the myday run must leave the tables as they were.
		new RUCalendarFileTask().execute("alice#mail.example", "wrong", "calendar").get();
		new RUCalendarFileTask().execute("alice#mail.example", "wrong", "myday").get();

		assertEquals("local-1", uuids("calendars"));
		assertEquals("7", uuids("myday"));
	}

	@Test
	public void eventTheAppSentStaysThroughTheSync() throws Exception {
		server = StandIn.start();
		keepOnServer(server, today("10:00:00"));
		StandIn.signIn(server, "alice@mail.example", "secret");
		// The event is sent first and then stored locally by keepLocalOnly under the same uuid;
		// waiting for its system message ensures the server has it before the sync.
		CalendarManager.getInstance().sendEventToServer(null, today("08:00:00"), today("09:00:00"), null, "0", "Sent",
				"", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, "",
				"", "", "alice#mail.example@chat.example", null, "1", "alice#mail.example@chat.example", 0, null, "0",
				"local-1", "0000000000000000", "alice", false, null);
		keepLocalOnly();
		server.store.awaitSysmessage("UUID", "local-1", 20000);

		new RUCalendarFileTask().execute("alice#mail.example", "secret", "calendar").get();

		// The sent event is kept next to the server's, unlike the local-only one dropped in the
		// first test.
		assertEquals("local-1,server-1", uuids("calendars"));
	}

}

/*
 * Checks the path from the system's sync to a reminder on screen. The first test binds SyncService
 * and drives its SyncAdapter through the ISyncAdapter binder as the system would. It then checks
 * that the server's event and day-planner item land in the tables, and that a newer server copy
 * replaces a stored event. The second test starts CalendarService after sign-in and fires the
 * alarms it schedules. It then opens each notification: the event's leads to SingleEventView, and
 * the item's leads to a popup whose confirm reaches the server.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.dorrotro.android.data.DatabaseManager;
import com.draderel.bgv.alarm.CalendarService;
import com.draderel.bgv.sync.SyncService;

import standin.StandInServer;

/**
 * The system's sync through SyncService; the reminders' alarms, their notifications and the
 * screens these open.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

	private StandInServer server;

	@Before
	public void forgetMyDayInsert() throws Exception {
		// The same reset as CalendarSyncTest's, since every test here gets a fresh database.
		new CalendarSyncTest().forgetMyDayInsert();
	}

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	/** Five minutes from now, formatted. */
	private static String soon(String pattern) {
		// Used as the event's start and the item's begin time, so their reminder alarms fall in
		// the near future.
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 5);
		return new SimpleDateFormat(pattern).format(soon.getTime());
	}

	/** Runs the system's sync of alice's account through SyncService, until it finishes. */
	private static void syncThroughTheAdapter() throws Exception {
		// A one-element array, because the anonymous callback can only capture effectively final
		// locals; onFinished writes the result into it.
		final SyncResult[] finished = new SyncResult[1];
		// AbstractThreadedSyncAdapter ignores startSync from callers other than the system, so the
		// calling uid is set to SYSTEM_UID first.
		org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
		// onBind returns the adapter's binder; asInterface wraps it so startSync can be called
		// directly, as the sync manager would.
		android.content.ISyncAdapter.Stub.asInterface(
				Robolectric.buildService(SyncService.class).create().get().onBind(new Intent()))
				.startSync(new ISyncContext.Stub() {
					public void sendHeartbeat() {
					}

					public void onFinished(SyncResult result) {
						finished[0] = result;
					}
				}, "com.draderel.bgv.sync", new Account("alice#mail.example", "com.draderel.bgv"), new Bundle());
		// The sync runs on the adapter's own thread; the wait ends when onFinished has stored a
		// result.
		Screens.await(() -> finished[0] != null, 20000);
	}

	@Test
	public void syncAdapterBringsTheServersEventsAndItems() throws Exception {
		server = StandIn.start();
		CalendarSyncTest.keepOnServer(server, CalendarSyncTest.today("10:00:00"));
		StandIn.signIn(server, "alice@mail.example", "secret");

		syncThroughTheAdapter();

		assertEquals("server-1", CalendarSyncTest.uuids("calendars"));
		assertEquals("101", CalendarSyncTest.uuids("myday"));
		Cursor count = DatabaseManager.getInstance().getReadableDatabase()
				.rawQuery("SELECT juliandate, incomplete FROM calendarcount", null);
		count.moveToFirst();
		// juliandate is the Julian day number: the epoch day plus 2440588, the Julian day of
		// 1970's first day.
		assertEquals(java.time.LocalDate.now().toEpochDay() + 2440588, count.getInt(0));
		assertEquals(1, count.getInt(1));
		count.close();

		// The server's newer copy of an event that is not done here replaces the stored one.
		DatabaseManager.getInstance().getWritableDatabase()
				.execSQL("UPDATE calendars SET EVENT_INSERTED_TIME = '2026-01-01 00:00:00'");
		// The same UUID with a later start, so a replacement shows up as a changed start.
		CalendarSyncTest.keepOnServer(server, CalendarSyncTest.today("11:00:00"));
		syncThroughTheAdapter();
		Cursor start = DatabaseManager.getInstance().getReadableDatabase().rawQuery("SELECT start FROM calendars", null);
		start.moveToFirst();
		assertEquals(CalendarSyncTest.today("11:00:00"), start.getString(0));
		start.close();
	}

	/** Fires the scheduled alarm whose broadcast has the action (null: any), running the looper. */
	private static void fire(String action) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (action == null ? alarm.interval > 0 && shadowOf(alarm.operation).getSavedIntent().getComponent()
					.getClassName().endsWith("RepeatingCalendarService")
					: action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarms.fireAlarm(alarm);
				// Firing only queues the broadcast or service start on the main looper; idling the
				// looper runs it before returning.
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		// Reached only when no scheduled alarm matches.
		throw new AssertionError("no alarm for " + action);
	}

	/** The screen that the notification opens. */
	private static Activity openNotification() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Notification notification = shadowOf((NotificationManager) application
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
		assertNotNull(notification);
		// Starts the activity that the notification's PendingIntent carries, as a tap on it would.
		return Screens.open(shadowOf(notification.contentIntent).getSavedIntent());
	}

	@Test
	public void dueEventAndItemRemindAndOpenTheirScreens() throws Exception {
		server = StandIn.start();
		CalendarSyncTest.keepOnServer(server, soon("yyyy-MM-dd HH:mm:ss"));
		StandIn.signIn(server, "alice@mail.example", "secret");
		// Sign-in leaves CalendarService as the next started service; Robolectric records started
		// services without running them, so it is created here.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(CalendarService.class, started).create();
		Screens.await(() -> CalendarSyncTest.uuids("calendars").equals("server-1")
				&& CalendarSyncTest.uuids("myday").equals("101"), 20000);
		// Upper-case three-letter weekday, e.g. MONDAY gives MON, matching the myday day columns.
		String today = java.time.LocalDate.now().getDayOfWeek().name().substring(0, 3);
		// Limits the item to today only and moves its begin to five minutes ahead, so its reminder
		// is due now.
		DatabaseManager.getInstance().getWritableDatabase().execSQL("UPDATE myday SET timebegin = ?, MON = 0, TUE = 0,"
				+ " WED = 0, THU = 0, FRI = 0, SAT = 0, SUN = 0, " + today + " = 1", new Object[] { soon("HH:mm:ss") });

		// The repeating alarm fires first; the calendar and myday alarms are then looked up among
		// those scheduled, and a missing one fails with AssertionError.
		fire(null);
		fire("calendar");
		Activity event = openNotification();
		Cursor id = DatabaseManager.getInstance().getReadableDatabase().rawQuery("SELECT _id FROM calendars", null);
		id.moveToFirst();
		// The event's screen gets the event's row id as the eventID string extra.
		assertEquals(id.getString(0), event.getIntent().getStringExtra("eventID"));
		assertEquals("SingleEventView", event.getClass().getSimpleName());
		id.close();

		fire("myday");
		Activity popup = openNotification();
		popup.findViewById(R.id.confirmrightbtn).performClick();
		// Confirming the item's popup reaches the server as a system message for the item's UUID.
		Map<String, String> told = server.store.awaitSysmessage("msgdata", "triinib", 20000);
		assertNotNull(told);
		assertEquals("101", told.get("UUID"));
	}

}

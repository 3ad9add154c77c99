/*
 * Exercises background sync. The test seeds the server's market with two offers and a search from
 * bob, two searches of alice's own, an avatar and a photo. It fires the repeating market and
 * search alarms, builds the services they start, and waits until OfferManager holds everything and
 * three notifications are posted. It checks the downloaded files and that notifications for
 * alice's searches open IsearchListActivity on the matching offer. It also checks that a long
 * click on the main page shows the same offer and that the other notifications open
 * SearchListActivity on the item's title. A done sysmessage for o1 followed by a direct fetch then
 * removes o1 alone. sysmessage and photo are also used by the other market tests to seed the
 * server.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.alarm.MarketService;
import com.draderel.bgv.alarm.SearchService;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.day.ui.bonus.SearchListActivity;
import com.draderel.bgv.day.ui.isearch.IsearchListActivity;
import com.draderel.bgv.mind.Isearch;
import com.draderel.bgv.mind.OfferManager;

import standin.StandInServer;

/**
 * The app's alarms start MarketService and SearchService, whose sync brings the others'
 * offers and searches, my searches and the offers that answer them, with photos and avatars, and
 * notifications that open their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSyncTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/** What the bot takes from an isearch or ioffer sysmessage that the user's app sent. */
	static Map<String, String> sysmessage(String kind, String operation, String user, String uuid, String title,
			String type) {
		// Every field is a string, and description is derived from title: title Bike gives "Bike
		// for sale". EVENT_IS_DONE is always 0.
		Map<String, String> sysmessage = new HashMap<String, String>();
		sysmessage.put("msgtype", kind);
		sysmessage.put("msgoperation", operation);
		sysmessage.put("sender", user);
		sysmessage.put("UUID", uuid);
		sysmessage.put("title", title);
		sysmessage.put("description", title + " for sale");
		sysmessage.put("TYPE", type);
		sysmessage.put("EVENT_IS_DONE", "0");
		return sysmessage;
	}

	/**
	 * 1000 bytes, each set to 7; sync tests check only the downloaded files' length of 1000.
	 */
	static byte[] photo() {
		byte[] photo = new byte[1000];
		Arrays.fill(photo, (byte) 7);
		return photo;
	}

	/** Fires the app's market alarms and creates the services they start. */
	static void fireMarketAlarms() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Only alarms whose saved intent names a class ending in RepeatingMarketService or
		// RepeatingIsearchService are fired; any other scheduled alarm is left alone.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
					.matches(".*Repeating(Market|Isearch)Service"))
				alarms.fireAlarm(alarm);
		// Idling the main looper lets the fired intents be handled, which queues the service
		// starts read below.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records started services, so each recorded start of MarketService or
		// SearchService is created by hand with its own intent. Any other recorded start is taken
		// off the queue and dropped.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			if (started.getComponent().getClassName().equals(MarketService.class.getName()))
				Robolectric.buildService(MarketService.class, started).create();
			else if (started.getComponent().getClassName().equals(SearchService.class.getName()))
				Robolectric.buildService(SearchService.class, started).create();
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The title on the first row of a list screen. */
	static String title(Activity list) {
		// Builds row 0 from the adapter, so the title can be read without layout.
		ListView rows = (ListView) list.findViewById(R.id.list);
		return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void syncBringsOffersSearchesPhotosAndAvatarsAndDropsWhatTheServerDropped() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "pw");
		server.store.market.setAvatar("bob#mail.example", photo());
		// o1 (TYPE 6) and o2 (TYPE 1) are bob's offers and s1 is his search. m1 (TYPE 6) and m2
		// (TYPE 1) are alice's searches, and the checks below expect m1 to be answered by Bike and
		// m2 by Sofa.
		server.store.market.apply(sysmessage("ioffer", "add", "bob#mail.example", "o1", "Bike", "6"));
		server.store.market.addPhoto("o1", "o1_p1.jpg", photo());
		server.store.market.apply(sysmessage("ioffer", "add", "bob#mail.example", "o2", "Sofa", "1"));
		server.store.market.apply(sysmessage("isearch", "add", "bob#mail.example", "s1", "Lamp", "1"));
		server.store.market.apply(sysmessage("isearch", "add", "alice#mail.example", "m1", "A bicycle", "6"));
		server.store.market.apply(sysmessage("isearch", "add", "alice#mail.example", "m2", "A sofa", "1"));

		fireMarketAlarms();
		// The wait ends only when all four lookups return one entry each and exactly 3
		// notifications exist.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return OfferManager.getInstance().getOfferByUUID("o2").size() == 1
						&& OfferManager.getInstance().getSearchByUUID("s1").size() == 1
						&& OfferManager.getInstance().getIsearchOfferbySID("m1").size() == 1
						&& OfferManager.getInstance().getIsearchOfferbySID("m2").size() == 1
						&& notifications().size() == 3;
			}
		}, 20000);
		// Each photo lands twice: a view copy under OFFER with the viewmob_web_ prefix and an icon
		// under OFFERS with the iconmob_web_ prefix, both the full 1000 bytes.
		assertTrue(new File(PathConfig.OFFER + "viewmob_web_o1_p1.jpg").length() == 1000);
		assertTrue(new File(PathConfig.OFFERS + "iconmob_web_o1_p1.jpg").length() == 1000);
		// The avatar file name has # and . replaced by underscores, so bob#mail.example becomes
		// bob_mail_example.
		assertTrue(new File(PathConfig.AVATAR + "bob_mail_example").exists());

		// Gathers the uuid extra of every notification. Those opening IsearchListActivity must
		// show Bike for m1 and Sofa for m2 as the first row.
		Set<String> searches = new HashSet<String>();
		for (Notification notification : notifications()) {
			Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
			searches.add(intent.getStringExtra("uuid"));
			if (intent.getComponent().getClassName().equals(IsearchListActivity.class.getName()))
				assertEquals("m1".equals(intent.getStringExtra("uuid")) ? "Bike" : "Sofa", title(Screens.open(intent)));
		}
		// On failure, the message shows the uuids that were actually found.
		assertTrue(searches.toString(), searches.containsAll(Arrays.asList("m1", "m2")));
		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		ExpandableListView mine = (ExpandableListView) main.findViewById(R.id.listviewbonus);
		mine.expandGroup(0);
		// Calls the long-click listener directly on group 0 child 0. Which of m1 and m2 sits there
		// is not fixed, so the expected title is chosen from that child's uuid.
		mine.getOnItemLongClickListener().onItemLongClick(mine, null,
				mine.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Isearch first = (Isearch) mine.getExpandableListAdapter().getChild(0, 0);
		assertEquals("m1".equals(first.getUuid()) ? "Bike" : "Sofa", title(Screens.next(main)));
		Map<String, String> titles = new HashMap<String, String>();
		titles.put("o1", "Bike");
		titles.put("o2", "Sofa");
		titles.put("s1", "Lamp");
		for (Notification notification : notifications()) {
			Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
			// Notifications for bob's items open SearchListActivity with the item's uuid in the
			// uuids extra, and the list's first row must show that item's title.
			if (intent.getComponent().getClassName().equals(SearchListActivity.class.getName())) {
				assertEquals(titles.get(intent.getStringExtra("uuids")), title(Screens.open(intent)));
			}
		}

		// Marks o1 done on the server, with empty title and type; the next fetch of the offer page
		// must drop it locally.
		server.store.market.apply(sysmessage("ioffer", "done", "bob#mail.example", "o1", "", ""));
		// The alarms are not fired again; the fetch task is run directly for the offer page.
		new com.draderel.bgv.alarm.RUIsearchFileTask().execute("alice#mail.example", "pw", "offer");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return OfferManager.getInstance().getOfferByUUID("o1").isEmpty();
			}
		}, 20000);
		// Only o1 is removed: o2 still has exactly one entry.
		assertEquals(1, OfferManager.getInstance().getOfferByUUID("o2").size());
	}

}

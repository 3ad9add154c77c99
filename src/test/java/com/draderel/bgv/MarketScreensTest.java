/*
 * Drives the offer screen from end to end. The test seeds the server's market with another
 * account's offer and two photos, then pulls it into the app with sync. It opens the offer from
 * the main page's market list and checks that the comment, share, photo and like buttons each
 * start the expected next screen or send the expected sysmessage. clickChild is also called by the
 * search test, and every wait goes through Screens, which runs the main looper while polling.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.alarm.RUIsearchFileTask;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.day.ui.isearch.CreateNewSearch;
import com.draderel.bgv.day.ui.myoffer.CreateNewOffer;
import com.draderel.bgv.mind.Isearch;
import com.draderel.bgv.mind.OfferManager;

import standin.StandInServer;

/**
 * An offer opened from the main page shows with its photos; comment, share and like.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {

	/**
	 * Assigned at the start of each test, so that stop can shut the server down after it.
	 */
	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Runs RUIsearchFileTask for the signed-in account, written with # in place of @ as the app
	 * stores it, and passes page through as its third argument. It then polls until OfferManager
	 * holds the uuid.
	 */
	static void sync(final String page, final String uuid) throws Exception {
		new RUIsearchFileTask().execute("alice#mail.example", "pw", page);
		// A hit in either the offer lookup or the search lookup ends the wait, so one helper
		// serves both. If neither appears within 20 seconds, Screens.await throws an
		// AssertionError.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return !OfferManager.getInstance().getOfferByUUID(uuid).isEmpty()
						|| !OfferManager.getInstance().getSearchByUUID(uuid).isEmpty()
;
			}
		}, 20000);
	}

	/** Clicks the child of the main page's market list as a user would. */
	static void clickChild(ExpandableListView list, int group, int child) {
		// Children of a collapsed group are not part of the flat list, so the group is expanded
		// before its child's flat position is looked up.
		list.expandGroup(group);
		// Packs group and child into one long value and converts it to the row index that the
		// underlying list sees. For example, with group 0 collapsed, group 1 child 0 is flat
		// position 2: the group 0 row, the group 1 row, then its first child.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// ExpandableListView turns an item click on a child's flat position into the child click
		// the page listens for, so no real view or id is needed.
		list.performItemClick(null, position, 0);
	}

	/**
	 * Builds the first row straight from the adapter, so its buttons can be clicked without the
	 * list being laid out.
	 */
	static View row(Activity activity) {
		ListView rows = (ListView) activity.findViewById(R.id.list);
		return rows.getAdapter().getView(0, null, rows);
	}

	@Test
	public void anOfferOpenedFromTheMainPageShowsAndItsLikeReachesTheBot() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "pw");
		// Seeds offer o1, titled Bike with TYPE 6, as if the other account's app had sent it; then
		// two photos are stored for it.
		server.store.market.apply(MarketSyncTest.sysmessage("ioffer", "add", "bob#mail.example", "o1", "Bike", "6"));
		server.store.market.addPhoto("o1", "p1.jpg", MarketSyncTest.photo());
		server.store.market.addPhoto("o1", "p2.jpg", MarketSyncTest.photo());
		// The main page built next reads from OfferManager, so the offer must be synced before the
		// page is built.
		sync("offer", "o1");

		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		// Switches the main page to all offers; after that, group 1 child 0 of the market list is
		// where the test expects o1.
		main.findViewById(R.id.menu_all_offer).performClick();
		clickChild((ExpandableListView) main.findViewById(R.id.listviewbonusb), 1, 0);
		// The child click only records an intent; Screens.next waits for it and builds the offer
		// screen from it.
		Activity offer = Screens.next(main);
		View row = row(offer);
		assertEquals("Bike", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		row.findViewById(R.id.btncomments).performClick();
		// Comment opens a chat with the offer's owner, and the # in the owner's name appears
		// percent-encoded as %23 in the imto URI.
		assertEquals("imto://LEM/bob%23mail.example@chat.example", Screens.nextIntent(offer, 20000).getDataString());
		row.findViewById(R.id.btnshare).performClick();
		// Share hands over the offer's uuid in the mediaid extra.
		assertEquals("o1", Screens.nextIntent(offer, 20000).getStringExtra("mediaid"));
		row.findViewById(R.id.message_image).performClick();
		Activity photos = Screens.next(offer);
		((GridView) photos.findViewById(R.id.gridView)).performItemClick(null, 1, 0);
		// Position 1 is the second photo, p2.jpg, opened from the OFFER folder under the
		// viewmob_web_ prefix that sync gives downloaded photos.
		assertEquals("file://" + PathConfig.OFFER + "viewmob_web_p2.jpg", Screens.nextIntent(photos, 20000).getDataString());
		row.findViewById(R.id.btnlike).performClick();

		// The like reaches the server as a sysmessage whose msgdata is eventlike. Waiting for it
		// lets the send finish before the server's reqcounter for o1 is read as 1.
		Map<String, String> like = server.store.awaitSysmessage("msgdata", "eventlike", 20000);
		assertEquals("o1", like.get("UUID"));
		assertEquals("1", server.store.market.item("o1").get("reqcounter"));
	}

	/** Opens the popup that the screen started for a result, lets the test fill it, hands back its result. */
	static Activity popup(ActivityController<? extends Activity> screen) throws Exception {
		// Peeks rather than takes the started intent, so back can still consume it when delivering
		// the result.
		return Screens.open(shadowOf(screen.get()).peekNextStartedActivity());
	}

	/**
	 * Delivers the popup's result intent to the screen with RESULT_OK, wrapped in pause and resume
	 * as the system does around a result. The consumed started intent tells the shadow which
	 * request the result answers.
	 */
	static void back(ActivityController<? extends Activity> screen, Activity popup) {
		screen.pause();
		shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivity(), Activity.RESULT_OK,
				shadowOf(popup).getResultIntent());
		screen.resume();
	}

}

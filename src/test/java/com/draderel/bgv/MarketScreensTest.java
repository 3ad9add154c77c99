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

import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.alarm.RUIsearchFileTask;
import com.draderel.bgv.day.ui.isearch.CreateNewSearch;
import com.draderel.bgv.mind.Isearch;
import com.draderel.bgv.mind.OfferManager;

import standin.StandInServer;

/**
 * The market's screens from the main page: browse and like (J15, J22), a new search with a photo
 * (J17, J23).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	static void sync(final String page, final String uuid) throws Exception {
		new RUIsearchFileTask().execute("alice#mail.example", "pw", page);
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
		list.expandGroup(group);
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, position, 0);
	}

	static View row(Activity activity) {
		ListView rows = (ListView) activity.findViewById(R.id.list);
		return rows.getAdapter().getView(0, null, rows);
	}

	@Test
	public void anOfferOpenedFromTheMainPageShowsAndItsLikeReachesTheBot() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "pw");
		server.store.market.apply(MarketSyncTest.sysmessage("ioffer", "add", "bob#mail.example", "o1", "Bike", "6"));
		sync("offer", "o1");

		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		main.findViewById(R.id.menu_all_offer).performClick();
		clickChild((ExpandableListView) main.findViewById(R.id.listviewbonusb), 1, 0);
		Activity offer = Screens.next(main);
		View row = row(offer);
		assertEquals("Bike", ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString());
		row.findViewById(R.id.btnlike).performClick();

		Map<String, String> like = server.store.awaitSysmessage("msgdata", "eventlike", 20000);
		assertEquals("o1", like.get("UUID"));
		assertEquals("1", server.store.market.item("o1").get("reqcounter"));
	}

	@Test
	public void aNewSearchWithAPhotoLandsInTheTableAtTheBotAndItsPhotoOnTheServer() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "pw");
		Uri picked = Uri.parse("content://media/external/images/media/12");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(MarketSyncTest.photo()));

		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		ExpandableListView mine = (ExpandableListView) main.findViewById(R.id.listviewbonus);
		mine.getExpandableListAdapter().getGroupView(0, false, null, mine).findViewById(R.id.buttonChild).performClick();
		ActivityController<CreateNewSearch> screen = Robolectric
				.buildActivity(CreateNewSearch.class, Screens.nextIntent(main, 20000)).setup();
		CreateNewSearch search = screen.get();
		search.findViewById(R.id.add_my_foto).performClick();
		Intent toGrid = shadowOf(search).getNextStartedActivity();
		Activity grid = Screens.open(toGrid);
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		grid.findViewById(R.id.saveoffers).performClick();
		screen.pause();
		shadowOf(search).receiveResult(toGrid, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
		screen.resume();
		assertTrue(search.findViewById(R.id.saveoffers).isShown());
		((EditText) search.findViewById(R.id.boxedit)).setText("A red bicycle");
		search.findViewById(R.id.saveoffers).performClick();

		Isearch saved = OfferManager.getInstance().listFirstIsearchTen().get(0);
		assertEquals("A red bicycle", saved.getDescription());
		assertTrue(saved.getTypes().startsWith("line#1#" + picked + " "));
		Map<String, String> add = server.store.awaitSysmessage("description", "A red bicycle", 20000);
		assertEquals("add", add.get("msgoperation"));
		assertEquals("isearch", add.get("msgtype"));
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.market.photos(saved.getUuid()).size() == 1;
			}
		}, 20000);
		assertNotNull(server.store.market.item(saved.getUuid()));
	}

}

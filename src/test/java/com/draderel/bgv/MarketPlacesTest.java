/*
 * Covers market screens reached from the main page without creating an offer. The first test opens
 * the category and place chooser, checks its 7 category groups, searches a city, and runs
 * MarketScreensTest.sync for an offer put into the server's market directly. The second writes a
 * photo file into PathConfig.OFFER and goes from the bonus list through a new search and its type
 * screen to an offer list of 8 rows. It then opens the first row's photo grid.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.day.ui.bonus.FilterItem;

import standin.StandInServer;

/**
 * Categories and place (ChoiseListActivity) from the main page; the type popup of a
 * new search leads to OfferListActivity, whose rows open the photo grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPlacesTest {

	@Test
	public void categoriesAndACityFromTheMainPageAndTheSyncGoesOnMeanwhile() throws Exception {
		StandInServer server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "pw");
		// The offer is put into the server's market directly, built by MarketSyncTest.sysmessage,
		// so that sync has something to find.
		server.store.market.apply(MarketSyncTest.sysmessage("ioffer", "add", "bob#mail.example", "o1", "Bike", "6"));
		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		main.findViewById(R.id.controlbonus).performClick();
		Activity choise = Screens.next(main);
		ExpandableListView categories = (ExpandableListView) choise.findViewById(R.id.lvExp);
		assertEquals(7, categories.getExpandableListAdapter().getGroupCount());
		// Checks only that the first child of group 0 has a non-empty name.
		assertTrue(((FilterItem) categories.getExpandableListAdapter().getChild(0, 0)).getName().length() > 0);
		choise.findViewById(R.id.editeventbtns).performClick();
		((EditText) choise.findViewById(R.id.search)).setText("Riga");
		choise.findViewById(R.id.searchbtn).performClick();
		assertEquals("Riga", ((TextView) choise.findViewById(R.id.TextView04)).getText().toString());
		// sync runs after the screens have been used, so the market sync is checked alongside
		// them.
		MarketScreensTest.sync("offer", "o1");
		server.stop();
	}

	@Test
	public void theTypePopupLeadsToTheOfferListWhoseRowsOpenThePhotoGrid() throws Exception {
		// mkdirs creates the offer folder on a fresh run, and the fixed file name is the one photo
		// the grid is expected to count.
		new File(PathConfig.OFFER).mkdirs();
		FileOutputStream photo = new FileOutputStream(PathConfig.OFFER + "viewmob_web_p1.jpg");
		photo.write(MarketSyncTest.photo());
		photo.close();
		// No server is started or signed in to in this test.
		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		ExpandableListView mine = (ExpandableListView) main.findViewById(R.id.listviewbonus);
		// The buttonChild of group 0 starts a new search, whereas group 1's started a new offer in
		// MarketOfferTest.
		mine.getExpandableListAdapter().getGroupView(0, false, null, mine).findViewById(R.id.buttonChild).performClick();
		Activity search = Screens.next(main);
		search.findViewById(R.id.add_my_sear).performClick();
		Activity types = Screens.next(search);
		assertEquals(4, ((ExpandableListView) types.findViewById(R.id.lvExp)).getExpandableListAdapter().getGroupCount());
		types.findViewById(R.id.addeventbtn).performClick();
		// Idling the main looper for one second lets work posted with a delay run, so the offer
		// list has started before Screens.next looks for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity offers = Screens.next(types);
		ListView rows = (ListView) offers.findViewById(R.id.list);
		assertEquals(8, rows.getAdapter().getCount());
		// The item click fires with a null view, and row 0 opens the grid.
		rows.performItemClick(null, 0, 0);
		Activity grid = Screens.next(offers);
		// The grid holds the one photo written at the start.
		assertEquals(1, ((GridView) grid.findViewById(R.id.gridView)).getAdapter().getCount());
	}

}

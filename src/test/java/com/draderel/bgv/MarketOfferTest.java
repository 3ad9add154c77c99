/*
 * Follows one market offer through the app. It starts from the main page's bonus list into
 * CreateNewOffer, where the title and price come from popup screens and the description from a
 * text box, and goes on through a save and an edit. After each step it checks OfferManager's local
 * list and the system message the server recorded, found through awaitSysmessage by a field value.
 * The offer screen is built with its own ActivityController, and the MarketScreensTest helpers
 * open its popups and hand their text back to it.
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
import com.draderel.bgv.day.ui.isearch.CreateNewSearch;
import com.draderel.bgv.day.ui.myoffer.CreateNewOffer;
import com.draderel.bgv.mind.Isearch;
import com.draderel.bgv.mind.OfferManager;

import standin.StandInServer;

/**
 * An offer typed into CreateNewOffer with its title and price popups, edited on the same
 * screen, then opened from the main page and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOfferTest {

	private StandInServer server;

	@After
	public void stop() {
		// Stops the server started on the test's first line.
		server.stop();
	}

	@Test
	public void aNewOfferWithTitleAndPriceLandsIsEditedThenDeletedFromTheMainPage() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "pw");
		// The main page is built directly with setup() after sign-in, not reached through
		// AppStart.
		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		ExpandableListView mine = (ExpandableListView) main.findViewById(R.id.listviewbonus);
		// The buttonChild of group 1 starts a new offer. The intent it started is used to build
		// CreateNewOffer under a controller.
		mine.getExpandableListAdapter().getGroupView(1, false, null, mine).findViewById(R.id.buttonChild).performClick();
		ActivityController<CreateNewOffer> screen = Robolectric
				.buildActivity(CreateNewOffer.class, Screens.nextIntent(main, 20000)).setup();
		assertTrue(screen.get().findViewById(R.id.saveoffers).isShown());
		screen.get().findViewById(R.id.btntitle).performClick();
		Activity title = MarketScreensTest.popup(screen);
		((EditText) title.findViewById(R.id.boxedittype)).setText("Bike");
		title.findViewById(R.id.close).performClick();
		// back(screen, title) is what brings the typed text onto the offer screen, as the tvtitle
		// check shows.
		MarketScreensTest.back(screen, title);
		assertEquals("Bike", ((TextView) screen.get().findViewById(R.id.tvtitle)).getText().toString());
		screen.get().findViewById(R.id.btnprice).performClick();
		Activity price = MarketScreensTest.popup(screen);
		((EditText) price.findViewById(R.id.boxedittype)).setText("100");
		price.findViewById(R.id.close).performClick();
		MarketScreensTest.back(screen, price);
		((EditText) screen.get().findViewById(R.id.boxedit)).setText("Red bike");
		screen.get().findViewById(R.id.saveoffers).performClick();

		// The just-saved offer is the only one, so it is entry 0 of listFirstIofferTen.
		Isearch saved = OfferManager.getInstance().listFirstIofferTen().get(0);
		assertEquals("Red bike", saved.getDescription());
		assertEquals("100", saved.getPrice());
		// The add message is found by its description and must be an ioffer add with PRICE 100.
		Map<String, String> add = server.store.awaitSysmessage("description", "Red bike", 20000);
		assertEquals("ioffer", add.get("msgtype"));
		assertEquals("add", add.get("msgoperation"));
		assertEquals("100", add.get("PRICE"));
		// add_my_sear followed by editbtn reopens the same offer for editing. The second save
		// keeps the UUID, as the next check shows.
		screen.get().findViewById(R.id.add_my_sear).performClick();
		screen.get().findViewById(R.id.editbtn).performClick();
		((EditText) screen.get().findViewById(R.id.boxedit)).setText("Blue bike");
		screen.get().findViewById(R.id.saveoffers).performClick();
		assertEquals(saved.getUuid(), server.store.awaitSysmessage("description", "Blue bike", 20000).get("UUID"));
		assertEquals("Blue bike", OfferManager.getInstance().listFirstIofferTen().get(0).getDescription());

		// A freshly built main page lists the saved offer as child 0 of group 1.
		main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		MarketScreensTest.clickChild((ExpandableListView) main.findViewById(R.id.listviewbonus), 1, 0);
		Activity offer = Screens.next(main);
		offer.findViewById(R.id.add_my_sear).performClick();
		offer.findViewById(R.id.delerebtn).performClick();
		// Deleting empties the local list and sends a done message under the offer's UUID. After
		// that, the server's market no longer holds the item.
		assertTrue(OfferManager.getInstance().listFirstIofferTen().isEmpty());
		assertEquals(saved.getUuid(), server.store.awaitSysmessage("msgoperation", "done", 20000).get("UUID"));
		assertEquals(null, server.store.market.item(saved.getUuid()));
	}

}

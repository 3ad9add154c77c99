/*
 * Covers a new search from typing to deletion. saveNewSearch clicks the add button in the main
 * page's own list and builds CreateNewSearch from the recorded intent. It passes the picked
 * content URI back through two activity results, first from the picker to the photo grid and then
 * from the grid to the search screen, and saves the text. One test leaves the URI unreadable and
 * expects a toast. The other registers bytes for the URI and waits for the add sysmessage and the
 * uploaded photo on the server. It then opens, edits and deletes the search from the main page,
 * checking OfferManager and the server's market after each step.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
 * A search typed into CreateNewSearch with a photo picked in OfferFotoGridActivity, then
 * opened from the main page, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/** From the main page: a new search with the picked photo and the text, saved. */
	static void saveNewSearch(Uri picked, String text) throws Exception {
		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		ExpandableListView mine = (ExpandableListView) main.findViewById(R.id.listviewbonus);
		// Builds group 0's header view from the adapter and clicks its add button directly,
		// without the list being laid out.
		mine.getExpandableListAdapter().getGroupView(0, false, null, mine).findViewById(R.id.buttonChild).performClick();
		// The click only records an intent, so CreateNewSearch is built from it by hand. The
		// controller is kept for the pause and resume around the grid's result.
		ActivityController<CreateNewSearch> screen = Robolectric
				.buildActivity(CreateNewSearch.class, Screens.nextIntent(main, 20000)).setup();
		CreateNewSearch search = screen.get();
		assertTrue(search.findViewById(R.id.saveoffers).isShown());
		search.findViewById(R.id.add_my_foto).performClick();
		// Kept so that the grid's result can later be delivered against this same intent.
		Intent toGrid = shadowOf(search).getNextStartedActivity();
		Activity grid = Screens.open(toGrid);
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		// Clicking the first grid cell starts a picker, whose answer is faked here as RESULT_OK
		// carrying the picked URI.
		shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		// Saving in the grid sets its result intent, which is then handed to CreateNewSearch
		// between pause and resume, as the system would do.
		grid.findViewById(R.id.saveoffers).performClick();
		screen.pause();
		shadowOf(search).receiveResult(toGrid, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
		screen.resume();
		// After the result comes back, the search screen must still show its save button before
		// the text is typed and saved.
		assertTrue(search.findViewById(R.id.saveoffers).isShown());
		((EditText) search.findViewById(R.id.boxedit)).setText(text);
		search.findViewById(R.id.saveoffers).performClick();
	}

	@Test
	public void aPhotoThatCannotBeReadIsToldInAToast() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "pw");
		// Nothing is registered for this URI in the shadow content resolver, so the app cannot
		// read the photo and must report it.
		saveNewSearch(Uri.parse("content://media/external/images/media/13"), "A green kettle");
		// The toast may come from background work, so the test polls for it before comparing its
		// text.
		Screens.await(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
		assertEquals("The file could not be sent.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewSearchWithAPhotoLandsThenIsEditedAndDeletedFromTheMainPage() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "pw");
		Uri picked = Uri.parse("content://media/external/images/media/12");
		// Each open of the picked URI gets a fresh stream over the 1000-byte test photo.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked,
				new Supplier<InputStream>() {
					public InputStream get() {
						return new ByteArrayInputStream(MarketSyncTest.photo());
					}
				});

		saveNewSearch(picked, "A red bicycle");

		// Only one search exists in this test, so the first entry of the list is the one just
		// saved.
		final Isearch saved = OfferManager.getInstance().listFirstIsearchTen().get(0);
		assertEquals("A red bicycle", saved.getDescription());
		// The picked photo is recorded in types as line#1#, then the URI, then a space; whatever
		// follows is not checked.
		assertTrue(saved.getTypes().startsWith("line#1#" + picked + " "));
		// Finds the server-side sysmessage by its description, then checks that it was an isearch
		// add.
		Map<String, String> add = server.store.awaitSysmessage("description", "A red bicycle", 20000);
		assertEquals("add", add.get("msgoperation"));
		assertEquals("isearch", add.get("msgtype"));
		// The photo upload is separate from the sysmessage, so the test waits until the market
		// holds exactly one photo for the saved uuid.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.market.photos(saved.getUuid()).size() == 1;
			}
		}, 20000);
		assertNotNull(server.store.market.item(saved.getUuid()));

		LEMMainPage main = Robolectric.buildActivity(LEMMainPage.class).setup().get();
		// Clicking group 0 child 0 opens an answers screen, and that screen in turn opens the edit
		// screen.
		MarketScreensTest.clickChild((ExpandableListView) main.findViewById(R.id.listviewbonus), 0, 0);
		Activity answers = Screens.next(main);
		Activity edit = Screens.next(answers);
		// editiserchbtn is pressed before both the edit button and, later, the delete button.
		edit.findViewById(R.id.editiserchbtn).performClick();
		edit.findViewById(R.id.editbtn).performClick();
		((EditText) edit.findViewById(R.id.boxedit)).setText("A brass lamp");
		edit.findViewById(R.id.saveoffers).performClick();
		// Editing sends an edit sysmessage; the server's item and the local list must both carry
		// the new description afterwards.
		assertEquals("edit", server.store.awaitSysmessage("description", "A brass lamp", 20000).get("msgoperation"));
		assertEquals("A brass lamp", server.store.market.item(saved.getUuid()).get("description"));
		assertEquals("A brass lamp", OfferManager.getInstance().listFirstIsearchTen().get(0).getDescription());

		edit.findViewById(R.id.editiserchbtn).performClick();
		edit.findViewById(R.id.delerebtn).performClick();
		// The search is checked as gone locally straight after the click, before any server answer
		// is awaited.
		assertTrue(OfferManager.getInstance().listFirstIsearchTen().isEmpty());
		// The server's done sysmessage carries the deleted uuid; after it, the market has no item
		// for that uuid.
		assertEquals(saved.getUuid(), server.store.awaitSysmessage("msgoperation", "done", 20000).get("UUID"));
		assertEquals(null, server.store.market.item(saved.getUuid()));
	}

}

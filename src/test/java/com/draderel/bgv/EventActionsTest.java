/*
 * Drives event creation and the actions on an event through the app's screens. Each result is
 * checked in the local calendars table and in the system messages the server records. fromMainPage
 * picks a row of the day popup, newEvent picks a type and opens CreateNewEvent, and returnResult
 * carries a finished picker's result back to the screen that started it. awaitAtBot waits for the
 * server message matching a field value and a UUID, and row reads a column of the calendars table.
 * The last test takes a shopping list from adding through edit, item tick, done, a message to the
 * assignee and delete.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.roster.RosterManager;
import com.dorrotro.android.ui.ContactAdd;
import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.day.ui.CompleteDayListActivity;
import com.draderel.bgv.day.ui.CreateNewEvent;
import com.draderel.bgv.day.ui.DayEventActivity;
import com.draderel.bgv.day.ui.SelectResponsabil;
import com.draderel.bgv.day.ui.SingleEventView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventActionsTest {

	private StandInServer server;

	@After
	public void stop() {
		// Stops the server that each test starts on its first line.
		server.stop();
	}

	private Map<String, String> awaitAtBot(final String element, final String value, final String uuid)
			throws Exception {
		// The anonymous Callable can only read final locals, so a one-slot array carries the match
		// out of it.
		final Map<?, ?>[] found = new Map<?, ?>[1];
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				// The whole list is scanned on each try, so when several messages match, the last
				// one is kept.
				for (Map<String, String> sysmessage : server.store.sysmessages())
					if (value.equals(sysmessage.get(element)) && uuid.equals(sysmessage.get("UUID")))
						found[0] = sysmessage;
				return found[0] != null;
			}
		}, 20000);
		@SuppressWarnings("unchecked")
		Map<String, String> sysmessage = (Map<String, String>) found[0];
		return sysmessage;
	}

	private static String row(String column) {
		// The query has no WHERE or ORDER BY, so callers depend on the table holding a single
		// event.
		Cursor cursor = DatabaseManager.getInstance().getReadableDatabase()
				.rawQuery("SELECT " + column + " FROM calendars", null);
		// An empty table gives null, which the delete check at the end relies on.
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}

	/** Hands the finished screen's result back to the screen that asked for it. */
	private static void returnResult(Activity from, Activity to, Intent request) {
		ShadowActivity finished = shadowOf(from);
		// Delivers the finished screen's result code and intent with the original request, so the
		// receiving screen's onActivityResult runs.
		shadowOf(to).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** From the main page's day popup, row 0 "today" or 1 "month", to its screen. */
	private static <T extends Activity> T fromMainPage(int row) throws Exception {
		// Sets Robolectric's clock to now so that date-based screens show today instead of a date
		// in 1970.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		LEMMainPage page = Screens.next(AppStart.launch());
		page.plusButton.performClick();
		ListView days = (ListView) page.popupWindowDay.getContentView();
		days.performItemClick(days.getAdapter().getView(row, null, days), row, row);
		return Screens.next(page);
	}

	private static DayEventActivity today() throws Exception {
		return fromMainPage(0);
	}

	/** Picks the type in the day view's type popup and opens a new event of it. */
	private static CreateNewEvent newEvent(DayEventActivity day, int type) throws Exception {
		day.findViewById(R.id.typebtn1).performClick();
		ListView types = (ListView) day.popupWindowType.getContentView();
		// The index follows the popup's order. Index 7 shows meet_content in the first test, and
		// index 2 gives the shopping fields used in the last.
		types.performItemClick(types.getAdapter().getView(type, null, types), type, type);
		day.findViewById(R.id.eventnewbtn1).performClick();
		return Screens.next(day);
	}

	@Test
	public void typePickedInTheDayViewOpensItsForm() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "carol@mail.example", "secret");
		CreateNewEvent create = newEvent(today(), 7);
		assertEquals(View.VISIBLE, create.findViewById(R.id.meet_content).getVisibility());
		assertEquals(View.INVISIBLE, create.findViewById(R.id.shopping_content).getVisibility());
	}

	@Test
	public void contactFoundInTheRosterBecomesTheAssignee() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "frank@mail.example", "secret");
		// The contacts are added after sign-in, so the wait below lets the roster reach 2 before
		// the picker opens.
		server.store.addContact("frank#mail.example", "gina#mail.example@chat.example", "Gina", "Friends");
		server.store.addContact("frank#mail.example", "hugo#mail.example@chat.example", "Hugo", "");
		CreateNewEvent create = newEvent(today(), 0);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return RosterManager.getInstance().getContacts().size() == 2;
			}
		}, 20000);
		create.findViewById(R.id.selct_respl_btn).performClick();
		Intent askContact = Screens.nextIntent(create, 20000);
		SelectResponsabil select = Screens.open(askContact);
		((EditText) select.findViewById(R.id.search)).setText("gi");
		ExpandableListView contacts = (ExpandableListView) select.findViewById(R.id.exListView);
		assertEquals(1, contacts.getExpandableListAdapter().getGroupCount());
		// getChildView builds the row. Clicking it picks the contact, whose result returnResult
		// then carries back.
		contacts.getExpandableListAdapter().getChildView(0, 0, true, null, contacts).performClick();
		returnResult(select, create, askContact);
		assertEquals("Gina", text(create, R.id.selct_respl_btn));
		((EditText) create.findViewById(R.id.tvall_title)).setText("Tickets");
		create.findViewById(R.id.addeventbtn).performClick();
		// The picked contact's chat address is stored in rosterid.
		assertEquals("gina#mail.example@chat.example", row("rosterid"));
	}

	@Test
	public void assigneeOpeningAnEventTellsItsCreator() throws Exception {
		server = StandIn.start();
		String dave = StandIn.signIn(server, "dave@mail.example", "secret");
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		// Dave fills the first address argument and erin the second. The event is left undone,
		// with "uuid-v" as its uuid.
		CalendarManager.getInstance().writeUIEvent(null, now, now, null, "0", "Call me", "", null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null, now, now, now, dave, null, "1",
				"erin#mail.example@chat.example", 0, null, "0", "uuid-v", "0000000000000000", "Dave", false, null);

		CompleteDayListActivity list = fromMainPage(1);
		ListView rows = (ListView) list.findViewById(R.id.completeList);
		// The list holds only this event. Opening it through desctsbtn as the signed-in user is
		// what the viewed message below answers.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.desctsbtn).performClick();
		Screens.next(list);
		Map<String, String> viewed = awaitAtBot("msgdata", "eventviewed", "uuid-v");
		// The message goes to erin's mail-style login without the chat domain, with dave's address
		// as ROSTER_USER_ID.
		assertEquals("erin#mail.example", viewed.get("recipient"));
		assertEquals(dave, viewed.get("ROSTER_USER_ID"));
		// rosterid_viewed is set asynchronously, so it is awaited rather than read once.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return row("rosterid_viewed") != null;
			}
		}, 20000);
	}

	@Test
	public void shoppingListIsSavedEditedTickedDoneAndDeletedAtTheBot() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "secret");
		DayEventActivity day = today();
		CreateNewEvent create = newEvent(day, 2);
		((EditText) create.findViewById(R.id.tvshop_title)).setText("Groceries");
		((EditText) create.findViewById(R.id.tvshop_data1)).setText("milk");

		create.findViewById(R.id.selct_respl_btn).performClick();
		Intent askContact = Screens.nextIntent(create, 20000);
		SelectResponsabil select = Screens.open(askContact);
		// Clicking ok in the picker with nothing chosen opens ContactAdd.
		select.findViewById(R.id.ok).performClick();
		Intent askNew = Screens.nextIntent(select, 20000);
		ContactAdd contactAdd = Screens.open(askNew);
		// The first ContactAdd is confirmed empty, and assertFalse checks that the picker stays
		// open afterwards.
		contactAdd.findViewById(R.id.ok).performClick();
		returnResult(contactAdd, select, askNew);
		assertFalse(select.isFinishing());
		select.findViewById(R.id.ok).performClick();
		// The second ContactAdd carries bob's login and name. Its result goes back under the first
		// request, askNew.
		contactAdd = Screens.open(Screens.nextIntent(select, 20000));
		((EditText) contactAdd.findViewById(R.id.contact_user)).setText("bob@mail.example");
		((EditText) contactAdd.findViewById(R.id.contact_name)).setText("Bob");
		contactAdd.findViewById(R.id.ok).performClick();
		returnResult(contactAdd, select, askNew);
		// The picker's own result then reaches the form, which makes bob the assignee.
		returnResult(select, create, askContact);
		create.findViewById(R.id.addeventbtn).performClick();

		assertEquals("Groceries", row("event_all_title"));
		assertEquals("bob#mail.example@chat.example", row("rosterid"));
		// The stored uuid ties every later server message to this event.
		String uuid = row("uuid");
		// The add message carries the first item as EVENT_SHOP_DATA1.
		assertEquals("milk", awaitAtBot("msgoperation", "add", uuid).get("EVENT_SHOP_DATA1"));

		day.findViewById(R.id.calfooterbtn1).performClick();
		CompleteDayListActivity list = Screens.next(day);
		ListView rows = (ListView) list.findViewById(R.id.completeList);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.selectypebtsd).performClick();
		SingleEventView event = Screens.next(list);
		// These two counts read 1 and 0 before the event is done, and swap once it is.
		assertEquals("1", text(event, R.id.incompletedtextw1));
		assertEquals("0", text(event, R.id.incompletedtextw12));

		event.findViewById(R.id.editeventbtn2).performClick();
		// Editing reuses CreateNewEvent. Saving sends an edit message and updates the same row.
		CreateNewEvent edit = Screens.next(event);
		((EditText) edit.findViewById(R.id.tvshop_title)).setText("Market");
		edit.findViewById(R.id.addeventbtn).performClick();
		assertEquals("Market", awaitAtBot("msgoperation", "edit", uuid).get("title"));
		assertEquals("Market", row("event_all_title"));

		// Ticking the first item sends shopstate with msgvalue 1 and changes event_shop_datastate
		// to the fixed string asserted.
		event.findViewById(R.id.shop_data1btn).performClick();
		assertEquals("1", awaitAtBot("msgoperation", "shopstate", uuid).get("msgvalue"));
		assertEquals("0100000000000000", row("event_shop_datastate"));

		// On SingleEventView, addeventbtn marks the event done. The counts swap, a done message
		// follows, and event_isdone becomes 1.
		event.findViewById(R.id.addeventbtn).performClick();
		assertEquals("0", text(event, R.id.incompletedtextw1));
		assertEquals("1", text(event, R.id.incompletedtextw12));
		awaitAtBot("msgoperation", "done", uuid);
		assertEquals("1", row("event_isdone"));

		// This message goes to the assignee. recipient holds bob's login, ROSTER_USER_ID his chat
		// address, and EVENT_USER_ID alice's.
		event.findViewById(R.id.eventviewstatebtn).performClick();
		Map<String, String> poke = awaitAtBot("msgdata", "triini", uuid);
		assertEquals("bob#mail.example", poke.get("recipient"));
		assertEquals("bob#mail.example@chat.example", poke.get("ROSTER_USER_ID"));
		assertEquals("alice#mail.example@chat.example", poke.get("EVENT_USER_ID"));

		// editeventbtnleft deletes the event. After the delete message, row returns null because
		// the table is empty.
		event.findViewById(R.id.editeventbtnleft).performClick();
		awaitAtBot("msgoperation", "delete", uuid);
		assertEquals(null, row("uuid"));
	}

}

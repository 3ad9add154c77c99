/*
 * Checks the two entries of the main page's day popup against events written straight into the
 * local calendar. store writes an event relative to today. pick sets the Robolectric clock to real
 * time and chooses row 0 or 1 of the popup. tap sends touches to the day view until a
 * SingleEventView starts. The first test counts done and undone events and opens each one by the
 * height of its hour. The second expects the month list to hold this month's and next month's
 * events, and none from two months away.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.day.ui.CompleteDayListActivity;
import com.draderel.bgv.day.ui.DayEventActivity;
import com.draderel.bgv.day.ui.SingleEventView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DayViewTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/** Stores an event on the day (months from today) from the time till the next hour, done or not. */
	private static void store(int months, String time, String title, int done) {
		// months may be negative; Calendar.add carries into the year, so -2 from February gives
		// December.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, months);
		String date = new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime());
		String start = date + time + ":00";
		// The end hour is the start's first two digits plus one, so "09:30" ends at 10:00:00.
		String end = date + String.format("%02d:00:00", Integer.parseInt(time.substring(0, 2)) + 1);
		// start also fills the three timestamp arguments. done sets both the done flag and whether
		// a done time is passed.
		CalendarManager.getInstance().writeUIEvent(null, start, end, null, "0", title, "", null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null, start, start, start,
				"alice#mail.example@chat.example", null, "1", "alice#mail.example@chat.example", done,
				done == 1 ? start : null, "0", title, "0000000000000000", "Alice", false, null);
	}

	private static LEMMainPage pick(int row) throws Exception {
		// android.text.format.Time reads Robolectric's clock, which starts in 1970
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		LEMMainPage page = Screens.next(AppStart.launch());
		// plusButton and popupWindowDay are main-page fields read directly. The popup's list is
		// read after the click that shows it.
		page.plusButton.performClick();
		ListView days = (ListView) page.popupWindowDay.getContentView();
		// Row 0 leads to DayEventActivity and row 1 to CompleteDayListActivity, as the two tests
		// use them.
		days.performItemClick(days.getAdapter().getView(row, null, days), row, row);
		return page;
	}

	/** Taps the day view at the height (a fraction of it) until a screen follows. */
	private static SingleEventView tap(final DayEventActivity day, final View view, final float fraction)
			throws Exception {
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				// The height is read on every try, so while the view still has height 0 the tap
				// lands at 0 and the wait just repeats.
				float y = view.getHeight() * fraction;
				// x is 5 pixels in from the right edge. A down and an up at the same point make a
				// tap.
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() - 5, y, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() - 5, y, 0));
				return shadowOf(day).peekNextStartedActivity() != null;
			}
		}, 20000);
		return Screens.next(day);
	}

	@Test
	public void todayShowsTheDaysEventsAndOpensTheTappedOne() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "alice@mail.example", "secret");
		store(0, "09:00", "Walk", 0);
		store(0, "15:00", "Call", 1);

		DayEventActivity day = Screens.next(pick(0));
		// One undone event (Walk) and one done event (Call) give 1 and 1.
		assertEquals("1", ((TextView) day.findViewById(R.id.incompleted)).getText().toString());
		assertEquals("1", ((TextView) day.findViewById(R.id.completed)).getText().toString());
		View dayView = ((ViewSwitcher) day.findViewById(R.id.view_switcher)).getCurrentView();
		for (String title : new String[] { "Walk", "Call" }) {
			final int hour = title.equals("Walk") ? 9 : 15;
			// The fraction places the tap 5 minutes into the hour of a 1440-minute day. Walk gives
			// 545/1440 ≈ 0.378 and Call gives 905/1440 ≈ 0.628.
			SingleEventView event = tap(day, dayView, (hour * 60 + 5) / 1440f);
			assertEquals(title, ((TextView) event.findViewById(R.id.tvall_title)).getText().toString());
		}
	}

	@Test
	public void monthListsThisAndNextMonthWithDoneAndUndoneApart() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "bob@mail.example", "secret");
		// Call at 09:30 is stored before Walk at 09:00. The expected order Walk, Call therefore
		// shows that the list sorts by time, not by insertion.
		store(0, "09:30", "Call", 1);
		store(0, "09:00", "Walk", 0);
		store(1, "10:00", "Next month", 0);
		store(-2, "10:00", "Before", 0);
		store(2, "10:00", "After", 0);

		CompleteDayListActivity list = Screens.next(pick(1));
		ListView rows = (ListView) list.findViewById(R.id.completeList);
		// The 3 rows are the two events of this month plus "Next month". "Before" (-2) and "After"
		// (+2) are left out.
		assertEquals(3, rows.getAdapter().getCount());
		String done = list.getString(R.string.event_compl);
		String[] titles = { "Walk", "Call", "Next month" };
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.tasktitle)).getText().toString().trim());
			String state = ((TextView) row.findViewById(R.id.tveventviewstate)).getText().toString();
			// Only row 1, Call, is done, so only its state text equals event_compl. The title
			// serves as the failure message.
			assertEquals(titles[i], i == 1, state.equals(done));
		}
	}

}

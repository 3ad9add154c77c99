/*
 * Checks the main page's contact list and account spinner, the grouped roster screen, and how the
 * app's token service is registered. The first test gives alice three contacts, in Family, in Work
 * and in no group, and assigns one event to Bob. It then clears the in-memory counts and reruns
 * the application's onCreate, so Bob's open-task status must come from the kept data. The second
 * test resolves the token-refresh intent to MyFirebaseInstanceIDService and runs it once.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrotro.android.ui.LEMMainPage;
import com.google.firebase.iid.FirebaseInstanceIdService;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Test
	public void contactsByGroupAndTheAccountList() throws Exception {
		StandInServer server = StandIn.start();
		server.store.addContact("alice#mail.example", ChatTest.BOB, "Bob", "Family");
		server.store.addContact("alice#mail.example", "carol#mail.example@chat.example", "Carol", "Work");
		// An empty group string puts Dave under nogroup, as the last assertion shows.
		server.store.addContact("alice#mail.example", "dave#mail.example@chat.example", "Dave", "");
		StandIn.signIn(server, "alice@mail.example", "secret");
		CalendarManagerTest.saveAndSend("uuid-1", "Shopping", ChatTest.BOB);
		// the app starts anew on the kept database: the counts it held in memory are gone
		StoreJobsMap.setAlljobs(new HashMap<String, Integer>());
		// Runs the application's start-up again on the database left by the steps above.
		RuntimeEnvironment.getApplication().onCreate();
		final LEMMainPage main = Screens.next(AppStart.launch());
		final ListView friends = (ListView) main.findViewById(R.id.friendlist);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				// One row per contact. Rows are keyed by name in a TreeMap, so their order on
				// screen does not matter.
				return friends.getAdapter().getCount() == 3;
			}
		}, 20000);
		Map<String, String> statuses = new TreeMap<String, String>();
		for (int i = 0; i < 3; i++) {
			View row = friends.getAdapter().getView(i, null, friends);
			statuses.put(((TextView) row.findViewById(R.id.name)).getText().toString(),
					((TextView) row.findViewById(R.id.status)).getText().toString());
		}
		// Bob is the assignee of the one saved event, so his status reads "Open tasks: 1".
		assertEquals("Open tasks: 1", statuses.get("Bob"));

		Spinner accounts = (Spinner) main.findViewById(R.id.ivaccount);
		// The spinner holds the single signed-in account, shown by its mail address.
		assertEquals(1, accounts.getAdapter().getCount());
		assertEquals("alice@mail.example", ((TextView) accounts.getAdapter().getView(0, null, accounts)
				.findViewById(R.id.name)).getText().toString());

		main.findViewById(R.id.testroster).performClick();
		TestRoster roster = Screens.next(main);
		ExpandableListAdapter groups = ((ExpandableListView) roster.findViewById(R.id.elvMain)).getExpandableListAdapter();
		Map<String, String> shown = new TreeMap<String, String>();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			StringBuilder children = new StringBuilder();
			for (int c = 0; c < groups.getChildrenCount(g); c++)
				children.append(((Map<?, ?>) groups.getChild(g, c)).get("phoneName"));
			shown.put(String.valueOf(((Map<?, ?>) groups.getGroup(g)).get("groupName")), children.toString());
		}
		// TreeMap sorts the keys, so the expected string is fixed regardless of group order on
		// screen.
		assertEquals("{Family=Bob, Work=Carol, nogroup=Dave}", shown.toString());
		server.stop();
	}

	@Test
	public void tokenRefreshReachesTheAppsService() {
		Intent refresh = new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MyFirebaseInstanceIDService.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveService(refresh, 0).serviceInfo.name);
		MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh)
				.create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

}

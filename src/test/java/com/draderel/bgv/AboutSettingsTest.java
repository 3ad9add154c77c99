/*
 * Drives the account screen AboutSettings, reached from the main page through About, against a
 * running StandInServer. Saving a new password must make the next login use it and close the
 * screen. Saving an empty password must keep the stored one. The restore popup must make the
 * server send the account its password. Each test starts its own server, and stop() ends it after
 * the test.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.EditText;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.day.ui.About;
import com.draderel.bgv.day.ui.AboutSettings;
import com.draderel.bgv.day.ui.RestorePopup;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Each Screens.next returns the activity that the previous one just started, so the clicks
	 * must come in this order: about icon on the main page, then the account button on About.
	 */
	static AboutSettings openSettings() throws Exception {
		Activity main = AppStart.launch();
		LEMMainPage page = Screens.next(main);
		page.findViewById(R.id.ivabout).performClick();
		About about = Screens.next(page);
		about.findViewById(R.id.btnaccount).performClick();
		return Screens.next(about);
	}

	/**
	 * Waits up to 20 s until ConnectionManager holds a connection for the account, that is, until
	 * a login with the stored credentials has completed.
	 */
	static void awaitLogin(final String account) throws Exception {
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return ConnectionManager.getInstance().getConnection(account) != null;
			}
		}, 20000);
	}

	@Test
	public void changedPasswordIsWhatTheNextLoginUses() throws Exception {
		server = StandIn.start();
		final String account = StandIn.signIn(server, "alice@mail.example", "old");
		// The server's user name is the e-mail with '#' in place of '@'; giving it the new
		// password first lets the login after saving succeed.
		server.store.addAccount("alice#mail.example", "new");
		AboutSettings settings = openSettings();
		// The fields are filled from the stored account, so they must show the e-mail and password
		// used at sign-in.
		assertEquals("alice@mail.example", ((EditText) settings.findViewById(R.id.reg_email)).getText().toString());
		assertEquals("old", ((EditText) settings.findViewById(R.id.reg_password)).getText().toString());

		((EditText) settings.findViewById(R.id.reg_password)).setText("new");
		settings.findViewById(R.id.save).performClick();
		awaitLogin(account);
		// Index 1 of getMyAccount() is the stored password; it must now be the one typed in.
		assertEquals("new", AccountManager.getInstance().getMyAccount()[1]);
		// A successful save closes the screen.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void emptyPasswordLeavesTheStoredOne() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "bob@mail.example", "kept");
		AboutSettings settings = openSettings();
		((EditText) settings.findViewById(R.id.reg_password)).setText("");
		settings.findViewById(R.id.save).performClick();
		// Checked right after the click without waiting, since nothing is expected to happen.
		assertEquals("kept", AccountManager.getInstance().getMyAccount()[1]);
	}

	@Test
	public void restoreReachesTheServerForTheAccount() throws Exception {
		server = StandIn.start();
		StandIn.signIn(server, "carol@mail.example", "secret");
		AboutSettings settings = openSettings();
		settings.findViewById(R.id.btnabout).performClick();
		// The button opens RestorePopup; confirming it is what asks the server to send the
		// password.
		RestorePopup restore = Screens.next(settings);
		restore.findViewById(R.id.confirmrightbtn).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return !server.store.outbox().isEmpty();
			}
		}, 20000);
		// The first outbox entry carries the account's e-mail and its current password.
		assertEquals("carol@mail.example: your password is secret", server.store.outbox().get(0));
	}

}

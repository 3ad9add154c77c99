/*
 * Drives LemRegisterActivity from the welcome screen and from settings and checks where each path
 * ends. Two screens follow the form before ConfirmActivity or LemErrorActivity appears, so the
 * tests step with Screens.next twice. A successful sign-up leaves an account named with # in place
 * of @ plus @chat.example, connected and with its password stored on the server. An unreachable
 * server leads to the error screen carrying the typed email. A duplicate email leads to an error
 * screen that returns to a form still holding the typed values.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.ui.LEMMainPage;
import com.draderel.bgv.day.ui.AboutSettings;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Fills the four fields; pass12 is the password the first test later checks on the server.
	 * Returning the form lets a call wrap Screens.next.
	 */
	private static LemRegisterActivity fill(LemRegisterActivity form, String email) {
		((EditText) form.findViewById(R.id.reg_email)).setText(email);
		((EditText) form.findViewById(R.id.reg_password)).setText("pass12");
		((EditText) form.findViewById(R.id.reg_fname)).setText("Alice");
		((EditText) form.findViewById(R.id.reg_age)).setText("30");
		return form;
	}

	@Test
	public void signUpFromTheWelcomeScreenEndsLoggedInOnTheMainPage() throws Exception {
		server = StandIn.start();
		Activity welcome = AppStart.launch();
		welcome.findViewById(R.id.btnlemReg).performClick();
		LemRegisterActivity form = fill(Screens.<LemRegisterActivity>next(welcome), "alice@mail.example");
		// btnnextReg shows the second page, whose finish button is btnlemRegFinishb; the other
		// tests press btnlemRegFinish straight after filling the form.
		form.findViewById(R.id.btnnextReg).performClick();
		assertTrue(form.findViewById(R.id.registersecondpage).isShown());
		form.findViewById(R.id.btnlemRegFinishb).performClick();

		// Two screens follow the form before the confirm screen appears.
		ConfirmActivity confirm = Screens.next(Screens.next(form));
		confirm.findViewById(R.id.confirmleftbtn).performClick();
		LEMMainPage main = Screens.next(confirm);
		// The typed email's @ becomes #, and @chat.example is appended to form the account id.
		assertEquals("alice#mail.example@chat.example",
				AccountManager.getInstance().getAllAccounts().iterator().next());
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return AccountManager.getInstance().getAccount("alice#mail.example@chat.example").getState()
						.isConnected();
			}
		}, 20000);
		assertTrue(server.store.checkPassword("alice#mail.example", "pass12"));
		main.finish();
	}

	@Test
	public void signingUpAnewFromTheSettingsEndsTheReplacedAccountsConnection() throws Exception {
		server = StandIn.start();
		String bob = StandIn.signIn(server, "bob@mail.example", "secret");
		// Settings is opened while bob is logged in, and its register button starts the same form.
		AboutSettings settings = AboutSettingsTest.openSettings();
		AboutSettingsTest.awaitLogin(bob);
		settings.findViewById(R.id.btnregister).performClick();
		LemRegisterActivity form = fill(Screens.<LemRegisterActivity>next(settings), "alice@mail.example");
		form.findViewById(R.id.btnlemRegFinish).performClick();
		ConfirmActivity confirm = Screens.next(Screens.next(form));
		confirm.findViewById(R.id.confirmleftbtn).performClick();
		Screens.next(confirm);
		AboutSettingsTest.awaitLogin("alice#mail.example@chat.example");
		// The new account replaces bob's, so ConnectionManager must no longer hold a connection
		// for him.
		assertNull(ConnectionManager.getInstance().getConnection(bob));
	}

	@Test
	public void signUpWithTheServerOutOfReachShowsTheErrorScreen() throws Exception {
		server = StandIn.start();
		// Points the app at a free port plus the server's XMPP port, so sign-up finds no server to
		// answer.
		StandIn.pointAt(StandIn.freePort(), server.xmppPort());
		Activity welcome = AppStart.launch();
		welcome.findViewById(R.id.btnlemReg).performClick();
		LemRegisterActivity form = fill(Screens.<LemRegisterActivity>next(welcome), "alice@mail.example");
		form.findViewById(R.id.btnlemRegFinish).performClick();
		LemErrorActivity error = Screens.next(Screens.next(form));
		// The error screen receives the typed email in the letLEmail extra.
		assertEquals("alice@mail.example", error.getIntent().getStringExtra("letLEmail"));
	}

	@Test
	public void secondSignUpWithTheSameEmailShowsTheReasonAndReturnsToTheFilledForm() throws Exception {
		server = StandIn.start();
		// Registers the same email on the server beforehand, in its # form.
		server.store.addAccount("bob#mail.example", "other");
		Activity welcome = AppStart.launch();
		welcome.findViewById(R.id.btnlemReg).performClick();
		LemRegisterActivity form = fill(Screens.<LemRegisterActivity>next(welcome), "bob@mail.example");
		form.findViewById(R.id.btnlemRegFinish).performClick();

		LemErrorActivity error = Screens.next(Screens.next(form));
		assertEquals("Sorry the email exists.", ((TextView) error.findViewById(R.id.errtext_idc)).getText().toString());
		// The error screen's button opens a new form filled with what was typed before.
		error.findViewById(R.id.errbtnlemLog).performClick();
		LemRegisterActivity again = Screens.next(error);
		assertEquals("bob@mail.example", ((EditText) again.findViewById(R.id.reg_email)).getText().toString());
		assertEquals("Alice", ((EditText) again.findViewById(R.id.reg_fname)).getText().toString());
		assertEquals("pass12", ((EditText) again.findViewById(R.id.reg_password)).getText().toString());
	}

}

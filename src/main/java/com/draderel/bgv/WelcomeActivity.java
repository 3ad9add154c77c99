package com.draderel.bgv;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: the welcome screen for a user without an account.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
	}

}

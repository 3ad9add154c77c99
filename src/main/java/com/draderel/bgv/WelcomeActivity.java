package com.draderel.bgv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.ui.LEMMainPage;

/**
 * The launcher: with an account it opens the main page, without one it shows the welcome
 * screen, whose button opens the sign-up.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AccountManager.getInstance().getAllAccounts().isEmpty()) {
			startActivity(new Intent(this, LEMMainPage.class));
			finish();
			return;
		}
		setContentView(R.layout.welcome);
		findViewById(R.id.btnlemReg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(LemRegisterActivity.createIntent(WelcomeActivity.this));
			}
		});
	}

}

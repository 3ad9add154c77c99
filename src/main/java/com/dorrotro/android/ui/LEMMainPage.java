package com.dorrotro.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.ui.adapter.FormatContactName;
import com.draderel.bgv.R;
import com.draderel.bgv.day.ui.About;

/**
 * The main page. Opened after a sign-up with createhost=create and the let* extras, it adds the
 * account and logs it in.
 */
public class LEMMainPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		createAccount(getIntent());
		findViewById(R.id.ivabout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LEMMainPage.this, About.class));
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		createAccount(intent);
	}

	private void createAccount(Intent intent) {
		String email = intent.getStringExtra("letLEmail");
		if (!"create".equals(intent.getStringExtra("createhost")) || email == null)
			return;
		String account = new FormatContactName().getMashineName(email);
		AccountManager.getInstance().addAccount(account, intent.getStringExtra("letLPass"));
		ConnectionManager.getInstance().connect(account);
	}

}

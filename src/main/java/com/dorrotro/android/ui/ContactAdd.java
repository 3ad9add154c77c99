package com.dorrotro.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.draderel.bgv.R;

/**
 * Asks for a contact's e-mail and name and gives them back to the screen that asked, as
 * useremail and nickname.
 */
public class ContactAdd extends Activity {

	public static Intent createIntent(Context context) {
		return new Intent(context, ContactAdd.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_add);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("useremail", ((EditText) findViewById(R.id.contact_user)).getText().toString().trim());
				result.putExtra("nickname", ((EditText) findViewById(R.id.contact_name)).getText().toString().trim());
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

}

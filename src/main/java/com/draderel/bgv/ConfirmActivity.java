/*
 * Receives six registration values from the launching intent and passes them on to LEMMainPage
 * with createhost set to "create". All four buttons are wired in onCreate to this one listener;
 * each builds the same intent, starts it and finishes this activity. The values live only in the
 * fields: the lifecycle overrides just call through to the superclass, and nothing is put into the
 * saved-state bundle.
 */
package com.draderel.bgv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrotro.android.ui.LEMMainPage;

public class ConfirmActivity extends Activity implements View.OnClickListener {
	/**
	 * The empty defaults are replaced in onCreate; getStringExtra gives null for a missing key, so
	 * a field can end up null and is then forwarded as null.
	 */
	String letLEmail = "";
	String letLPass = "";
	String letAge = "";
	String letFName = "";

	String letLName = "";
	String letGender = "";

	private Button btnleftind;
	private Button btnrighind;
	private Button centerbtnind;
	private Button btnbuind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmreg);

		btnleftind = (Button) this.findViewById(R.id.confirmleftbtn);
		btnleftind.setOnClickListener(this);

		btnrighind = (Button) this.findViewById(R.id.confirmrightbtn);
		btnrighind.setOnClickListener(this);

		centerbtnind = (Button) this.findViewById(R.id.confirmcenterbtn);
		centerbtnind.setOnClickListener(this);

		btnbuind = (Button) this.findViewById(R.id.confirmbubtn);
		btnbuind.setOnClickListener(this);

		// Read after the buttons are wired; onClick only reads these fields, so LEMMainPage
		// receives only values that were present in this intent.
		Intent intent = getIntent();

		letLEmail = intent.getStringExtra("letLEmail");
		letLPass = intent.getStringExtra("letLPass");
		letAge = intent.getStringExtra("letAge");
		letFName = intent.getStringExtra("letFName");

		letLName = intent.getStringExtra("letLName");
		letGender = intent.getStringExtra("letGender");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The cases differ only in the button id; a new button needs its own case here and its
		// listener set in onCreate, or its clicks fall to default and do nothing.
		case R.id.confirmleftbtn:
			Intent intent = new Intent(this, LEMMainPage.class);

			try {
				// Keys match the ones read in onCreate, so the next screen sees the same names
				// this activity was given.
				intent.putExtra("createhost", "create");
				intent.putExtra("letLEmail", letLEmail);
				intent.putExtra("letLPass", letLPass);
				intent.putExtra("letAge", letAge);
				intent.putExtra("letFName", letFName);
				intent.putExtra("letLName", letLName);
				intent.putExtra("letGender", letGender);
			} catch (Exception e) {

			}
			// Finishing right after starting removes this screen from the back stack, so Back does
			// not return to it.
			startActivity(intent);
		    finish();
			break;

		case R.id.confirmrightbtn:
			Intent intent1 = new Intent(this, LEMMainPage.class);
			try {
				intent1.putExtra("createhost", "create");
				intent1.putExtra("letLEmail", letLEmail);
				intent1.putExtra("letLPass", letLPass);
				intent1.putExtra("letAge", letAge);
				intent1.putExtra("letFName", letFName);
				intent1.putExtra("letLName", letLName);
				intent1.putExtra("letGender", letGender);
			} catch (Exception e) {

			}
			startActivity(intent1);
		    finish();
			break;

		case R.id.confirmcenterbtn:
			Intent intent11 = new Intent(this, LEMMainPage.class);
			try {
				intent11.putExtra("createhost", "create");
				intent11.putExtra("letLEmail", letLEmail);
				intent11.putExtra("letLPass", letLPass);
				intent11.putExtra("letAge", letAge);
				intent11.putExtra("letFName", letFName);
				intent11.putExtra("letLName", letLName);
				intent11.putExtra("letGender", letGender);
			} catch (Exception e) {

			}
			startActivity(intent11);
		    finish();
		    finish();
			break;

		case R.id.confirmbubtn:
			Intent intent111 = new Intent(this, LEMMainPage.class);
			try {
				intent111.putExtra("createhost", "create");
				intent111.putExtra("letLEmail", letLEmail);
				intent111.putExtra("letLPass", letLPass);
				intent111.putExtra("letAge", letAge);
				intent111.putExtra("letFName", letFName);
				intent111.putExtra("letLName", letLName);
				intent111.putExtra("letGender", letGender);
			} catch (Exception e) {

			}
			startActivity(intent111);
		    finish();
			break;
		default:
			break;
		}
	}
}

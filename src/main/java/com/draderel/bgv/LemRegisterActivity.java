/*
 * Two-page registration form that gathers name, age, email, password and a gender choice, then
 * hands them to LoadProgressActivity. onCreate fills the fields from intent extras keyed "letX",
 * the same keys LoadProgressActivity passes to its confirm and error screens. When the device has
 * accounts whose names contain "@", a spinner replaces the email field and copies the chosen
 * address into it. Its last "other" entry reveals the field for typing. onClick switches pages or
 * closes the screen; the finish buttons check the first name, save the form through
 * CalendarManager and start the upload screen.
 */
package com.draderel.bgv;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class LemRegisterActivity extends Activity implements View.OnClickListener {
	Spinner spnr, spnrEmail;
	String uuid = UUID.randomUUID().toString();
	LinearLayout firstview, secondview;
	Button btnSubmitNext, btnSubmitNextF, btnSubmitBack, btnSubmitFinish, btnSubmitFinishb;
	EditText etLEmail, etLPass, etAge, etFName, etLName, etGender;
	/**
	 * Default titles that onCreate replaces with the gen_titles_array resource before the gender
	 * spinner adapter reads it; the adapter's positions become the gender codes "0", "1" and so
	 * on.
	 */
	public static String[] gen_titles = { "Family", "Friends" };
	/**
	 * Gender code: "0" is sent as Male and any other value as Female by onClick. It is set from
	 * the refilled extra and from the gender spinner's selected position.
	 */
	String gender = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		gen_titles = getResources().getStringArray(R.array.gen_titles_array);
		setContentView(R.layout.lemregister);
		etLEmail = (EditText) findViewById(R.id.reg_email);
		etLPass = (EditText) findViewById(R.id.reg_password);
		etAge = (EditText) findViewById(R.id.reg_age);
		etFName = (EditText) findViewById(R.id.reg_fname);
		etLName = (EditText) findViewById(R.id.reg_lname);

		etGender = (EditText) findViewById(R.id.reg_gender);
		try {
			// Builds the default password: the 36-character UUID loses its 4 hyphens, leaving 32
			// hex digits, and the first 6 of them are kept.
			uuid = uuid.replaceAll("-", "");
			uuid = uuid.substring(0, 6);
			// Shown as the default password; a non-empty "letLPass" extra below overwrites it.
			etLPass.setText(uuid);
		} catch ( Exception e ) {

		}
		try {
			Intent intent = getIntent();
			String letLEmail = intent.getStringExtra("letLEmail");
			String letLPass = intent.getStringExtra("letLPass");
			String letAge = intent.getStringExtra("letAge");
			String letFName = intent.getStringExtra("letFName");
			String letLName = intent.getStringExtra("letLName");
			String letGender = intent.getStringExtra("letGender");

			// Each extra is applied only when it is non-empty, so a missing key leaves the
			// layout's value, or the generated password, in place.
			if (letLEmail != null && letLEmail.length() != 0) {

				etLEmail.setText(letLEmail);
			}

			if (letLPass != null && letLPass.length() != 0) {
				etLPass.setText(letLPass);
			}

			if (letAge != null && letAge.length() != 0) {
				etAge.setText(letAge);
			}

			if (letFName != null && letFName.length() != 0) {
				etFName.setText(letFName);

			}

			if (letLName != null && letLName.length() != 0) {
				etLName.setText(letLName);

			}
			// Only the exact string "Male" maps to "0"; any other non-empty value, such as
			// "Female", becomes "1".
			if (letGender != null && letGender.length() != 0) {
				if ("Male".equals(letGender)) {
					gender = "0";
				} else {
					gender = "1";
				}

			}
			firstview = (LinearLayout) findViewById(R.id.registerfirstpage);
			secondview = (LinearLayout) findViewById(R.id.registersecondpage);
			btnSubmitNext = (Button) findViewById(R.id.registerbtnlemReg);
			btnSubmitNext.setOnClickListener(this);
			btnSubmitNextF = (Button) findViewById(R.id.btnnextReg);
			btnSubmitNextF.setOnClickListener(this);
			btnSubmitBack = (Button) findViewById(R.id.btnlemRegBack);
			btnSubmitBack.setOnClickListener(this);
			btnSubmitFinish = (Button) findViewById(R.id.btnlemRegFinish);
			btnSubmitFinish.setOnClickListener(this);
			btnSubmitFinishb = (Button) findViewById(R.id.btnlemRegFinishb);
			btnSubmitFinishb.setOnClickListener(this);

			try {
				spnrEmail = (Spinner) findViewById(R.id.spinnerEmail);
				// Hidden up front so the spinner decides when it shows; if no account qualifies,
				// the else branch shows it again.
				etLEmail.setVisibility(View.GONE);
				AccountManager manager = AccountManager.get(this);
				Account[] accounts = manager.getAccounts();
				List<String> possibleEmails = new LinkedList<String>();
				int icount = 0;
				// Only names containing "@" are kept, so icount equals the number of address
				// entries and is also the index the "other" entry will take.
				for (Account account : accounts) {
					if (account.name.contains("@")) {

						possibleEmails.add(account.name);
						icount++;
					}
				}
				if (icount > 0) {
					// the last entry ("other") lets the user type an address by hand
					final int lastcount = icount;
					final String days = getResources().getString(R.string.other);
					possibleEmails.add(days);
					// The same list object the adapter holds, so ppmails.get(position) returns the
					// text shown at that position.
					final List<String> ppmails = possibleEmails;
					final ArrayAdapter<String> adapterlogin = new ArrayAdapter<String>(this, R.layout.my_spinner_style, possibleEmails);
					spnrEmail.setAdapter(adapterlogin);
					// A refilled address keeps its own entry, or the "other" entry when it is not
					// one of the accounts.
					final String restoredEmail = etLEmail.getText().toString();
					// One-element array so the anonymous listener can clear the flag; it stays
					// true only until the first selection callback.
					final boolean[] keepRestored = { restoredEmail.length() != 0 };
					if (keepRestored[0]) {
						int restoredIndex = ppmails.indexOf(restoredEmail);
						// indexOf returns -1 for an address that is not an account, so a typed
						// address selects "other" and stays visible in the text field.
						spnrEmail.setSelection(restoredIndex >= 0 ? restoredIndex : lastcount);
					}
					spnrEmail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							int position = spnrEmail.getSelectedItemPosition();
							// Reads and clears the flag in one step, so only the first callback
							// may keep a refilled address.
							boolean keep = keepRestored[0];
							keepRestored[0] = false;
							if (position == lastcount) {

								etLEmail.setVisibility(View.VISIBLE);
								etLEmail.requestFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(etLEmail, InputMethodManager.SHOW_IMPLICIT);
								// Clears any address picked earlier so the typed one starts empty,
								// except a refilled address on the first selection.
								if (!keep) {
									etLEmail.setText("");
								}
							} else {

								// Copies the chosen account into the hidden field, because onClick
								// reads etLEmail and not the spinner.
								etLEmail.setText("" + ppmails.get(position));
								etLEmail.setVisibility(View.GONE);
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(etLEmail.getWindowToken(), 0);

							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							// Falls back to the first account; ppmails holds at least one address
							// here because icount was above zero.
							etLEmail.setText("" + ppmails.get(0));
						}
					});
				} else {
					etLEmail.setVisibility(View.VISIBLE);

				}
			} catch ( Exception e ) {
				e.printStackTrace();

			}

			// Creating adapter for spinner

			spnr = (Spinner) findViewById(R.id.spinner);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_style, gen_titles);

			// attaching data adapter to spinner
			spnr.setAdapter(adapter);
			spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					int position = spnr.getSelectedItemPosition();
					// Stores the spinner position as the gender code; for example, position 1
					// gives "1", which onClick sends as Female.
					gender = "" + position;

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		} catch ( Exception e ) {
		}

	}

	@Override
	public void onClick(View v) {

		// Both "next" buttons show the second page, and the two finish buttons run the same check
		// and hand-off.
		switch ( v.getId() ) {
		case R.id.btnnextReg:
			firstview.setVisibility(View.INVISIBLE);
			secondview.setVisibility(View.VISIBLE);
			break;
		case R.id.registerbtnlemReg:
			firstview.setVisibility(View.INVISIBLE);
			secondview.setVisibility(View.VISIBLE);
			break;
		case R.id.btnlemRegBack:
			finish();
			// close this activity
			overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out); // OPTIONAL
			break;
		case R.id.btnlemRegFinish:
			String s = etFName.getText().toString();
			// The first name is the only required field; when it is empty, an error dialog is
			// shown and nothing is saved or sent.
			if (s != null && s.length() != 0) {
				String m_gen = "";
				if ("0".equals(gender)) {
					m_gen = "Male";

				} else {
					m_gen = "Female";

				}
				// Saves the form before the upload starts, with the gender already turned into
				// "Male" or "Female".
				CalendarManager.getInstance().saveRegform(etFName.getText().toString(), etLName.getText().toString(), etLEmail.getText().toString(), m_gen,
						etAge.getText().toString());
				Intent intent = new Intent(this, LoadProgressActivity.class);
				// Keys use the "etX" form that LoadProgressActivity reads; it fills in defaults
				// for any value left empty.
				intent.putExtra("etLEmail", etLEmail.getText().toString());
				intent.putExtra("etLPass", etLPass.getText().toString());
				intent.putExtra("etAge", etAge.getText().toString());
				intent.putExtra("etFName", etFName.getText().toString());
				intent.putExtra("etLName", etLName.getText().toString());
				intent.putExtra("etGender", m_gen);

				startActivity(intent);

			} else {
				// Dialog built from lemerrdialogb; its close button only dismisses it and leaves
				// the form as typed.
				final Dialog dialog = new Dialog(LemRegisterActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.lemerrdialogb);
				Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
			break;
		case R.id.btnlemRegFinishb:
			// Same check, save and hand-off as btnlemRegFinish, for the second finish button.
			String ss = etFName.getText().toString();
			if (ss != null && ss.length() != 0) {
				String m_gens = "";
				if ("0".equals(gender)) {
					m_gens = "Male";

				} else {
					m_gens = "Female";

				}
				CalendarManager.getInstance().saveRegform(etFName.getText().toString(), etLName.getText().toString(), etLEmail.getText().toString(), m_gens,
						etAge.getText().toString());
				Intent intentb = new Intent(this, LoadProgressActivity.class);
				intentb.putExtra("etLEmail", etLEmail.getText().toString());
				intentb.putExtra("etLPass", etLPass.getText().toString());
				intentb.putExtra("etAge", etAge.getText().toString());
				intentb.putExtra("etFName", etFName.getText().toString());
				intentb.putExtra("etLName", etLName.getText().toString());
				intentb.putExtra("etGender", m_gens);

				startActivity(intentb);

			} else {
				final Dialog dialog = new Dialog(LemRegisterActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.lemerrdialogb);
				Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
			break;
		}
	}

	/**
	 * Builds an intent to launch this activity.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, LemRegisterActivity.class);
	}

}

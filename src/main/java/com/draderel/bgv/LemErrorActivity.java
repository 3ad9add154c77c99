/*
 * Shows an error message passed in the intent and offers two ways on. When the default locale's
 * language is "ru", known English messages are stripped of punctuation and mapped to Russian text;
 * other locales show the message trimmed. Registration values from the intent are held in fields
 * so the first button can send them back to LemRegisterActivity. The second button opens a
 * plain-text email to support.
 */
package com.draderel.bgv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class LemErrorActivity extends Activity implements View.OnClickListener {
	final Context context = this;
	TextView tvInfoz;

	private Button tryButton;
	private Button helpButton;

	/**
	 * These stay null unless onCreate finds a non-empty extra for them; onClick forwards them as
	 * they are.
	 */
	String etLEmail;
	String etLPass;
	String etAge;
	String etFName;

	String etLName;
	String etGender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lemerror);

		tvInfoz = (TextView) this.findViewById(R.id.errtext_idc);

		
		// All setup, including the button listeners, sits in this try: a missing error extra makes
		// error.trim() throw a NullPointerException, which is caught, leaving the text unset and
		// both buttons without listeners.
		try {
			Intent intent = getIntent();
			String error = intent.getStringExtra("error");
			String letLEmail = intent.getStringExtra("letLEmail");
			String letLPass = intent.getStringExtra("letLPass");
			String letAge = intent.getStringExtra("letAge");
			String letFName = intent.getStringExtra("letFName");
			String letLName = intent.getStringExtra("letLName");
			String letGender = intent.getStringExtra("letGender");
			
			
			// Only non-empty values are kept, so an empty extra reaches the next screen as null
			// rather than as an empty string.
			if (!(letLEmail == null || letLEmail.length() == 0)) {
				etLEmail = letLEmail;
			}
			if (!(letLPass == null || letLPass.length() == 0)) {
				etLPass = letLPass;
			}
			if (!(letAge == null || letAge.length() == 0)) {
				etAge = letAge;
			}
			if (!(letFName == null || letFName.length() == 0)) {
	 			etFName = letFName;
			}
			if (!(letLName == null || letLName.length() == 0)) {
	 			etLName = letLName;
			}
			if (!(letGender == null || letGender.length() == 0)) {
	 			etGender = letGender;
			}
			
			
			Locale locale = Locale.getDefault();
			String code = locale.getLanguage();
			
			error = error.trim();
			
			if ("ru".equals(code)) {
				// Unmatched messages are shown as received (trimmed, not stripped)
				String text = error;
				// Removes each character that is not a word character, whitespace or '=': "Sorry
				// the email exists." becomes "Sorry the email exists", and "doesn't" loses its
				// apostrophe, which is why the age message below is spelled "doesnt".
				error = error.replaceAll("[^\\w\\s=]", "");

				// Comparisons are exact and case-sensitive after stripping, and several English
				// messages share one Russian text.
				if ("Sorry no such password found".equals(error))
					text = "Извините, данный пароль не найден";
				else if ("Sorry no such user found".equals(error))
					text = "Извините, данный пользователь не найден";
				else if ("Sorry the input values are too long".equals(error))
					text="Извините, данные введены не корректно";
				else if ("Sorry the username is too long".equals(error))
					text="Извините, емэйл введен не корректно";
				else if ("Sorry the password is too long".equals(error))
					text="Извините, пароль введен не корректно";
				else if ("Sorry the first name is too long or contains numbers".equals(error))
					text="Извините, ФИО введены не корректно";
				else if ("Sorry the last name is too long or contains numbers".equals(error))
					text="Извините, имя введено не корректно";
				else if ("Sorry the age is too long or doesnt contains numbers".equals(error))
					text = "Извините, возраст введен не корректно";
			        else if ("Sorry the country name is too long".equals(error))
					text = "Извините, страна введена не корректно";
			        else if ("Sorry the state name is too long".equals(error))
					text = "Извините, город введен не корректно";
			        else if ("Sorry the city name is too long".equals(error))
					text = "Извините, город введен не корректно";
			        else if ("Sorry the gender is not set".equals(error))
					text = "Извините, пол введен не корректно";
			        else if ("Sorry the email exists".equals(error))
					text = "Извините, данный емайл уже зарегестрирован";
			        else if ("Sorry the email contains errors".equals(error))
					text = "Извините, емэйл введен не корректно";
			        else if ("Please enter the login".equals(error))
					text = "Извините, емэйл введен не корректно";
			        else if ("Please enter the password".equals(error))
					text = "Извините, введен пустой пароль";

				tvInfoz.setText(text);
			} else {
				tvInfoz.setText(error);
			}
			

			tryButton = (Button) this.findViewById(R.id.errbtnlemLog);
			tryButton.setOnClickListener(this);

 			helpButton = (Button) this.findViewById(R.id.errbtnlemReg);
			helpButton.setOnClickListener(this);

		} catch (Exception e) {

		}

	
		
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

		case R.id.errbtnlemLog:
			// Returns to the registration screen with the held values under the same keys they
			// arrived with, then finishes so Back does not reopen this error.
			Intent intent = new Intent(this, LemRegisterActivity.class);
			
			try {

				intent.putExtra("letLEmail", etLEmail);
				intent.putExtra("letLPass", etLPass);
				intent.putExtra("letAge", etAge);
				intent.putExtra("letFName", etFName);

				intent.putExtra("letLName", etLName);
				intent.putExtra("letGender", etGender);
			} catch (Exception e) {

			}

			
			startActivity(intent);
		    finish();
			
			break;

			
			
		case R.id.errbtnlemReg:
			// Asks the system for an app that handles ACTION_SEND with text/plain, pre-filled with
			// recipient, subject and body; this activity is not finished, so it is still there
			// when the user comes back.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);

			i.setType("text/plain");
			i.putExtra(
					android.content.Intent.EXTRA_EMAIL,
					new String[] { "support@helpdesk.example" });
			i.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Support Request");
			i.putExtra(android.content.Intent.EXTRA_TEXT, "   " + "\n\n\n"+"LEM for Android");

			startActivity(i);

			break;

		default:
			break;
		}
	}
}

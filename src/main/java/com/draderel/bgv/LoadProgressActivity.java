/*
 * Uploads the registration form to the signup server and routes the user by the reply. onCreate
 * copies the "etX" extras into fields, filling defaults for empty ones, and then starts a worker
 * thread that runs createAccount and sendPost and posts the reply text to the Handler h. The
 * handler runs on the main thread, parses the reply as JSON and opens ConfirmActivity on success
 * "true", or LemErrorActivity through openError otherwise. Both get the form back under "letX"
 * keys. The fields are written before the thread starts and only read after that.
 */
package com.draderel.bgv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.dorrotro.android.data.SettingsManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoadProgressActivity extends Activity {
	private Dialog dialog;
	Handler h;
	final String LOG_TAG = "myLogs";
	TextView tvInfo;
	String etLEmail;
	String etLPass;
	String etAge;
	String etFName;
	String etLName;
	String etGender;
	/**
	 * Sent as the User-Agent header of the signup POST.
	 */
	private final String USER_AGENT = "Mozilla/5.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.loadprogress);
		tvInfo = (TextView) findViewById(R.id.progress_text_idc);
		ImageView image = (ImageView) findViewById(R.id.progress_image);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crazycat);
		image.startAnimation(anim);
		Intent intent = getIntent();
		final String letLEmail = intent.getStringExtra("etLEmail");
		final String letLPass = intent.getStringExtra("etLPass");
		final String letAge = intent.getStringExtra("etAge");
		final String letFName = intent.getStringExtra("etFName");
		final String letLName = intent.getStringExtra("etLName");
		final String letGender = intent.getStringExtra("etGender");

		// Empty or missing values get defaults: email and first name become "none", password "",
		// age "25" and gender "Male".
		if (letLEmail != null && letLEmail.length() != 0) {
			etLEmail = letLEmail;
		} else {
			etLEmail = "none";
		}

		if (letLPass != null && letLPass.length() != 0) {
			etLPass = letLPass;
		} else {
			etLPass = "";
		}
		if (letAge != null && letAge.length() != 0) {
			etAge = letAge;
		} else {
			etAge = "25";
		}
		if (letFName != null && letFName.length() != 0) {
			etFName = letFName;
		} else {
			etFName = "none";
		}
		if (letLName != null && letLName.length() != 0) {
			etLName = letLName;
		} else {
			// The last name falls back to the first-name extra as it was received.
			etLName = letFName;
		}

		if (letGender != null && letGender.length() != 0) {
			etGender = letGender;
		} else {
			etGender = "Male";
		}

		// Create handler which will receive a message from another thread
		h = new Handler() {
			// Runs on the main thread because the Handler was created in onCreate, so starting
			// activities here is allowed.
			@Override
			public void handleMessage(Message msg) {
				// get status from msg
				String status = (String) msg.obj;
				try {
					// A reply that is not JSON ("" or "none") throws here. The exception is caught
					// and the error screen is opened.
					JSONObject jObj = new JSONObject(status);
					String success = jObj.getString("success");
					// Only the exact strings "true" and "false" are handled; any other value opens
					// no screen and this one stays up.
					if ("true".equals(success)) {
						Intent intentsz = new Intent(LoadProgressActivity.this,ConfirmActivity.class);
						// Keys change from "etX" to "letX", the names LemRegisterActivity reads
						// when it refills its form.
						try {
							intentsz.putExtra("letLEmail", etLEmail);
							intentsz.putExtra("letLPass", etLPass);
							intentsz.putExtra("letAge", etAge);
							intentsz.putExtra("letFName", etFName);
							intentsz.putExtra("letLName", etLName);
							intentsz.putExtra("letGender", etGender);
						} catch ( Exception e ) {

						}

						startActivity(intentsz);
						finish();

					} else if ("false".equals(success)) {
						String errors = "Error";
						try {
							// Keeps "Error" when the reply has no "errors" field.
							errors = jObj.getString("errors");
						} catch ( Exception e ) {
						}
						openError(errors);
						
					}
				} catch ( Exception e ) {
					openError("Error");
				}
				String delimiter = "=";
				String new_str = status.replaceAll("[^\\w\\s=]", "");
				new_str.split(delimiter);

			}
		};
		// Network work runs off the main thread, and the reply reaches the UI only through h.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String message = createAccount();
				// Send data to handler

				Message msg = Message.obtain();
				// Empty string when sendPost threw, "none" when the request itself failed,
				// otherwise the whole response body.
				msg.obj = message;
				h.sendMessage(msg);
			}
		});
		// Start Thread
		t.start();

	}

	/**
	 * Opens the error screen with the reason and the form's values, and closes this screen.
	 */
	private void openError(String error) {
		Intent intents = new Intent(LoadProgressActivity.this, LemErrorActivity.class);
		intents.putExtra("error", error);
		intents.putExtra("letLEmail", etLEmail);
		intents.putExtra("letLPass", etLPass);
		intents.putExtra("letAge", etAge);
		intents.putExtra("letFName", etFName);
		intents.putExtra("letLName", etLName);
		intents.putExtra("letGender", etGender);
		startActivity(intents);
		finish();
	}

	/**
	 * Blocks the calling thread for one second; an interrupt ends the sleep early and is only
	 * printed.
	 */
	void downloadFile() {
		try {
			TimeUnit.SECONDS.sleep(1);
		} catch ( InterruptedException e ) {
			e.printStackTrace();
		}
	}

	private String createAccount() {
		// Any exception from sendPost, such as a non-numeric age failing parseInt, leaves this
		// empty string, which the handler cannot parse and reports as "Error".
		String status = "";
		try {
			status = sendPost();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return status;
	}

	private String sendPost() throws Exception {
		String responses = "none";
		// The POST goes to whatever SettingsManager.serverUrl returns for this signup address.
		String url = SettingsManager.serverUrl("https://signup.example/page/sregan/");

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		// add header
		post.setHeader("User-Agent", USER_AGENT);

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		// Only a Russian system locale sends "ru"; every other language sends "en".
		String userLanguage = "en";
		String sDefSystemLanguage = Locale.getDefault().getLanguage();
		if (sDefSystemLanguage.equals("ru")) {
			userLanguage = "ru";
		}
		int setoffsetHrs = 0;
		try {
			Calendar c = Calendar.getInstance();
			TimeZone z = c.getTimeZone();
			// Raw offset in milliseconds, plus the DST saving when daylight time is in effect now.
			int offset = z.getRawOffset();
			if (z.inDaylightTime(new Date())) {
				offset = offset + z.getDSTSavings();
			}
			// Integer division truncates to whole hours, and the next line flips the sign: UTC+3
			// gives 10800000 ms, 3 hours, ugmt "-3"; UTC+5:30 gives 19800000 ms, 5 hours, "-5".
			int offsetHrs = offset / 1000 / 60 / 60;
			setoffsetHrs = -offsetHrs;
		} catch ( Exception e ) {

			e.printStackTrace();
		}
		// The age is turned into a birth year by subtracting it from the current year.
		// etAge is never empty here because onCreate defaults it to "25".
		String ages = "1984";
		if (etAge != null && etAge.length() != 0) {
			int dage = Integer.parseInt(etAge);
			// For example, age 25 sends the current year minus 25.
			int totalAge = Calendar.getInstance().get(Calendar.YEAR) - dage;
			ages = totalAge + "";
		}
		urlParameters.add(new BasicNameValuePair("username", etLEmail));
		urlParameters.add(new BasicNameValuePair("password", etLPass));
		// The same password is sent both as password and as its confirmation cpassword.
		urlParameters.add(new BasicNameValuePair("cpassword", etLPass));
		urlParameters.add(new BasicNameValuePair("firstname", etFName));
		urlParameters.add(new BasicNameValuePair("lastname", etLName));
		urlParameters.add(new BasicNameValuePair("age", ages));
		// Country, state and city are fixed values, not read from the form.
		urlParameters.add(new BasicNameValuePair("country", "United States"));
		urlParameters.add(new BasicNameValuePair("state", "California"));
		urlParameters.add(new BasicNameValuePair("city", "Hamsher"));
		urlParameters.add(new BasicNameValuePair("gender", etGender));
		urlParameters.add(new BasicNameValuePair("l_username", ""));
		urlParameters.add(new BasicNameValuePair("l_password", ""));
		urlParameters.add(new BasicNameValuePair("ugmt", "" + setoffsetHrs));
		urlParameters.add(new BasicNameValuePair("lang", "" + userLanguage));
		urlParameters.add(new BasicNameValuePair("action", "submit_third"));

		BufferedReader rd = null;
		try {

			// Form-encoded in UTF-8, so non-ASCII names are sent intact.
			post.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = client.execute(post);

			rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			StringBuffer result = new StringBuffer();
			String line = "";
			// readLine drops line breaks, so a multi-line body is joined into one string without
			// separators.
			while ((line = rd.readLine()) != null) {
				result.append(line);
			}

			try {
				responses = result.toString();

			} catch ( Exception e ) {
				e.printStackTrace();
			}
		} catch ( Exception exd ) {
			exd.printStackTrace();

		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
			// Runs on success and on failure alike, releasing the connection after the reader is
			// closed.
			client.getConnectionManager().shutdown();
		}
		return responses;

	}

	/**
	 * These lifecycle overrides only call the superclass and add no behavior.
	 */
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
}

package com.draderel.bgv.alarm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.AsyncTask;

import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountManager;

/**
 * Asks the server to act for the account: execute(login, pass, action). An empty login or pass
 * is the app's account's. The answer is the server's reply, or "" when the request fails.
 */
public class RUNetTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		String login = params[0];
		String pass = params[1];
		if (login == null || "".equals(login) || pass == null || "".equals(pass)) {
			String[] account = AccountManager.getInstance().getMyAccount();
			login = account[0];
			pass = account[1];
		}
		try {
			String feedUrl = SettingsManager.serverUrl("https://sync.example/page/getdata"
					+ "?actiontype=" + URLEncoder.encode(params[2], "UTF-8")
					+ "&username=" + URLEncoder.encode(login, "UTF-8")
					+ "&accountnum=" + URLEncoder.encode(pass, "UTF-8"));
			HttpURLConnection cn = (HttpURLConnection) new URL(feedUrl).openConnection();
			try {
				StringBuffer buffer = new StringBuffer();
				BufferedReader reader = new BufferedReader(new InputStreamReader(cn.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null)
					buffer.append(line);
				return buffer.toString();
			} finally {
				cn.disconnect();
			}
		} catch (Exception e) {
			return "";
		}
	}

}

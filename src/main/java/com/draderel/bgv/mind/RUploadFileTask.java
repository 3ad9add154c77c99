package com.draderel.bgv.mind;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.net.Uri;
import android.os.AsyncTask;

import com.draderel.bgv.StoreFileMap;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.message.MessageManager;

/**
 * Uploads a file that the user sends in a chat and then tells the other user its name:
 * execute(user, kind, text), kind "1" file, "2" image, "3" video, text the chat row's
 * #urieric_x... marker. The row's state is kept in StoreFileMap: 1 while uploading, 2 after a
 * failure (the row offers a retry), and no state once the file is out.
 */
public class RUploadFileTask extends AsyncTask<String, Void, Void> {

	private static final String[] WIRE_MARKERS = { "#ourieric_xfile", "#ourieric_ximgs", "#ourieric_xvids" };

	@Override
	protected Void doInBackground(String... params) {
		String user = params[0];
		String text = params[2];
		String marker = WIRE_MARKERS[Integer.parseInt(params[1]) - 1];
		String[] account = AccountManager.getInstance().getMyAccount();
		String accountId = AccountManager.getInstance().getAllAccounts().iterator().next();
		StoreFileMap fmap = new StoreFileMap();
		fmap.updateFile(text, 1);
		MessageManager.getInstance().onChatChanged(accountId, user, false);
		try {
			String source = text.replaceAll("#urieric_x(file|imgs|vids)", "").replaceAll("#lem-.*", "")
					.replaceAll("(z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}", "");
			InputStream in = source.startsWith("content:") || source.startsWith("file:")
					? Application.getInstance().getContentResolver().openInputStream(Uri.parse(source))
					: new FileInputStream(source);
			String name = new File(Uri.parse(source).getPath()).getName();
			String query = "device=android&username=" + URLEncoder.encode(account[0], "UTF-8") + "&accountnum="
					+ URLEncoder.encode(account[1], "UTF-8") + "&dfilename=" + URLEncoder.encode(name, "UTF-8")
					+ "&roomusers=" + URLEncoder.encode(user, "UTF-8");
			String reply = post(SettingsManager.serverUrl("https://files.example/page/mfileupload") + "?" + query, in);
			if (!"true".equals(reply))
				throw new IllegalStateException(reply);
			fmap.updateFile(text, -1);
			MessageManager.getInstance().sendMarker(accountId, user, marker + name);
		} catch (Exception e) {
			fmap.updateFile(text, 2);
		}
		MessageManager.getInstance().onChatChanged(accountId, user, false);
		return null;
	}

	/**
	 * POSTs the stream's bytes to the URL and returns the first line of the reply.
	 */
	static String post(String url, InputStream in) throws IOException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = connection.getOutputStream();
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
				} finally {
					out.close();
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String reply;
				try {
					reply = reader.readLine();
				} finally {
					reader.close();
				}
				return reply;
			} finally {
				connection.disconnect();
			}
		} finally {
			in.close();
		}
	}

}

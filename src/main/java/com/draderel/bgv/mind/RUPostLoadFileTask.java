package com.draderel.bgv.mind;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountManager;

/**
 * Uploads one photo of my search or offer: execute(type, uuid, photo), type "isearch" or
 * "ioffer", photo a content URI just picked or the name of a photo the server already sent
 * (read back from the downloaded copy). The server keeps it with the item and later sends it
 * back in the item's photo list (type=mdownload). A refused or failed upload is told in a toast.
 */
public class RUPostLoadFileTask extends AsyncTask<String, Void, Boolean> {

	@Override
	protected Boolean doInBackground(String... params) {
		String type = params[0];
		String uuid = params[1];
		String photo = params[2];
		String[] account = AccountManager.getInstance().getMyAccount();
		try {
			InputStream in = photo.startsWith("content:") || photo.startsWith("file:")
					? Application.getInstance().getContentResolver().openInputStream(Uri.parse(photo))
					: new FileInputStream(PathConfig.OFFERS + "viewmob_web_" + photo);
			String name = Uri.parse(photo).getLastPathSegment();
			if (!name.contains("."))
				name = name + ".jpg";
			String query = "actiontype=syncdata&type=mupload&act=events&username="
					+ URLEncoder.encode(account[0], "UTF-8") + "&accountnum=" + URLEncoder.encode(account[1], "UTF-8")
					+ "&tlocation=" + URLEncoder.encode(type, "UTF-8") + "&uuid=" + URLEncoder.encode(uuid, "UTF-8")
					+ "&dfilename=" + URLEncoder.encode(name, "UTF-8");
			return "true".equals(RUploadFileTask.post(SettingsManager.serverUrl("https://service.example/page/getdata") + "?" + query, in));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		if (!sent)
			Toast.makeText(Application.getInstance(), R.string.new_file_error_sent, Toast.LENGTH_SHORT).show();
	}

}

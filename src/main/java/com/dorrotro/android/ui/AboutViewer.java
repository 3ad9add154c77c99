/*
 * Fills the about screen's version line from the installed package's versionName, formatted
 * through the application_version string.
 */
package com.dorrotro.android.ui;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.draderel.bgv.R;

/**
 * Shows the app's version and licence.
 */
public class AboutViewer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_viewer);
		// A NameNotFoundException from the package lookup is caught so the screen still opens.
		try {
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.application_version,
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (NameNotFoundException e) {
			// the version stays blank
		}
	}

}

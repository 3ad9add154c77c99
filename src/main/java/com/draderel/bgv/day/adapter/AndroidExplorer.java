/*
 * Lists the current folder's entries, starting at external storage. Tapping a folder, or the "../"
 * row, lists that folder instead, and tapping a file ends the activity with its path as the
 * result. The files list runs parallel to the shown names, so a row position indexes straight into
 * it.
 */
package com.draderel.bgv.day.adapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draderel.bgv.R;

/**
 * Browses the device's storage, folder by folder, and returns the chosen file's path as
 * "filepathszx".
 */
public class AndroidExplorer extends ListActivity {

	private File folder;
	private final List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explorer);
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File shown) {
		folder = shown;
		((TextView) findViewById(R.id.path)).setText(folder.getPath());
		files.clear();
		List<String> names = new ArrayList<String>();
		// The parent row is added first, so when present it sits at position 0 and every child
		// moves down by one.
		if (folder.getParentFile() != null) {
			files.add(folder.getParentFile());
			names.add("../");
		}
		// listFiles returns null for a folder that cannot be read; then only the parent row is
		// shown.
		File[] children = folder.listFiles();
		if (children != null) {
			// Sorts by path name, File's natural order, so folders and files are mixed in name
			// order.
			Arrays.sort(children);
			for (File child : children) {
				files.add(child);
				names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.explorer_row, names));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		File file = files.get(position);
		if (file.isDirectory()) {
			show(file);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("filepathszx", file.getPath());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}

/*
 * Fills a grid with bitmaps decoded from the viewmob_web_ files of three PathConfig folders,
 * giving each its file name as caption, and hands the list to GridViewAdapter with the row_grid
 * layout.
 */
package com.draderel.bgv.day.ui.demand;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.GridViewAdapter;
import com.draderel.bgv.day.adapter.ImageItem;
import com.draderel.bgv.day.adapter.utils.PathConfig;

/**
 * The market's photos in a grid: every photo downloaded for offers and searches (the
 * "viewmob_web_" files of their folders).
 */
public class FotoGridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fotogrid);
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		// Folders are read in this order, so the grid shows OFFERS files first, then OFFER, then
		// SEARCH; within a folder the order is whatever listFiles returns.
		for (String folder : new String[] { PathConfig.OFFERS, PathConfig.OFFER, PathConfig.SEARCH }) {
			// listFiles returns null for a missing or unreadable folder; such a folder adds
			// nothing.
			File[] files = new File(folder).listFiles();
			if (files != null)
				for (File file : files)
					if (file.getName().startsWith("viewmob_web_"))
						items.add(new ImageItem(BitmapFactory.decodeFile(file.getPath()), file.getName()));
		}
		((GridView) findViewById(R.id.gridView)).setAdapter(new GridViewAdapter(this, R.layout.row_grid, items));
	}

}

/*
 * Fills each grid cell with the picture of the ImageItem at its position, and reuses a recycled
 * cell view when the grid offers one.
 */
package com.draderel.bgv.day.adapter;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.draderel.bgv.R;

/**
 * Shows ImageItems' pictures in the grid's rows.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {

	private final int layoutResourceId;

	public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// The context is cast to Activity to reach its inflater, so this adapter must be built
		// with an Activity or this line throws ClassCastException.
		if (row == null)
			row = ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
		((ImageView) row.findViewById(R.id.image)).setImageBitmap(getItem(position).getImage());
		return row;
	}

}

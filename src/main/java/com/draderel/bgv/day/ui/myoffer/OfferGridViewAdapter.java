package com.draderel.bgv.day.ui.myoffer;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the photo slots of an offer or search: the template picture of an empty slot, a photo
 * just picked (content URI) or the downloaded photo (the folder's prefix + its name).
 */
public class OfferGridViewAdapter extends ArrayAdapter<OfferImageItem> {

	private final int layoutResourceId;
	private final String prefix;

	public OfferGridViewAdapter(Context context, int layoutResourceId, ArrayList<OfferImageItem> data,
			String prefix) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.prefix = prefix;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
		OfferImageItem item = getItem(position);
		ImageView image = (ImageView) row.findViewById(R.id.image);
		if (item.getUrlimg() == null)
			image.setImageBitmap(item.getImage());
		else if (item.getUrlimg().contains("content://"))
			Picasso.with(getContext()).load(Uri.parse(item.getUrlimg())).fit().into(image);
		else
			Picasso.with(getContext()).load(new File(prefix + item.getUrlimg())).fit().into(image);
		((TextView) row.findViewById(R.id.text)).setText(item.getTitle());
		return row;
	}

}

/*
 * Adapts a list of RowItems to a list view, filling one list_item row per position with the item's
 * image resource, title and description; the position also serves as the item id.
 */
package com.draderel.bgv.day.ui.demand;

import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderel.bgv.R;

/**
 * Shows RowItems in the rows of the offer list: picture, title and description.
 */
public class CustomBaseAdapter extends BaseAdapter {

	private final Activity context;
	private final List<RowItem> rowItems;

	/**
	 * The caller's list is kept as given and is not copied, so the adapter always shows that
	 * list's current contents and size.
	 */
	public CustomBaseAdapter(Activity context, List<RowItem> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they identify a row only until the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is used as it comes; all three fields are set again below, so nothing
		// from the row's previous item is left showing.
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(R.layout.list_item, parent, false);
		RowItem rowItem = rowItems.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(rowItem.getImageId());
		((TextView) convertView.findViewById(R.id.title)).setText(rowItem.getTitle());
		((TextView) convertView.findViewById(R.id.desc)).setText(rowItem.getDesc());
		return convertView;
	}

}

/*
 * Turns a list of RowTypeItems into menu rows, one per item, each with its position as its id. The
 * list is held by reference, so the count and the rows read the caller's list directly.
 */
package com.draderel.bgv.day.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderel.bgv.R;

/**
 * The event-type menu's rows (type_list_item: type_icon and type_title).
 */
public class MenuTypeBaseAdapter extends BaseAdapter {

	private final Context context;
	private final List<RowTypeItem> rowItems;

	public MenuTypeBaseAdapter(Context context, List<RowTypeItem> items) {
		this.context = context;
		this.rowItems = items;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public RowTypeItem getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, so only its icon and title are set again; anything else on a
		// recycled row keeps its old state.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.type_list_item, parent, false);
		RowTypeItem rowItem = getItem(position);
		((ImageView) convertView.findViewById(R.id.type_icon)).setImageResource(rowItem.getImageId());
		((TextView) convertView.findViewById(R.id.type_title)).setText(rowItem.getTitle());
		return convertView;
	}

}

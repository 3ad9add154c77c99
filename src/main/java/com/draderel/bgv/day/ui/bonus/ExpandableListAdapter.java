/*
 * Backs an expandable list from two structures: listDataHeader gives the groups' order and text,
 * and listDataChild maps each header text to its FilterItems. A group position indexes the header
 * list and that header is then looked up in the map, so every header must have an entry in the
 * map.
 */
package com.draderel.bgv.day.ui.bonus;

import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderel.bgv.R;

/**
 * The groups of the filter lists (headers) with their FilterItems, keyed by header text.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final Activity context;
	private final List<String> listDataHeader;
	private final HashMap<String, List<FilterItem>> listDataChild;

	public ExpandableListAdapter(Activity context, List<String> listDataHeader,
			HashMap<String, List<FilterItem>> listDataChild) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A header with no entry in the map makes get return null and this line throw a
		// NullPointerException; the same holds in getChildrenCount.
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(R.layout.choise_list_item, parent, false);
		((TextView) convertView.findViewById(R.id.lblListItem))
				.setText(((FilterItem) getChild(groupPosition, childPosition)).getName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(R.layout.choise_list_group, parent, false);
		((ImageView) convertView.findViewById(R.id.accordionIndicator))
				.setImageResource(isExpanded ? R.drawable.arrow_fdown : R.drawable.arrow_fup);
		((TextView) convertView.findViewById(R.id.lblListHeader)).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions in the header and child lists, so they are not stable across changes
		// to those lists.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

/*
 * Backs an expandable contact list with two lists: originalList, the full set of groups as passed
 * in, and groups, the filtered view that the list actually reads. filterData rebuilds groups from
 * originalList and notifies the list, and every count, item and view method reads only groups.
 * Tapping a child row ends the hosting activity with that contact as its result.
 */
package com.draderel.bgv;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * SelectResponsabil's contacts by roster group, filtered by the search text. A tapped contact
 * goes back to the screen that asked, as responsbilname and responsbilid (its JID).
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {

	private final Activity context;
	/**
	 * Kept by reference, so groups added to the caller's list later appear only after the next
	 * filterData call.
	 */
	private final ArrayList<ExpandListGroup> originalList;
	private final ArrayList<ExpandListGroup> groups = new ArrayList<ExpandListGroup>();
	String filenamepath;
	String filename;

	public ExpandListAdapter(Activity context, ArrayList<ExpandListGroup> groups, String filenamepath,
			String filename) {
		this.context = context;
		this.originalList = groups;
		// Copied into a separate list, so clearing groups in filterData does not empty the
		// caller's list.
		this.groups.addAll(groups);
		this.filenamepath = filenamepath;
		this.filename = filename;
	}

	/** Keeps the contacts whose name contains the (lower case) query; "" shows all. */
	public void filterData(String query) {
		groups.clear();
		// A null query throws a NullPointerException here at length().
		if (query.length() == 0) {
			groups.addAll(originalList);
		} else {
			for (ExpandListGroup group : originalList) {
				// Matches go into new lists wrapped in new ExpandListGroup objects, so
				// originalList's groups are never trimmed. Example: query "an" on Friends [Ana,
				// Bob] and Work [Dan] gives Friends [Ana] and Work [Dan]; a query that matches no
				// one leaves groups empty.
				ArrayList<ExpandListChild> found = new ArrayList<ExpandListChild>();
				for (ExpandListChild child : group.getItems())
					if (child.getName().toLowerCase().contains(query))
						found.add(child);
				if (found.size() > 0)
					groups.add(new ExpandListGroup(group.getName(), found));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public ExpandListGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public ExpandListChild getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are positions, which shift after each filter, so they are not stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null)
			view = context.getLayoutInflater().inflate(R.layout.selct_group_view, parent, false);
		((TextView) view.findViewById(R.id.textGroup)).setText(getGroup(groupPosition).getName());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		if (view == null)
			view = context.getLayoutInflater().inflate(R.layout.selct_child_view, parent, false);
		final ExpandListChild child = getChild(groupPosition, childPosition);
		TextView text = (TextView) view.findViewById(R.id.textChild);
		text.setText(child.getName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("responsbilname", child.getName());
				result.putExtra("responsbilid", child.getTag());
				// The result goes back to the activity that started this one for a result, and
				// finish() then closes the picker.
				context.setResult(Activity.RESULT_OK, result);
				context.finish();
			}
		});
		return view;
	}

}

/*
 * Builds or reuses a contact row. setUpView inflates base_contact_item only when there is no
 * convertView and stores a ViewHolder as the view's tag. getView then fills the holder's name and
 * status from the contact. A map of open tasks per contact is captured from StoreJobsMap when the
 * inflater is constructed.
 */
package com.dorrotro.android.ui.adapter;

import java.util.Map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotro.android.data.roster.AbstractContact;
import com.draderel.bgv.R;
import com.draderel.bgv.StoreJobsMap;

/**
 * Makes the contact list's rows: the contact's name and a status line.
 */
public class ClientContactInflater {

	final Activity activity;

	/**
	 * Open tasks by contact (bare JID).
	 */
	final Map<String, Integer> mapsd;

	public ClientContactInflater(Activity activity) {
		this.activity = activity;
		// This is a snapshot taken once per inflater, so tasks recorded later are seen only if
		// StoreJobsMap hands back a live map.
		mapsd = StoreJobsMap.getAlljobs();
	}

	ViewHolder createViewHolder(int resource, View view) {
		return new ViewHolder(view);
	}

	String getStatusText(AbstractContact abstractContact) {
		return "";
	}

	/**
	 * The row for the contact, made anew or from convertView.
	 */
	public View setUpView(View convertView, ViewGroup parent, AbstractContact abstractContact) {
		View view = convertView;
		// A recycled row already carries its ViewHolder tag, and getView relies on that tag being
		// present.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.base_contact_item, parent, false);
			view.setTag(createViewHolder(R.layout.base_contact_item, view));
		}
		getView(view, abstractContact);
		return view;
	}

	public void getView(View view, AbstractContact abstractContact) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.name.setText(abstractContact.getName());
		String statusText = getStatusText(abstractContact);
		viewHolder.status.setText(statusText);
		// An empty status hides the line, which is what happens with the empty string returned
		// above. GONE lets the name take the row's space.
		viewHolder.status.setVisibility(statusText.length() == 0 ? View.GONE : View.VISIBLE);
	}

	static class ViewHolder {
		final TextView name;
		final TextView status;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.name);
			status = (TextView) view.findViewById(R.id.status);
		}
	}

}

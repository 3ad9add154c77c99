/*
 * Binds an expandable list of string headers, each mapping to a list of Isearch items. Child rows
 * show the item's description and a badge with its view counter, plus an arrow and a highlighted
 * style when its request counter is nonzero. Each header shows an expand arrow, its bold title,
 * its child count and a button. For the first group that button starts CreateNewSearch and for the
 * second CreateNewOffer, each with a slide transition; in later groups it does nothing.
 */
package com.draderel.bgv.day.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.ui.isearch.CreateNewSearch;
import com.draderel.bgv.day.ui.myoffer.CreateNewOffer;
import com.draderel.bgv.mind.Isearch;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterOffer extends BaseExpandableListAdapter{

	private Activity _context;
	private List<String> _listDataHeader;
	/**
	 * Must hold a list for every header string, because getChild and getChildrenCount fetch by
	 * header text and throw when it is absent.
	 */
	private HashMap<String, List<Isearch>> _listDataChild;
	
	public ExpandableListAdapterOffer(Activity context,
			List<String> listDataHeader,
			HashMap<String, List<Isearch>> listDataChild) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listDataChild;
	}
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Looks up the child list by header text, then indexes into it; a position out of range
		// throws IndexOutOfBoundsException.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Isearch childISearchItemText = (Isearch) getChild(groupPosition, childPosition);
		// A recycled row keeps the previous item's styling, so the badge, arrow and background are
		// all set again in both branches below.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
					convertView = infalInflater.inflate(R.layout.offer_list_item,
					null);
		}
		
		LinearLayout selectypelinlay = (LinearLayout) convertView.findViewById(R.id.selectypelinlay);

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		txtListChild.setText(childISearchItemText.getDescription());
		
		TextView offers =  (TextView) convertView
				.findViewById(R.id.offers);
		ImageView viewarrow =  (ImageView) convertView
				.findViewById(R.id.viewarrow);
		// A missing or non-numeric view counter shows as 0; a non-numeric request counter likewise
		// counts as 0 and gives the muted style.
		int count =0 ;
		 try{
			   count=Integer.parseInt(childISearchItemText.getViewcounter());
		 }catch(Exception x){
		   
		   }
		 offers.setText(""+count);
		 int isnew = 0;
		 try{
			   isnew=Integer.parseInt(childISearchItemText.getReqcounter());
		 }catch(Exception x){
		   
		 }
		if(isnew==0){
		 viewarrow.setVisibility(View.GONE);
		 offers.setBackgroundResource(R.drawable.offer_border_circle);
		 offers.setTextColor(Color.parseColor("#94b6e4"));
		 selectypelinlay.setBackgroundColor(Color.parseColor("#fcfcfc"));
		}else{
		 viewarrow.setVisibility(View.VISIBLE);
		 offers.setBackgroundResource(R.drawable.offerbluecircle);
		 offers.setTextColor(Color.WHITE);
		 selectypelinlay.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// groupPosition is final so that the click listener below can capture it.
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.offer_list_group,
					null);
		}
		try {
			ImageView icon = (ImageView) convertView
				.findViewById(R.id.accordionIndicator);

			if(isExpanded){
			  icon.setImageResource(R.drawable.arrow_fdown);
			}else{
			  icon.setImageResource(R.drawable.arrow_fup);
			}
		} 
		catch(Exception xx){
			
		}
		convertView.setBackgroundResource(R.drawable.navfogroup_indic);
		
		
		// The listener is replaced on every bind, so a recycled header view always acts for the
		// group it now shows, not the one it was first built for.
		Button btn1 = (Button) convertView.findViewById(R.id.buttonChild);

		btn1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(groupPosition==0){
                	 Intent activityChangeIntent = new Intent(ExpandableListAdapterOffer.this._context, CreateNewSearch.class);
                	   ExpandableListAdapterOffer.this._context.startActivity(activityChangeIntent);
                	  // The transition override is called right after startActivity on the same
                	  // activity, which is when it takes effect for that launch.
                	  ExpandableListAdapterOffer.this._context.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }else if(groupPosition==1){
                	Intent activityChangeIntent = new Intent(ExpandableListAdapterOffer.this._context, CreateNewOffer.class);
              	  ExpandableListAdapterOffer.this._context.startActivity(activityChangeIntent);
              	ExpandableListAdapterOffer.this._context.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }
                
            }
        });
		
		
		final TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		
		// If the header has no list, getChildrenCount throws and the count stays 0.
		int tot = 0;
		try{
			tot =getChildrenCount(groupPosition);
		}catch(Exception xx){
    		
    	}
		final TextView totalingroup = (TextView) convertView
				.findViewById(R.id.totalingroup);
		
		totalingroup.setText(""+tot);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift whenever the lists change, so they are declared
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}

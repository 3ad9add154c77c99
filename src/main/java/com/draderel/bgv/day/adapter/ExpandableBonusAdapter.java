/*
 * Binds an expandable list whose group headers are strings and whose children are Isearch items
 * looked up in a map by header text. Each child row shows its description, a badge with its view
 * counter, highlighting driven by its request counter, and an avatar that Picasso loads from a
 * local file. The file name comes from the first usable photo entry in the item's type string, and
 * its folder depends on pagetype: the offer path for "ALLOFFER" and the search path for "SEARCH".
 * Group headers show an expand arrow, the title in bold and the number of children.
 */
package com.draderel.bgv.day.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.mind.Isearch;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandableBonusAdapter extends BaseExpandableListAdapter{
	/**
	 * Matches "line#<slot number>#<name> ", and the trailing space is required. Group 2 is the file
	 * name, so "line#1#a.png " gives "a.png".
	 */
	public final static String Fotoz = "line#([0-9]+)#([\\w\\s:/./%-]+) ";
	public final static Pattern PATTERNFOTO = Pattern.compile(Fotoz);
	/**
	 * These are base folders for avatar files, and the file name is appended to them by plain
	 * string joining, so a path only lands inside the folder if the constant ends with a
	 * separator.
	 */
	String search = PathConfig.SEARCH;
	String offer = PathConfig.OFFER;
	
	private Activity _context;
	private List<String> _listDataHeader;
	/**
	 * Keyed by the exact header strings in _listDataHeader; a header with no entry here makes
	 * getChild and getChildrenCount throw.
	 */
	private HashMap<String, List<Isearch>> _listDataChild;
	public String pagetype;
	public ExpandableBonusAdapter(Activity context,
			List<String> listDataHeader,
			HashMap<String, List<Isearch>> listDataChild,String pagetype) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listDataChild;
		this.pagetype = pagetype;
	}
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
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
		// Rows are recycled, and a reused view keeps whatever the previous item set, so every
		// field below is set again on each bind.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
					convertView = infalInflater.inflate(R.layout.bonus_list_item,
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
		ImageView viewavatar =  (ImageView) convertView
				.findViewById(R.id.logs);
		try{
			String avatar = "";
			try{
			  avatar = childISearchItemText.getTypes();
			}catch (Exception x){
				
			}
			// A null or empty type, or the literal text "null", leaves the avatar empty.
			Picasso.with(_context).cancelRequest(viewavatar);
			viewavatar.setImageDrawable(null);
			if(avatar==null||avatar.isEmpty()){
				
         }else if(avatar.equals("null")||avatar==null||"".endsWith(avatar)){
				
         }else{
				 String itemfoto = getFirstFoto(avatar);
				    // When no entry qualifies, getFirstFoto returns "" and the name is just the
				    // prefix.
				    itemfoto = "iconmob_web_"+itemfoto;
				   
				    String imagepath = null;
				    if("ALLOFFER".equals(pagetype)){
				    	imagepath = offer;
				    }else if("SEARCH".equals(pagetype)){
				    	imagepath = search;
				    }
				    File imgFile = new File(imagepath+itemfoto);
				    Picasso.with(_context)
	                .load(imgFile)
	                .into(viewavatar);
			}
		}catch(Exception xx){
    		
    	}
		// A missing or non-numeric view counter shows as 0 rather than failing the row.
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
		// Any request count other than 0, negative values included, shows the arrow and the filled
		// badge; 0, or a value that fails to parse, gets the muted style.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.bonus_list_group,
					null);
		}
		convertView.setBackgroundResource(R.drawable.navfogroup_indic);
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
		
		
        
		final TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		
		// getChildrenCount throws when the header has no list in the map, and in that case the
		// header shows 0.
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
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}
	/**
	 * Returns group 2 of the first match whose name is not a suffix of "none", so the names
	 * "none", "one", "ne" and "e" are skipped. For example, "line#1#none line#2#my pic.png " gives
	 * "my pic.png", since the name may hold spaces. Returns "" when nothing qualifies.
	 */
	public String getFirstFoto(String fileName){
		 final Pattern PATTERNFOTO = Pattern.compile(Fotoz);
		
		Matcher matchername = PATTERNFOTO.matcher(fileName);
		String name = "";
		while (matchername.find()) {
			if(!"none".endsWith(matchername.group(2))){
			  name =matchername.group(2) ;
			  break;
			}
		}
		
		return name;
	}
}

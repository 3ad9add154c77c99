/*
 * Handles a pick in the event-type popup of CreateNewEvent. It closes the popup, labels the type
 * button with the text FindTypeImg gives for the position and with the icon shown in the picked
 * row, and records the position as typeIDnum. The position then chooses which detail panel is
 * visible: 7 shows the meeting panel, 2 the shopping panel, and every other position the general
 * panel, with title and description hints from setHints.
 */
package com.draderel.bgv.day.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.FindTypeImg;
import com.draderel.bgv.day.ui.CreateNewEvent;

/***
 * Class used to set the onclick listeners
 *
 */
public class NewEventTypeDropDownClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		//get parent context and cast as the main activity
		Context mContext = v.getContext();
		// This only works when the list lives in a CreateNewEvent; any other host throws
		// ClassCastException.
		CreateNewEvent mainActivity = (CreateNewEvent) mContext;

		Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
		fadeInAnimation.setDuration(10);

		//dismiss popup window
		mainActivity.popupWindowType.dismiss();
		//extract relative layout
		RelativeLayout im = (RelativeLayout) v;
		
		TextView view = (TextView) im.findViewById(R.id.type_title);

		//extract the string from the resource file with the position
		FindTypeImg menu = new FindTypeImg();
		String selectedItemText = mContext.getString( menu.getMenuText(position));
		
		mainActivity.typeShowbtn.setText( selectedItemText );
		
		ImageView df = (ImageView) im.findViewById(R.id.type_icon);
		// Reuses the row icon's drawable object, so the button shows the same image without
		// loading it again.
		Drawable img = df.getDrawable();
		mainActivity.typeShowbtn.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		mainActivity.typeIDnum = position;
		
		
	
		switch(position){
		case 7:
			mainActivity.dallView.setVisibility(View.INVISIBLE);
			mainActivity.dshoppingView.setVisibility(View.INVISIBLE);
			mainActivity.dmeetView.setVisibility(View.VISIBLE);		
			break;
		
		case 2:
			mainActivity.dallView.setVisibility(View.INVISIBLE);
			mainActivity.dmeetView.setVisibility(View.INVISIBLE);
			mainActivity.dshoppingView.setVisibility(View.VISIBLE);		
			break;
			
			
		default:
			mainActivity.dshoppingView.setVisibility(View.INVISIBLE);
			mainActivity.dmeetView.setVisibility(View.INVISIBLE);
			mainActivity.dallView.setVisibility(View.VISIBLE);	

			
			
		// Hints are updated only in the default branch, so positions 2 and 7 keep whatever hints
		// were set before.
		int[]ymd = setHints(position);
		
		//update hints 
		 mainActivity.tvall_title.setHint(mContext.getString(ymd[0]));
		 mainActivity.tvall_desc.setHint(mContext.getString(ymd[1]));
			
		}
	}
	/**
	 * Maps a type position to a pair of string resources, title then description. Positions with
	 * no case keep the family defaults, so 4 gives the work pair and 9 the family pair. Case 7
	 * falls through into an empty default, which leaves its pair unchanged.
	 */
	public int[] setHints(int in){
		int[]ymd = {R.string.event_family_title,R.string.event_family_desc};
		 //check the type selected
		switch(in){
		
		case 0: 
 			 ymd[0] = R.string.event_family_title;
			 ymd[1] = R.string.event_family_desc;
			break;
		
		case 1: 
 			ymd[0] = R.string.event_friends_title;
 			ymd[1] = R.string.event_friends_desc;
			break;
			
		case 3: 
		
			 ymd[0] = R.string.event_sport_title;
			 ymd[1] = R.string.event_sport_desc;
			break;
		
		case 4: 

 			ymd[0] = R.string.event_work_title;
 			ymd[1] = R.string.event_work_desc;
			break;
			
		case 5: 
 			ymd[0] = R.string.event_travel_title;
 			ymd[1] = R.string.event_travel_desc;
			break;
			
		case 6: 
 			ymd[0] = R.string.event_art_title;
			ymd[1] = R.string.event_art_desc;
			break;
			
		case 7: 
 			ymd[0] = R.string.event_other_title;
			ymd[1] = R.string.event_other_desc;

 		    
		default:
			break;
		}
		return ymd;
	}
	
}

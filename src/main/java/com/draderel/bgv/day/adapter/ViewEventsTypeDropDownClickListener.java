package com.draderel.bgv.day.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.draderel.bgv.day.adapter.utils.FindTypeImg;
import com.draderel.bgv.day.ui.DayEventActivity;

/***
 * Class used to set the onclick listeners
 *
 */
public class ViewEventsTypeDropDownClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Requires a DayEventActivity host. A failed cast throws before the popup is dismissed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		//get parent context and cast as the main activity
		Context mContext = v.getContext();
		DayEventActivity mainActivity = (DayEventActivity) mContext;

		FindTypeImg menu = new FindTypeImg();
		
		Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
		fadeInAnimation.setDuration(10);

		//dismiss popup window
		mainActivity.popupWindowType.dismiss();
		
		//extract relative layout
		RelativeLayout im = (RelativeLayout) v;
		
		//extract the string from the resource file with the position
		String selectedItemText = mContext.getString( menu.getMenuText(position) );

		// The label is looked up by position in FindTypeImg's menu, so that menu must have an
		// entry for every row in the popup.
		mainActivity.selctTypeButton.setText( selectedItemText );
		
		//select type and set the position to the object
		mainActivity.typeIDnum = position;
	}
}

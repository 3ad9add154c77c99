/*
 * Handles a tap on an item in a dropdown shown by DayEventActivity. It closes the activity's day
 * popup, copies the item's text onto the activity's plus button, then routes on the item's tag.
 * Tag "2" opens CompleteDayListActivity with a month range built from the activity's inputtoday,
 * "1" reopens DayEventActivity and "3" opens LEMMainPage, and each of these then finishes the
 * current activity. Any other tag only relabels the button.
 */
package com.draderel.bgv.day.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draderel.bgv.day.ui.CompleteDayListActivity;
import com.draderel.bgv.day.ui.DayEventActivity;
import com.dorrotro.android.ui.LEMMainPage;

import java.util.Calendar;

public class DayDropdownOnItemClickListener implements AdapterView.OnItemClickListener {
@Override
public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	//get parent context and cast as the main activity
	Context mContext = v.getContext();
	// The cast needs the clicked view's context to be a DayEventActivity; with any other host this
	// throws ClassCastException.
	DayEventActivity mainActivity = (DayEventActivity) mContext;

	//short fade-in on the clicked item
	Animation fadeInAnimation = AnimationUtils.loadAnimation( v.getContext(), android.R.anim.fade_in);
	fadeInAnimation.setDuration(10);
	v.startAnimation(fadeInAnimation);

	//dismiss
	mainActivity.popupWindowDay.dismiss();
	// The row view must itself be a TextView and must carry a tag, or the cast here or
	// getTag().toString() below fails.
	String selectedItemText = ((TextView) v).getText().toString();
	//set the label
	mainActivity.plusButton.setText( selectedItemText );
    String selectedItemTag = v.getTag().toString();

    if("2".equals(selectedItemTag)){
        Intent intentb = new Intent(mainActivity, CompleteDayListActivity.class);
        try{
            Calendar _c=Calendar.getInstance();
            _c.setTime(mainActivity.inputtoday);
            _c.getActualMaximum(Calendar.DAY_OF_MONTH);
            try{
                // MONTH is zero-based: the range runs from the first of the shown day's month to
                // the last day of the next one, whose year may be the next.
                int yearb = _c.get(Calendar.YEAR);
                String start_monthb = String.format("%02d", _c.get(Calendar.MONTH) + 1);
                String start_dayb = "01";
                // A day in January of year Y gives start Y-01-01 and end Y-02-28 or Y-02-29, since
                // getActualMaximum follows leap years; a day in December gives end (Y+1)-01-31.
                // Adding a month to day 31 clamps to the shorter month, so the month still
                // advances by exactly one.
                _c.add(Calendar.MONTH, 1);
                String end_monthb = String.format("%02d",_c.get(Calendar.MONTH) + 1);
                String end_dayb = String.format("%02d",_c.getActualMaximum(Calendar.DAY_OF_MONTH));
                String start_timeb = yearb+"-"+start_monthb+"-"+start_dayb;
                String end_timeb = _c.get(Calendar.YEAR)+"-"+end_monthb+"-"+end_dayb;
                intentb.putExtra("userDateIntervalStart",start_timeb);
                intentb.putExtra("userDateIntervalEnd",end_timeb);
            }catch( Exception e ){
                e.printStackTrace();
            }
        }catch( Exception e ){
            // Any failure here, such as a null inputtoday, is only logged, so the list still opens
            // but without the range extras.
            e.printStackTrace();
        }
        mainActivity.startActivity(intentb);
        mainActivity.finish();
    }else if("1".equals(selectedItemTag)){
        Intent intent = new Intent(mainActivity, DayEventActivity.class);
        mainActivity.startActivity(intent);
        mainActivity.finish();
    }else if("3".equals(selectedItemTag)){
        Intent intent = new Intent(mainActivity, LEMMainPage.class);
        mainActivity.startActivity(intent);
        mainActivity.finish();
    }
	}	
}

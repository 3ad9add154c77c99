/*
 * Handles a tap on an item in the main page's day dropdown. It plays a short fade, closes the
 * popup and copies the item's text onto plusButton, then routes on the item's tag. Tag "2" opens
 * CompleteDayListActivity with a date range from the first day of this month to the last day of
 * next month, tag "1" opens DayEventActivity, and any other tag opens nothing.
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
import java.util.Locale;

public class CalendarDropdownOnItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3)
    {
        Context mContext = v.getContext();
        // The cast only works when the item view's context is LEMMainPage; any other context
        // throws ClassCastException.
        LEMMainPage mainActivity = (LEMMainPage) mContext;
        Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
        fadeInAnimation.setDuration(10);
        v.startAnimation(fadeInAnimation);
        mainActivity.popupWindowDay.dismiss();

        // Items must be TextViews and must have a non-null tag, or these lines throw.
        String selectedItemText = ((TextView) v).getText().toString();
        mainActivity.plusButton.setText(selectedItemText);
        String selectedItemTag = v.getTag().toString();

            if("2".equals(selectedItemTag)){
                Intent intentb = new Intent(mainActivity, CompleteDayListActivity.class);
                try {

                    Calendar _calendare = Calendar.getInstance(Locale.getDefault());

                    int year = _calendare.get(Calendar.YEAR);

                    // MONTH is zero-based: the range runs from the first of this month to the
                    // last day of the next one, whose year may be the next.
                    String start_month = String.format("%02d", _calendare.get(Calendar.MONTH) + 1);
                    String start_day = "01";

                    // Adding a month moves the year when needed: from December, the end becomes
                    // (year+1)-01.
                    _calendare.add(Calendar.MONTH, 1);
                    String end_year = "" + _calendare.get(Calendar.YEAR);
                    String end_month = String.format("%02d", _calendare.get(Calendar.MONTH) + 1);
                    // Taken after the month change, so it counts the end month's days; a February
                    // end gives 28 or 29.
                    String end_day = String.format("%02d", _calendare.getActualMaximum(Calendar.DAY_OF_MONTH));


                    // Both bounds use yyyy-MM-dd, with month and day zero-padded.
                    String start_timec = year + "-" + start_month + "-" + start_day;
                    String end_timec = end_year + "-" + end_month + "-" + end_day;

                    intentb.putExtra("userDateIntervalStart", start_timec);
                    intentb.putExtra("userDateIntervalEnd", end_timec);


                } catch (Exception er) {
                    // If building the range fails, the activity still starts but without the
                    // interval extras.
                    er.printStackTrace();
                }
                mainActivity.startActivity(intentb);
            }
            else if("1".equals(selectedItemTag)){

                Intent intent = new Intent(mainActivity, DayEventActivity.class);
                mainActivity.startActivity(intent);
            }

    }
}

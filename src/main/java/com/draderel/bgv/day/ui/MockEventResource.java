/*
 * Supplies DayView with a day's events by reading them from CalendarManager by Julian day and
 * ordering them by start time. Every event gets access level 1.
 */
package com.draderel.bgv.day.ui;

import android.content.Context;

import com.google.code.dayview.EventResource;
import com.google.code.dayview.Predicate;
import com.google.common.collect.Lists;
import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.Event;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class MockEventResource implements EventResource {

    private Context mContext;

    LoadDateUtils dateutils = new LoadDateUtils();

    int[] colours = {0xffb467b5, 0xff677db5, 0xff67b59f};

    public MockEventResource(Context ctx) {
        mContext = ctx;
    }

    public List<Event> get(int startJulianDay, int numDays, Predicate continueLoading) {
        List<Event> result = Lists.newArrayList();


        result = CalendarManager.getInstance().listJulianDay(startJulianDay);
        // Compares by the sign of the long difference rather than casting it to int, which could
        // overflow and invert the order for starts far apart. Collections.sort is stable, so
        // events with equal starts keep their list order.
        Collections.sort(result, new Comparator<Event>() {
            @Override
            public int compare(Event lhs, Event rhs) {
                long l = lhs.getStartMillis() - rhs.getStartMillis();
                return l < 0 ? -1 : (l > 0 ? 1 : 0);
            }
        });
        return result;
    }

    public int getEventAccessLevel(Event e) {
        return 1;
    }

    /**
     * Picks one of the three ARGB colours at random.
     */
    public int randomColour() {
        return colours[new Random().nextInt(colours.length)];
    }

}

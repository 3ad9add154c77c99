package com.google.code.dayview;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.draderel.bgv.Event;

/**
 * Stand-in for the day-view widget library (see DayView): draws one event into its box.
 */
public interface EventRenderer {

	void prepareForEvents(ArrayList<Event> events);

	void drawEvent(EventLayout event, Canvas canvas, Paint p, Paint eventTextPaint, int visibleTop,
			int visibleBot, boolean isSelectedEvent, boolean drawSelectedEvent);

}

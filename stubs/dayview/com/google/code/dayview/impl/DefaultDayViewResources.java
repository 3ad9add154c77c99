package com.google.code.dayview.impl;

import android.content.Context;
import android.graphics.Color;

import com.google.code.dayview.DayViewResources;

/**
 * Stand-in for the day-view widget library (see com.google.code.dayview.DayView): the default
 * sizes and colours, scaled to the screen.
 */
public class DefaultDayViewResources implements DayViewResources {

	private final float density;

	public DefaultDayViewResources(Context ctx) {
		density = ctx.getResources().getDisplayMetrics().density;
	}

	public int getClickedColor() {
		return Color.rgb(0x33, 0xb5, 0xe5);
	}

	public int getEventRectStrokeWidth() {
		return Math.round(2 * density);
	}

	public float getMinEventHeight() {
		return 24 * density;
	}

	public int getSingleAlldayHeight() {
		return Math.round(34 * density);
	}

	public int getMAX_UNEXPANDED_ALLDAY_HEIGHT() {
		return getSingleAlldayHeight() * 4;
	}

	public float getMinUnexpandedAllDayEventHeight() {
		return 4 * density;
	}

	public int getMaxHeightOfOneAlldayEvent() {
		return getSingleAlldayHeight();
	}

}

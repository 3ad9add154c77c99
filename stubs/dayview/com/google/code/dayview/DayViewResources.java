package com.google.code.dayview;

/**
 * Stand-in for the day-view widget library (see DayView): sizes and colours of the day view.
 */
public interface DayViewResources {

	int getClickedColor();

	int getEventRectStrokeWidth();

	float getMinEventHeight();

	int getSingleAlldayHeight();

	int getMAX_UNEXPANDED_ALLDAY_HEIGHT();

	float getMinUnexpandedAllDayEventHeight();

	int getMaxHeightOfOneAlldayEvent();

}

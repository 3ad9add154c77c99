package com.google.code.dayview;

import com.draderel.bgv.Event;

/**
 * Stand-in for the day-view widget library (see DayView): what a DayView gets from the screen
 * that holds it.
 */
public interface DayViewDependencyFactory {

	DayViewResources getDayViewResources();

	EventRenderer buildEventRenderer();

	DayViewEventLoader getEventLoader();

	/** A tap on an event. */
	void onEventClick(Event event);

}

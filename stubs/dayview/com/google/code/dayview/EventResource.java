package com.google.code.dayview;

import java.util.List;

import com.draderel.bgv.Event;

/**
 * Stand-in for the day-view widget library (see DayView): where DayView's events come from.
 */
public interface EventResource {

	/** The events of numDays days from startJulianDay on; called off the UI thread. */
	List<Event> get(int startJulianDay, int numDays, Predicate continueLoading);

}

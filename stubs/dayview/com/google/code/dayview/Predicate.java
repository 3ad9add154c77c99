package com.google.code.dayview;

/**
 * Stand-in for the day-view widget library, which no registry serves (see DayView). Asked by an
 * EventResource while it loads: false means the load is no longer wanted.
 */
public interface Predicate {

	boolean value();

}

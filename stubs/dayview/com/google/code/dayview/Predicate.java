package com.google.code.dayview;

/**
 * Stand-in for the day-view widget library, which no registry serves (see DayView): what an
 * EventResource is handed while it loads. The app's resource asks nothing of it.
 */
public interface Predicate {

}

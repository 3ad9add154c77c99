package com.google.code.dayview;

import com.draderel.bgv.Event;

/**
 * Stand-in for the day-view widget library (see DayView): an event and the box DayView gave it.
 */
public class EventLayout {

	private final Event event;
	private final float left;
	private final float top;
	private final float right;
	private final float bottom;

	EventLayout(Event event, float left, float top, float right, float bottom) {
		this.event = event;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public Event getEvent() {
		return event;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	boolean contains(float x, float y) {
		return x >= left && x < right && y >= top && y < bottom;
	}

}

/*
 * Acts as both the ViewSwitcher's view factory and the DayView's source of dependencies. Every
 * DayView it makes receives this factory and through it shares the one DayViewResources and the
 * one DayViewEventLoader built in the constructor, while each buildEventRenderer call returns a
 * new AlternateEventRenderer. onEventClick turns a tapped event into a SingleEventView launch.
 */
package com.draderel.bgv.day.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ViewSwitcher;

import com.google.code.dayview.DayView;
import com.google.code.dayview.DayViewDependencyFactory;
import com.google.code.dayview.DayViewEventLoader;
import com.google.code.dayview.DayViewResources;
import com.google.code.dayview.EventRenderer;
import com.google.code.dayview.EventResource;
import com.draderel.bgv.Event;
import com.draderel.bgv.day.ui.SingleEventView;

/**
 * Makes the DayViews of DayEventActivity's switcher: events from the EventResource, drawn by
 * AlternateEventRenderer; a tapped event opens in SingleEventView.
 */
public class YadviewHarnessDayViewFactory implements ViewSwitcher.ViewFactory, DayViewDependencyFactory {

	private final Activity context;
	private final DayViewResources dayViewResources;
	private final DayViewEventLoader eventLoader;

	public YadviewHarnessDayViewFactory(ViewSwitcher viewSwitcher, EventResource eventResource, Activity context) {
		this.context = context;
		dayViewResources = new AlternateEventRenderer.AlternateRendererDayViewResources(context);
		// One loader serves every day view, so all of them draw from the same EventResource.
		eventLoader = new DayViewEventLoader(eventResource);
	}

	@Override
	public View makeView() {
		DayView view = new DayView(context, this);
		// Each view it makes fills the switcher in both directions.
		view.setLayoutParams(new ViewSwitcher.LayoutParams(ViewSwitcher.LayoutParams.MATCH_PARENT,
				ViewSwitcher.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public DayViewResources getDayViewResources() {
		return dayViewResources;
	}

	@Override
	public EventRenderer buildEventRenderer() {
		return new AlternateEventRenderer(context, dayViewResources, this);
	}

	@Override
	public DayViewEventLoader getEventLoader() {
		return eventLoader;
	}

	@Override
	public void onEventClick(Event event) {
		Intent intent = new Intent(context, SingleEventView.class);
		// The id is sent as text, so the receiving screen reads the eventID extra as a String.
		intent.putExtra("eventID", "" + event.getId());
		context.startActivity(intent);
	}

}

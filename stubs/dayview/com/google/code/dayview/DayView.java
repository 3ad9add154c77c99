package com.google.code.dayview;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.draderel.bgv.Event;

/**
 * Stand-in for the day-view widget library, which no registry serves: only the members the app
 * calls, written from its callers. One day from 0:00 to 24:00 fills the view's height; the day's
 * events come from the factory's DayViewEventLoader (again whenever the view is shown) and are
 * drawn in their time boxes (side by side where they overlap) by the factory's EventRenderer. A tap on an event selects it and
 * hands it to the factory; a line marks the current time on today.
 */
public class DayView extends View {

	private static final int MINUTES_PER_DAY = 24 * 60;

	private final DayViewDependencyFactory factory;
	private final DayViewResources resources;
	private final EventRenderer renderer;
	private final Time selectedDay = new Time();
	private int julianDay;
	private ArrayList<Event> events = new ArrayList<Event>();
	private final List<EventLayout> layouts = new ArrayList<EventLayout>();
	private EventLayout selected;
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float hourLabelWidth;

	private final Runnable updateCurrentTime = new Runnable() {
		public void run() {
			invalidate();
			postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
		}
	};

	public DayView(Context context, DayViewDependencyFactory factory) {
		super(context);
		this.factory = factory;
		resources = factory.getDayViewResources();
		renderer = factory.buildEventRenderer();
		float density = context.getResources().getDisplayMetrics().density;
		hourLabelWidth = 40 * density;
		textPaint.setTextSize(12 * density);
		textPaint.setColor(Color.GRAY);
		selectedDay.setToNow();
		julianDay = Time.getJulianDay(selectedDay.toMillis(true), selectedDay.gmtoff);
		setFocusable(true);
	}

	public void setSelected(Time time, boolean ignoreTime, boolean animateToday) {
		selectedDay.set(time);
		julianDay = Time.getJulianDay(selectedDay.toMillis(true), selectedDay.gmtoff);
		selected = null;
		invalidate();
	}

	public void clearCachedEvents() {
		events = new ArrayList<Event>();
		layouts.clear();
		selected = null;
		invalidate();
	}

	public void reloadEvents() {
		final int day = julianDay;
		factory.getEventLoader().loadEventsInBackground(day, 1, new DayViewEventLoader.Loaded() {
			public void loaded(ArrayList<Event> loaded) {
				if (day != julianDay)
					return;
				events = loaded;
				renderer.prepareForEvents(events);
				layoutEvents();
				invalidate();
			}
		});
	}

	public void cleanup() {
		removeCallbacks(updateCurrentTime);
	}

	public void restartCurrentTimeUpdates() {
		removeCallbacks(updateCurrentTime);
		post(updateCurrentTime);
	}

	public void updateTitle() {
		if (getContext() instanceof Activity)
			((Activity) getContext()).setTitle(DateUtils.formatDateTime(getContext(), selectedDay.toMillis(true),
					DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
	}

	/** Shown again (back from another screen): the day's events may have changed meanwhile. */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE)
			reloadEvents();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutEvents();
	}

	/** Boxes for the events: by time from top to bottom, in columns where they overlap. */
	private void layoutEvents() {
		layouts.clear();
		selected = null;
		float height = getHeight();
		if (height == 0 || events.isEmpty())
			return;
		List<float[]> spans = new ArrayList<float[]>();
		List<Integer> columns = new ArrayList<Integer>();
		List<Float> columnEnds = new ArrayList<Float>();
		for (Event event : events) {
			int start = event.getStartDay() < julianDay ? 0 : event.getStartTime();
			int end = event.getEndDay() > julianDay ? MINUTES_PER_DAY : event.getEndTime() + 1;
			float top = height * start / MINUTES_PER_DAY;
			float bottom = Math.max(height * end / MINUTES_PER_DAY, top + resources.getMinEventHeight());
			int column = 0;
			while (column < columnEnds.size() && columnEnds.get(column) > top)
				column++;
			if (column == columnEnds.size())
				columnEnds.add(bottom);
			else
				columnEnds.set(column, bottom);
			spans.add(new float[] { top, bottom });
			columns.add(column);
		}
		float columnWidth = (getWidth() - hourLabelWidth) / columnEnds.size();
		for (int i = 0; i < events.size(); i++) {
			float left = hourLabelWidth + columns.get(i) * columnWidth;
			layouts.add(new EventLayout(events.get(i), left, spans.get(i)[0], left + columnWidth, spans.get(i)[1]));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float hourHeight = getHeight() / 24f;
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(1);
		for (int hour = 0; hour < 24; hour++) {
			float y = hour * hourHeight;
			canvas.drawLine(hourLabelWidth, y, getWidth(), y, paint);
			canvas.drawText(String.format("%02d", hour), 4, y + textPaint.getTextSize(), textPaint);
		}
		for (EventLayout layout : layouts)
			renderer.drawEvent(layout, canvas, paint, textPaint, 0, getHeight(), layout == selected, true);
		Time now = new Time();
		now.setToNow();
		if (Time.getJulianDay(now.toMillis(true), now.gmtoff) == julianDay) {
			float y = getHeight() * (now.hour * 60 + now.minute) / (float) MINUTES_PER_DAY;
			paint.setColor(resources.getClickedColor());
			paint.setStrokeWidth(resources.getEventRectStrokeWidth());
			canvas.drawLine(hourLabelWidth, y, getWidth(), y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			return true;
		if (ev.getAction() != MotionEvent.ACTION_UP)
			return super.onTouchEvent(ev);
		for (int i = layouts.size() - 1; i >= 0; i--)
			if (layouts.get(i).contains(ev.getX(), ev.getY())) {
				selected = layouts.get(i);
				invalidate();
				factory.onEventClick(selected.getEvent());
				return true;
			}
		return true;
	}

}

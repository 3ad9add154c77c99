package com.google.code.dayview;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import android.os.Handler;
import android.os.Looper;

import com.draderel.bgv.Event;

/**
 * Stand-in for the day-view widget library (see DayView): loads the events that DayViews ask for
 * from the EventResource on a background thread, while that thread runs, and hands them back on
 * the UI thread. Loads asked for while it is stopped wait for the next start.
 */
public class DayViewEventLoader {

	interface Loaded {
		void loaded(ArrayList<Event> events);
	}

	private static class Load {
		final int startDay;
		final int numDays;
		final Loaded loaded;

		Load(int startDay, int numDays, Loaded loaded) {
			this.startDay = startDay;
			this.numDays = numDays;
			this.loaded = loaded;
		}
	}

	private final EventResource resource;
	private final LinkedBlockingQueue<Load> queue = new LinkedBlockingQueue<Load>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Thread thread;

	public DayViewEventLoader(EventResource resource) {
		this.resource = resource;
	}

	public synchronized void startBackgroundThread() {
		if (thread != null)
			return;
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted())
						load(queue.take());
				} catch (InterruptedException e) {
					// stopped
				}
			}
		}, "dayview-loader");
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stopBackgroundThread() {
		if (thread != null)
			thread.interrupt();
		thread = null;
	}

	void loadEventsInBackground(int startDay, int numDays, Loaded loaded) {
		queue.add(new Load(startDay, numDays, loaded));
	}

	private void load(final Load load) {
		List<Event> found = resource.get(load.startDay, load.numDays, new Predicate() {
		});
		final ArrayList<Event> events = found == null ? new ArrayList<Event>() : new ArrayList<Event>(found);
		handler.post(new Runnable() {
			public void run() {
				load.loaded.loaded(events);
			}
		});
	}

}

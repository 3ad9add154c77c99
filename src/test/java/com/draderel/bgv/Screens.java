package com.draderel.bgv;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/**
 * Test helper: follows the app from screen to screen as a user would.
 */
class Screens {

	/** Waits, running the main looper, for the activity to start another; returns that intent. */
	static Intent nextIntent(Activity activity, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(50);
		}
		throw new AssertionError("no screen followed " + activity.getClass().getSimpleName());
	}

	/** Starts the screen the intent names, or the one the manifest resolves it to, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Class<T> type = (Class<T>) Class.forName(name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T next(Activity activity) throws Exception {
		return open(nextIntent(activity, 20000));
	}

	/** Waits, running the main looper, until the condition holds. */
	static void await(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

}

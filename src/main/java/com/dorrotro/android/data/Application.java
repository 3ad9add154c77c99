package com.dorrotro.android.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.dorrotro.android.data.extension.archive.HistoryAsyncTask;
import com.draderel.bgv.R;

/**
 * The application: keeps the managers, runs background work and, at start, loads the table and
 * manager classes listed in R.array.tables and R.array.managers so that each registers itself
 * before the database is first opened.
 */
public class Application extends android.app.Application {

	private static Application instance;

	private final List<Object> managers;

	private final ExecutorService backgroundExecutor;

	public Application() {
		instance = this;
		managers = new ArrayList<Object>();
		backgroundExecutor = Executors.newSingleThreadExecutor();
	}

	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		loadClasses(R.array.tables);
		loadClasses(R.array.managers);
		DatabaseManager.getInstance().getWritableDatabase();
		new HistoryAsyncTask().runtask();
	}

	private void loadClasses(int arrayId) {
		for (String className : getResources().getStringArray(arrayId))
			try {
				Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
	}

	public void addManager(Object manager) {
		managers.add(manager);
	}

	/**
	 * Runs the task on the application's background thread, one task after another.
	 */
	public void runInBackground(Runnable runnable) {
		backgroundExecutor.submit(runnable);
	}

}

package com.dorrotro.android.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.extension.archive.HistoryAsyncTask;
import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.R;
import com.draderel.bgv.StoreJobsMap;
import com.draderel.bgv.alarm.CalendarService;
import com.draderel.bgv.alarm.RepeatingCalendarService;
import com.draderel.bgv.alarm.MarketService;
import com.draderel.bgv.alarm.RepeatingIsearchService;
import com.draderel.bgv.alarm.RepeatingMarketService;
import com.draderel.bgv.alarm.SearchService;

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
		// the open-task counts, from the stored undone events
		StoreJobsMap.setAlljobs(CalendarManager.getInstance().allUserJobs());
		new HistoryAsyncTask().runtask();
		setMarketAlarms();

		startCalendarWork();
	}

	/** The type of the account the sync adapter syncs (res/xml/syncadapter.xml, authenticator.xml). */
	private static final String SYNC_ACCOUNT_TYPE = "com.draderel.bgv";
	private static final String SYNC_AUTHORITY = "com.draderel.bgv.sync";

	/**
	 * Once an account exists, starts the calendar's background work: CalendarService, the alarm
	 * that runs RepeatingCalendarService every 15 minutes, and the sync adapter's account.
	 */
	public void startCalendarWork() {
		String login = AccountManager.getInstance().getMyAccount()[0];
		if (login.length() == 0)
			return;
		startService(new Intent(this, CalendarService.class));
		Intent repeating = new Intent(this, RepeatingCalendarService.class);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES,
				PendingIntent.getBroadcast(this, 0, repeating, PendingIntent.FLAG_UPDATE_CURRENT));
		Account account = new Account(login, SYNC_ACCOUNT_TYPE);
		android.accounts.AccountManager.get(this).addAccountExplicitly(account, null, null);
		ContentResolver.setSyncAutomatically(account, SYNC_AUTHORITY, true);
		ContentResolver.addPeriodicSync(account, SYNC_AUTHORITY, new Bundle(), CalendarService.NOTIFY_INTERVAL / 1000);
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

	/**
	 * The market's sync: repeating alarms for RepeatingMarketService and RepeatingIsearchService,
	 * which start MarketService and SearchService (each syncs while an account exists).
	 */
	private void setMarketAlarms() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), MarketService.NOTIFY_INTERVAL,
				PendingIntent.getBroadcast(this, 0, new Intent(this, RepeatingMarketService.class), 0));
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), SearchService.NOTIFY_INTERVAL,
				PendingIntent.getBroadcast(this, 0, new Intent(this, RepeatingIsearchService.class), 0));
	}

}

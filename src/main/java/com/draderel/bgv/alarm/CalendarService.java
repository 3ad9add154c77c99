/*
 * Background service that, once created, runs a timer task at once and then every NOTIFY_INTERVAL
 * milliseconds (1,100,000 ms, about 18 minutes). Each tick hands work to the application's
 * background runner. That work reads the stored login and password and, if both are non-empty,
 * starts one RUCalendarFileTask for each of "calendar" and "myday", then appends a marker line to
 * monitor.txt. onDestroy cancels the timer, and binding is not supported.
 */
package com.draderel.bgv.alarm;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.account.AccountManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarService extends Service {
	private Handler mHandler = new Handler();
	private Timer mTimer = null;
	Handler handler;

	private final Application application = Application.getInstance();
	
	/** interval for service iteration */
	public static final long NOTIFY_INTERVAL = 1100000;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Cancelling stops future ticks, and nulling lets a later onCreate on the same object
		// build a new Timer.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		
		if (mTimer != null) {
			mTimer.cancel();
		} else {
			// recreate new
			mTimer = new Timer();
		}
		
		// schedule task
		mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, NOTIFY_INTERVAL);
		
	}
	
	// Appends a line with free memory and a timestamp to monitor.txt on external storage
	public boolean appendStringToFile(String appendContents) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Integer division by 1048576 happens before widening, so 1,610,612,736 bytes gives 1536.0
		// and any part of a MiB is dropped.
		double availableMegs = mi.availMem / 1048576L;
		
		DateFormat sdf = new DateFormat();
		// Each line reads *<free MiB>*<timestamp>:<text>, then a space and a newline; hh is the
		// 12-hour clock.
		String timeStamp = "*"+availableMegs+"*" +sdf.format("yyyy-MM-dd hh:mm:ss", new java.util.Date());
		
		
		CharSequence tit = timeStamp;
		
		String newline = tit+":"+ appendContents +" \n";
		  File file = null;
		  file = new File( Environment.getExternalStorageDirectory().getAbsoluteFile()+"/monitor.txt");
		  if (!file.exists()){
		   try {
		    file.createNewFile();
		   } catch (IOException e){
		    e.printStackTrace();
		   }
		  }
		  boolean bRet = false;
		  try {
		   // Returns true only after the line is written and the writer closed; any I/O exception
		   // leaves the result false.
		   if (file != null && file.canWrite()){
		    Writer fw = new BufferedWriter( new FileWriter(file, true), 1024);
		    try {
		     fw.write(newline);
		    } finally {
		     fw.close();
		    }
		    bRet = true;
		   }
		  } catch (Exception e) {
		   }
		  return bRet;
	}
	
	class TimeDisplayTimerTask extends TimerTask {

		private String syncCalendar() {
			
			try {
				String[] acc =  AccountManager.getInstance().getMyAccount();
				String login = acc[0];
				String pass = acc[1];
				// getMyAccount must return at least two elements. Any exception here, including an
				// index out of range, is swallowed and no load starts.
				if (login != null && !"".equals(login) && pass != null && !"".equals(pass)) {					
					this.StartLoad( login  , pass );
				}
		  	} catch (Exception e) {}
			
			SimpleDateFormat sdf = new SimpleDateFormat( "[yyyy/MM/dd - HH:mm:ss]" );
			 return sdf.format( new Date() );
		};
		
		// Starts one download task per calendar type
		public void StartLoad(String login, String pass ){
			
			// Random number from 0 to 9999, used only as the prefix of the monitor line.
			int rid = new Random().nextInt(10000);
			
			  try {
				  if (login != null){
					String[] type = {"calendar", "myday"};

					for (String item : type) {

						RUCalendarFileTask RequestTask = new RUCalendarFileTask();
						// Each task receives {login, pass, type} as its parameters.
						RequestTask.execute( new String[] {login, pass, item} );

					}
				  }
			  } catch (Exception e) {}
			  appendStringToFile(rid + "=CalendarService.StartLoad.End");
			  
			}
				
		  
		@Override
		public void run() {
			application.runInBackground( new Runnable() {
				
				@Override
				public void run() {
					syncCalendar();
				}
			});
			
		};
		
		
	}
}

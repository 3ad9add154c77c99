/*
 * A started, unbound service that runs a Timer from onCreate: the first tick fires immediately and
 * later ones every NOTIFY_INTERVAL. Each tick hands work to the application's background runner.
 * That work reads the stored account and, when login and password are both non-empty, starts one
 * RUIsearchFileTask for each of "isearch", "isearchoffer" and "ioffer". onDestroy cancels the
 * timer so ticks stop with the service.
 */
package com.draderel.bgv.alarm;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.utils.DummyCursor;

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

public class SearchService extends Service {
  private Handler mHandler = new Handler();
  private Timer mTimer = null;
  /**
   * 2 * 1000000 ms is 2,000 seconds, so ticks come about every 33 minutes 20 seconds.
   */
  public static final long NOTIFY_INTERVAL = 2 * 1000000; 
  /**
   * Taken once when the service object is built; each tick uses it for runInBackground.
   */
  private final Application application = Application.getInstance();
  Handler h;
	
  @Override
  public void onCreate() {
	  if(mTimer != null) mTimer.cancel();
	      else mTimer = new Timer();               
	  // Fixed-rate scheduling measures ticks from the scheduled start, so a slow tick does not
	  // push later ones back.
	  mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, NOTIFY_INTERVAL);
  }

  @Override
  public void onDestroy() {
      if (mTimer != null) mTimer.cancel();
      super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {	  
      // Binding is refused; the service is only started.
      return null;
  }

  /**
   * Same line format and return rule as the calendar receiver's copy: whole free megabytes, a
   * 12-hour timestamp, then the text.
   */
  public boolean appendStringToFile(String appendContents) {
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
      activityManager.getMemoryInfo(mi);
      double availableMegs = mi.availMem / 1048576L;

      DateFormat df = new DateFormat();
      String date = "*"+availableMegs+"*" + df.format("yyyy-MM-dd hh:mm:ss", new Date());
      String write = date+":"+ appendContents + " \n";

      File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/monitor.txt");

      if (!file.exists()) {
          try {
              file.createNewFile();
          } catch (IOException e) {
              e.printStackTrace();
          }
      }
      boolean result = false;
      if (file != null)
          try {
              if (file.canWrite()) {
                  Writer out = new BufferedWriter(new FileWriter(file,true), 1024);
                  try {
                      out.write(write);
                  } finally {
                      out.close();
                  }
                  result = true;
              }
          } catch (Exception e) {

          }
      return result;
  }
	
	
  // внутренний класс от TimerTask  – это класс задачи в нашей очереди Timer’а
  class TimeDisplayTimerTask extends TimerTask {
      /**
       * Runs on the Timer's thread and only hands the work to the application's background runner,
       * so the timer is not held up by the network work.
       */
      @Override
      public void run() {
          application.runInBackground(new Runnable() {
			public void run() {
            	syncIsearch();
			}
         });
      }
      /**
       * Any exception from the account lookup, such as an array with fewer than two entries, is
       * swallowed, and the bracketed timestamp is still returned.
       */
      private String syncIsearch(){
			try{
				String[] acc = AccountManager.getInstance().getMyAccount();
				String login = acc[0];
				String pass = acc[1];
				
				// Nothing is loaded unless login and password are both non-null and non-empty.
				if (login == null || "".equals(login) || pass == null || "".equals(pass)) {}else {
					this.StartLoad(login, pass);
				}
			}catch(Exception e){}
			
			SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]");
	    	String currentDateandTime = sdf.format(new Date());            
			return currentDateandTime;
      }
      
      /**
       * Starts three separate tasks, each with the arguments {login, pass, name}.
       */
      public void StartLoad(String login, String pass) {
		Random rand = new Random();
  			int  n = rand.nextInt(10000) + 1;
  			
  			if (login != null) {
  				try {
  					String[] changeNames = new String[]{"isearch", "isearchoffer", "ioffer"};
  					for (String item: changeNames) {
  						RUIsearchFileTask isa = new RUIsearchFileTask();
  						isa.execute(new String[] {login, pass, item});
  					}
  				}
				catch (Exception e) { }
  			}
  	}  	
      /**
       * Swaps a null cursor for a DummyCursor, so callers can always iterate the result.
       */
      private Cursor checkCursor(Cursor cursor) {
    	    if (cursor == null) {
    	      return new DummyCursor();
    	    }
    	    return cursor;
    	  }
  }
}

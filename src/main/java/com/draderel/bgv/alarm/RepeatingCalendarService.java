/*
 * When fired, this receiver finds today's unfinished calendar events and day entries that start
 * within the next 15 minutes. For each one it sets a one-shot RTC_WAKEUP alarm that broadcasts to
 * Receiver, with action "calendar" for events and "myday" for day entries. getMyNotifications must
 * run first, because it fills the am field that both alarm builders use. appendStringToFile is
 * separate: it appends a line with a timestamp and the free memory to monitor.txt on external
 * storage.
 */
package com.draderel.bgv.alarm;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.format.DateFormat;

import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.Event;
import com.draderel.bgv.MyDay;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.sync.Receiver;
import com.dorrotro.android.data.Application;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * класс для создания напоминаний на устройстве.
 **/
public class RepeatingCalendarService extends BroadcastReceiver {
	/**
	 * Keeps the last broadcast intent; nothing in this class reads it back.
	 */
	Intent intents;
	/**
	 * Set to the receiver's context, then replaced by the application context in
	 * getMyNotifications and appendStringToFile.
	 */
	Context contexts;
	
	/**
	 * Null until getMyNotifications runs. createAlarm or createMyDayAlarm called earlier would
	 * fail, and their own catch would swallow the error.
	 */
	AlarmManager am;
	NotificationManager nm;
	LoadDateUtils dateutils = new LoadDateUtils();

	/**
	 * Window bounds for events: curentDate is now and curentPlusDate is now plus 15 minutes, both
	 * taken from the same Calendar.
	 */
	Date curentDate, curentPlusDate;
	
	/**
	 * All the work runs synchronously inside onReceive.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		intents = intent;
		contexts = context;
		
		getMyNotifications();
	}
	
	private void getMyNotifications() {
		Random rand = new Random();
		int  n = rand.nextInt(10000) + 1;
		
		try{
			// Later steps use the application context, not the receiver's, for system services and
			// PendingIntents.
			contexts = Application.getInstance().getApplicationContext();
			nm = (NotificationManager)contexts.getSystemService(Context.NOTIFICATION_SERVICE);
			am = (AlarmManager) contexts.getSystemService(Context.ALARM_SERVICE);
			
			CalendarManager req = CalendarManager.getInstance();
			
			// One Calendar is advanced in order: first read as now, then plus 15 minutes, then
			// plus one more day. So maxDate ends up one day and 15 minutes ahead.
			Calendar c = Calendar.getInstance();
			//текущее время
			curentDate = c.getTime();
			//Текущм плюс 15
			c.add(Calendar.MINUTE, 15);
			curentPlusDate = c.getTime();
			//текущий плюс 1 день 
			c.add(Calendar.DATE, 1);
			Date maxDate = c.getTime();
			
			//получаем текущую дату 
			String sqlTime = 	dateutils.getNewDate();
			
			//читаем не выполненые задачи на сегодняшний день
			for(Event ev : req.getDayEventsIsDone(sqlTime,"0")) {
				// Each event has its own try, so an unparsable date skips only that event.
				try{
					//Читаеи дату задачи
					Date eventdatetime = dateutils.getFormDateBase(ev.getDBDate());
					// True when the event starts at or after now, so an event due exactly now
					// still qualifies.
					boolean cutter = false;
					//проверяем время напоминаия на западение во все активное время задачи
					if (curentDate.before(eventdatetime)) {
						cutter = true;
					}
					if (curentDate.equals(eventdatetime)) {
						cutter = true;
					}
					
					if (cutter) {
						// Together with cutter, this means now <= start < now+15 min. With now
						// 10:00, an event at 10:00 or 10:14 gets an alarm, but one at 10:15 does
						// not. The maxDate test also requires the start to be before one day and
						// 15 minutes ahead.
						if (curentPlusDate.after(eventdatetime) & eventdatetime.before(maxDate)) {
							// The id is narrowed to int and becomes the PendingIntent request
							// code.
							int sid = (int)ev.getId();
							//устанавливаем тригер на установку таеминга
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(eventdatetime);
							// The alarm fires at the event's own start time in epoch milliseconds;
							// "" + turns a null title or description into "null".
							createAlarm(contexts, sid, ""+ev.getTitle(), ""+ev.getDescription(), eventdatetime.getTime());
							
						}
					}
				}catch(Exception e){	e.printStackTrace(); }
			}
			
			
			//читаем дела на сегодняшний день 
			try{
				// This pass reads day entries, which have their own window computed from a fresh
				// Calendar.
				List<MyDay> eventlist = req.getMyDay();
				
				Calendar cd = Calendar.getInstance();
				long fromtime = cd.getTimeInMillis();
				cd.add(Calendar.MINUTE, 15);
				long totime = cd.getTimeInMillis();
				
				// A null list from getMyDay skips this pass without error.
				if (eventlist != null) {
					for (MyDay item : eventlist) {
						try{
							String timebegin = item.getTimebegin();
							String UUID = item.getUUID();
							
							// A null or unparsable start time throws here, and the per-item catch
							// skips that entry.
							long eventtime = getTime(timebegin);
							
							// Both bounds are strict, so an entry starting exactly now is not
							// scheduled. For example, with now at 10:00:00.000, an entry at
							// 10:00:00.000 is skipped and one at 10:07 is scheduled.
							if (eventtime > fromtime & eventtime < totime) {
								createMyDayAlarm(contexts, UUID, item.getAction(), item.getActiontext(), eventtime);
							}
							
						}catch(Exception e){	e.printStackTrace(); }
					}
				}
			}catch(Exception e){	e.printStackTrace(); }

		}catch(Exception e){	}
	}
	
	//тригер на уведомление
	public void createAlarm(Context mcontext, int UUID, String action, String actiontext, long timebegin) {
		// The intent carries only the id, once as an int "uuid" and once as the string
		// "actiontext". FLAG_CANCEL_CURRENT means a repeat run for the same id replaces the
		// earlier PendingIntent instead of adding a second one.
		try{
			 Intent intent = new Intent(mcontext, Receiver.class);
			 intent.setAction("calendar");
			 intent.putExtra("uuid", UUID);
			 intent.putExtra("actiontext", "" + UUID);
			 // используем PendingIntent для запуска нашего BroadcastReceiver Receiver
			 PendingIntent pIntent1 = PendingIntent.getBroadcast(mcontext, UUID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			 //устанавливаем будильник
			 am.set(AlarmManager.RTC_WAKEUP, timebegin, pIntent1);
		}catch(Exception e){	e.printStackTrace(); }
	}

	//тригер на уведомление
	public void createMyDayAlarm(Context mcontext, String UUID, String action, String actiontext, long timebegin) {
		// The extras are keyed crosswise: "action" holds the actiontext argument and "actiontext"
		// holds action. UUID must parse as an int to be the request code; otherwise
		// NumberFormatException is caught and no alarm is set.
		try{
			Intent intent = new Intent(mcontext, Receiver.class);
			intent.setAction("myday");
			intent.putExtra("uuid", UUID);
			intent.putExtra("action", actiontext);
			intent.putExtra("actiontext", action);
			// используем PendingIntent для запуска нашего BroadcastReceiver Receiver
			PendingIntent pIntent1 = PendingIntent.getBroadcast(mcontext, Integer.parseInt(UUID), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			//устанавливаем будильник 
			am.set(AlarmManager.RTC_WAKEUP, timebegin , pIntent1);
		}catch(Exception e){	e.printStackTrace(); }
	}

	
	/**
	 * Turns a start-time string into epoch milliseconds through getAlarmDateTime. A null from that
	 * call makes setTime throw.
	 */
	public long getTime(String time){
		LoadDateUtils dateutils = new LoadDateUtils();
   		Date datefrom = dateutils.getAlarmDateTime(time);

   		Calendar calendar = Calendar.getInstance();
   		calendar.setTime(datefrom);
		long i = calendar.getTimeInMillis();
		return i;
	}
	
	
	/**
	 * Each line has the form *<MB>*<12-hour timestamp>:<text>. Returns true only if the append
	 * finished; it returns false when the file cannot be written or any exception occurs.
	 */
	public boolean appendStringToFile(String appendContents) {

        contexts = Application.getInstance().getApplicationContext();

	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    ActivityManager activityManager = (ActivityManager) contexts.getSystemService(Context.ACTIVITY_SERVICE);
	    activityManager.getMemoryInfo(mi);
	    // Integer division comes before the widening, so only whole megabytes are kept;
	    // 1,611,392,000 bytes gives 1536.0, not 1536.75.
	    double availableMegs = mi.availMem / 1048576L;

        DateFormat df = new DateFormat();
        String date = "*"+availableMegs+"*" + df.format("yyyy-MM-dd hh:mm:ss", new java.util.Date());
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
                    // FileWriter in append mode keeps earlier lines, and the finally block closes
                    // the writer even if write throws.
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
	}

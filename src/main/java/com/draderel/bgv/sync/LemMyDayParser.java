/*
 * Reads a JSON array of day events from a stream, stores each valid one in the myday table through
 * a content provider, and schedules a wake-up broadcast for each stored or updated event whose
 * start time is still ahead. parse drains the whole stream into one string, puts the notification
 * and alarm services into fields, then hands off to parseFeed. createAlarm reads the alarm field,
 * so it only works after parse has set it. parseFeed looks each entry up by UUID and either
 * inserts it or rewrites rows whose stored EVENT_INSERTED_TIME is older, tallying failures in the
 * SyncResult stats or printing them.
 */
package com.draderel.bgv.sync;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.RemoteException;

import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.sync.MyDayProvider.Columns;
import com.dorrotro.android.data.Application;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LemMyDayParser implements Closeable{
	/**
	 * Shared parser for both the stored and the server EVENT_INSERTED_TIME values; getTime builds
	 * its own instance instead of using this one.
	 */
	LoadDateUtils dateutils = new LoadDateUtils();
	private final InputStream mInputStream;
	 /**
	  * Both fields stay null until parse runs; createAlarm dereferences am, so an earlier call
	  * throws inside its own catch and sets no alarm.
	  */
	 NotificationManager nm;
	 AlarmManager am;

	/**
	 * Takes the stream to read and later close; a null stream is accepted and turns parse into a
	 * no-op.
	 */
	public LemMyDayParser(InputStream content) {
		mInputStream = content;
	}

	@Override
	public void close() throws IOException {
		// Errors from closing are swallowed, so this never actually throws despite its signature.
		if (mInputStream != null) {
			try {
				mInputStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * A failure anywhere, including while reading, is counted once in numParseExceptions and the
	 * whole feed is dropped. feedId is handed to parseFeed unchanged.
	 */
	public void parse(String feedId, ContentProviderClient provider,
			SyncResult syncResult) {
		if (mInputStream == null) {
			return;
		}
		try {
            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream));
            String line = "";            
            Context mcontext = Application.getInstance().getApplicationContext();
            // Kept in fields so createAlarm can reach the alarm service later in this same call.
            nm = (NotificationManager)mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
            am = (AlarmManager)mcontext.getSystemService(Context.ALARM_SERVICE);
            // readLine drops line terminators, so lines are joined with no separator; JSON allows
            // line breaks only between tokens, so valid input stays valid.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            String resultJson = buffer.toString();	     
	        parseFeed(mcontext,resultJson, feedId, provider, syncResult);
		} catch (Exception e) {
			++syncResult.stats.numParseExceptions;
		}
	}

	// Inserts unknown events and updates stored ones whose server timestamp is newer,
	// scheduling an alarm for every event that starts in the future.
	protected void parseFeed(Context mcontext,String result, String feedId,
			ContentProviderClient provider, SyncResult syncResult) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		try {
			JSONArray jsonarray = new JSONArray(result);
		    for(int i =0; i< jsonarray.length();i++){
		    	JSONObject jsonobject = jsonarray.getJSONObject(i);
		    	// Entries missing any required field are skipped without touching the stats.
		    	if(validValue(jsonobject))
		    	{
		    		Cursor feeds = null;
		    		String locTimeStam = null;
		    		String serTimeStam = null;
		    		try {
		    		String UUID =  jsonobject.getString("UUID");
		    		// Projection order matters: index 2 is read below as the stored
		    		// EVENT_INSERTED_TIME and index 0 as the _id to update.
		    		feeds = provider.query(MyDayProvider.URI, new String[] {Columns._ID,Columns.UUID,Columns.EVENT_INSERTED_TIME}, Columns.UUID + "=?", new String[] {UUID}, null);
		    		// No row with this UUID means a new event; otherwise every matching row,
		    		// duplicates included, goes through the timestamp comparison.
		    		if(!feeds.moveToFirst())
		    		{
		    			provider.insert(MyDayProvider.URI, getChannelValues(jsonobject));
		    			String time = jsonobject.getString("timebegin");
		    			// If timebegin does not parse, getTime throws. The row stays inserted and
		    			// only this entry's alarm is skipped; on the update path it skips only
		    			// that row.
		    			long timevalue = getTime(time);
		    			long systemtime = System.currentTimeMillis();
		    			// Only start times strictly after now get an alarm; events already started
		    			// are stored without one.
		    			if(timevalue > systemtime)
		    			{
		    				createAlarm(mcontext,UUID,jsonobject.getString("action"),jsonobject.getString("actiontext"),timevalue);
		    			}
		    		
		    		}  		
		    		else
		    		{
		        		do
		    			{
		        			Date locTime = null;
		        			Date serTime = null;
		        			try {
		        			// A stored value that is null, empty or unparsable leaves locTime
		        			// null, which skips the update for this row.
		        			locTimeStam = feeds.getString(2);
		        			if(locTimeStam != null && !locTimeStam.isEmpty())
		        			locTime = dateutils.getFormDateBase(locTimeStam);		
		        			} catch (Exception e) {
		        			
		        			}
		        			try {
		        			serTimeStam = jsonobject.getString("EVENT_INSERTED_TIME");
		        			serTime =   dateutils.getFormDateBase(serTimeStam);
		        			} catch (Exception e) {
		        			
		        			}   
		        			try {
		        				if(locTime != null && serTime != null)
		        				{
		        				// Only a strictly older stored time triggers an update: stored
		        				// 10:00 against server 10:05 rewrites the row and reschedules its
		        				// alarm, while 10:05 against 10:05 does nothing.
		        				if(locTime.before(serTime))
		        				{
		        					String _id = feeds.getString(0);	
		        					// Updates by _id rather than UUID, so each matching row is
		        					// rewritten by its own iteration; the provider's affected-row
		        					// count is added to numUpdates.
		        					syncResult.stats.numUpdates += provider.update(MyDayProvider.URI, getChannelValues(jsonobject), Columns._ID + "=?", new String[]{_id});
		        					String time = jsonobject.getString("timebegin");
		        	    			long timevalue = getTime(time);
		        	    			long systemtime = System.currentTimeMillis();
		        	    			if(timevalue > systemtime)
		        	    			{
		        	    				createAlarm(mcontext,UUID,jsonobject.getString("action"),jsonobject.getString("actiontext"),timevalue);
		        	    			}
		        				}
		        				}
		        			} catch (RemoteException e) {
		        				// A provider failure on one row is counted and the loop moves on
		        				// to the next matching row.
		        				++syncResult.stats.numIoExceptions;
		        			} catch (Exception e) {
		        				
		        			}
		    			}while(feeds.moveToNext());
		        		
		        		
		    		}
		    		} catch (RemoteException e) {
					// Per-entry failures end only this entry and the outer loop continues with the
					// next array element; a null cursor from the provider lands in the
					// RuntimeException branch.
					++syncResult.stats.numIoExceptions;
					} catch (JSONException e) {
					e.printStackTrace();
					} catch (RuntimeException e) {
					e.printStackTrace();
					} finally {
					// Closes the cursor on every path, including after a thrown exception.
					if (feeds != null) {
						feeds.close();
					}
					}
		    	}
		    }

		  } catch (Exception e) {
			// A malformed top-level array ends the feed and is counted as a parse exception.
			++syncResult.stats.numParseExceptions;
			e.printStackTrace();
		  }
		
	}

	/**
	 * Requires five keys to be present and non-empty; getString throws for a missing key, which
	 * the catch turns into false. Optional fields such as timeend and the day flags are not
	 * checked.
	 */
	private boolean validValue(JSONObject jsonobject) {
		try {
			String UUID =  jsonobject.getString("UUID");
			if(UUID == null || UUID.isEmpty())
				return false;
			String action =  jsonobject.getString("action");
			if(action == null || action.isEmpty())
				return false;
			String actiontext =  jsonobject.getString("actiontext");
			if(actiontext == null || actiontext.isEmpty())
				return false;
			String timebegin =  jsonobject.getString("timebegin");
			if(timebegin == null || timebegin.isEmpty())
				return false;
			String EVENT_INSERTED_TIME =  jsonobject.getString("EVENT_INSERTED_TIME");
			if(EVENT_INSERTED_TIME == null || EVENT_INSERTED_TIME.isEmpty())
				return false;
			
    	} catch (Exception e) {
			
			return false;
    	}
		return true;
	}

	/**
	 * Each key is read in its own try, so a missing field is simply left out instead of aborting
	 * the row. On insert, omitted columns take their table defaults; on update they keep their
	 * stored values. Day flags go in as strings, and SQLite's INTEGER affinity converts numeric
	 * text.
	 */
	public ContentValues getChannelValues(JSONObject jsonobject) {
		ContentValues channelValues = new ContentValues();
		try {
			channelValues.put(Columns.timebegin, jsonobject.getString("timebegin"));
		} catch (Exception e) {
		
		}
		try {
			channelValues.put(Columns.timeend, jsonobject.getString("timeend"));
		} catch (Exception e) {
		
		}
		try {
			channelValues.put(Columns.action, jsonobject.getString("action"));
		} catch (Exception e) {
	
		}
		try {
			channelValues.put(Columns.actiontext, jsonobject.getString("actiontext"));
		} catch (Exception e) {
	
		}
		try {
			channelValues.put(Columns.MON, jsonobject.getString("MON"));
		} catch (Exception e) {
		
		}
		try {
			channelValues.put(Columns.TUE, jsonobject.getString("TUE"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.WED, jsonobject.getString("WED"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.THU, jsonobject.getString("THU"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.FRI, jsonobject.getString("FRI"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.SAT, jsonobject.getString("SAT"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.SUN, jsonobject.getString("SUN"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.type, jsonobject.getString("type"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.UGMT, jsonobject.getString("UGMT"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.UUID, jsonobject.getString("UUID"));
		} catch (Exception e) {
			
		}
		try {
			channelValues.put(Columns.EVENT_INSERTED_TIME, jsonobject.getString("EVENT_INSERTED_TIME"));
		} catch (Exception e) {
			
		}
		return channelValues;
	}


	/**
	 * The UUID, parsed as an int, is the request code. FLAG_CANCEL_CURRENT cancels any pending
	 * broadcast with the same code and the same action and target, so rescheduling an event
	 * replaces its earlier alarm rather than adding a second one. A UUID that is not a decimal int
	 * makes parseInt throw; the error is printed and no alarm is set.
	 */
	public void createAlarm(Context mcontext,String UUID,String action,String actiontext,long timevalue) {
		try {
			Intent intent = new Intent(mcontext, Receiver.class);
			intent.setAction("myday");
			intent.putExtra("uuid", UUID);
			intent.putExtra("action", actiontext);
			intent.putExtra("actiontext", action);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext, Integer.parseInt(UUID),intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// RTC_WAKEUP fires at this wall-clock time in milliseconds and wakes the device.
			am.set(AlarmManager.RTC_WAKEUP, timevalue, pendingIntent);
		} catch (Exception e) {		
		e.printStackTrace();
		}
	}

	/**
	 * Converts a timebegin string through LoadDateUtils.getAlarmDateTime into epoch milliseconds;
	 * the Calendar round trip yields the same value as the Date's own time.
	 */
	public long getTime(String time) {
		LoadDateUtils dateutils = new LoadDateUtils();
		Date datefrom = dateutils.getAlarmDateTime(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(datefrom);
		long i = calendar.getTimeInMillis();
		return i;
	}
}

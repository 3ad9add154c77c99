/*
 * Turns two kinds of broadcast into a status-bar notification, picked by the intent action. A
 * "myday" broadcast copies its uuid, action and actiontext extras into an intent for MydayPopup
 * and shows action and actiontext as the notification text and title. A "calendar" broadcast
 * treats its actiontext extra as an event id, loads that event through CalendarManager, and builds
 * the title from a type label plus the event title and the text from the description or, for type
 * 2 events, from the shop data fields. Both branches post under the same notification id, so each
 * new one replaces the one shown, and any exception is printed and nothing is posted.
 */
package com.draderel.bgv.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.Event;
import com.draderel.bgv.R;
import com.draderel.bgv.WelcomeActivity;
import com.draderel.bgv.day.adapter.utils.FindTypeImg;
import com.draderel.bgv.day.ui.MydayPopup;
import com.draderel.bgv.day.ui.SingleEventView;

public class Receiver extends BroadcastReceiver {
    final String LOG_TAG = "RepeatingC";
    /**
     * Both branches post under this id, so a new reminder replaces whatever notification this
     * receiver posted before.
     */
    private static final int NOTIFY_ID = 101;

    /**
     * The suppression covers Notification.Builder.getNotification and the direct writes to the
     * notification's public fields further down.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onReceive(Context context, Intent intent) {
    	
    	try {
        	// The builder gets this id-based uri as its sound. The name-based uri below is written
        	// into notification.sound after building, so the posted notification plays that one
        	// instead.
        	Uri songpath = Uri.parse("android.resource://com.draderel.bgv/"+R.raw.knockknock);
            Uri path = Uri.parse("android.resource://com.draderel.bgv/raw/mysong");
            Resources res = context.getResources();
            String act = intent.getAction();
            // A null or unknown action matches neither branch, and the method returns without
            // posting anything.
            if("myday".equals(act)){                
	            Intent notificationIntent = new Intent(context, MydayPopup.class);
	            notificationIntent.putExtra("uuid", intent.getStringExtra("uuid"));
	            notificationIntent.putExtra("action", intent.getStringExtra("action"));
	            notificationIntent.putExtra("actiontext", intent.getStringExtra("actiontext"));
	            // Intent matching ignores extras, so with the fixed request code 0 an old
	            // PendingIntent would carry stale extras. FLAG_CANCEL_CURRENT discards it so the
	            // new uuid and texts reach MydayPopup.
	            PendingIntent contentIntent = PendingIntent.getActivity(context,
	                    0, notificationIntent,
	                    PendingIntent.FLAG_CANCEL_CURRENT);
	
	            Notification.Builder builder = new Notification.Builder(context);
	
	            builder.setContentIntent(contentIntent)
	                        .setSmallIcon(R.drawable.knockknock)
	                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.viewloopface))
	                        .setTicker(intent.getStringExtra("action"))
	                        .setWhen(System.currentTimeMillis())
	                        .setAutoCancel(true)
	                        .setSound(songpath)
	                        .setContentTitle(intent.getStringExtra("actiontext"))
	                        .setContentText(intent.getStringExtra("action"));
	                     
	                         Notification notification = builder.getNotification(); // api<16
	
	                         // Assigning rather than OR-ing replaces any defaults the builder set.
	                         // Sound is left out of the defaults, so the explicit sound uri is
	                         // used.
	                         notification.defaults =  Notification.DEFAULT_VIBRATE;
	                         notification.sound = path;
	                         notification.ledARGB = Color.GREEN;
	                         // With ledOnMS 1 and ledOffMS 0, the Android notification API lights
	                         // the LED steadily, here in green, rather than blinking it.
	                         notification.ledOffMS = 0;
	                         notification.ledOnMS = 1;
	                         // OR keeps the flags the builder already set, such as auto-cancel
	                         // from setAutoCancel(true), while adding the light flag.
	                         notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
	
	
	            NotificationManager notificationManager = (NotificationManager)
	                   context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	                         // 4. Send the notification.
	            notificationManager.notify(NOTIFY_ID, notification);
            } else if("calendar".equals(act)){
	            Intent notificationIntent = new Intent(context, SingleEventView.class);
	            
	            // CLEAR_TOP with SINGLE_TOP reuses an existing SingleEventView at the top of the
	            // task instead of stacking a second copy.
	            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        	// This stays null when the looked-up event has id 0, so that notification is
	        	// posted without a tap action.
	        	PendingIntent contentIntent = null;
	        	// Default ticker, replaced by the event title when the event has one.
	        	String Ticker = "LEM";
	    		String ContentTitle = "";
	    		// The welcome string remains the title only on the WelcomeActivity path or when
	    		// the event id is 0. Otherwise it is replaced once the type label and title are
	    		// known.
	    		ContentTitle = ContentTitle + res.getString(R.string.notify_welcome);
	    		String ContentText = "";
	    		String mysid = null;
	    		try {
	    			// getStringExtra returns null when the extra is absent, which routes to the
	    			// WelcomeActivity branch below.
	    			String userName = intent.getStringExtra("actiontext");
	    			mysid = userName;
	    		}
	    		catch(Exception e) {
	            	
	        	}
	    		
	        	if(mysid!=null){        		 		
	        		Event ent = CalendarManager.getInstance().getEventDataID(mysid);
	            	if(ent.getId()!=0) {
	            		notificationIntent.putExtra("eventID", mysid);
	        			// FLAG_UPDATE_CURRENT keeps any matching PendingIntent but overwrites its
	        			// extras, so the eventID is always the current one.
	        			contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	                	String tasktitle = "";
	                	if(ent.getTitle()!=null){
	                		// The trailing space separates the title from anything appended after
	                		// it.
	                		tasktitle = ent.getTitle()+" ";
	                		Ticker = ""+ent.getTitle();	                		
	                	}
	                	String taskdesc = "";
	                	// A literal "null" string counts as no description, just like null or
	                	// empty.
	                	if(ent.getDescription()!=null&&!"null".equals(ent.getDescription())&&!"".equals(ent.getDescription())) {
	            			taskdesc = ent.getDescription()+" ";
	            		}
	                	int types = 0;
	                	StringBuffer sb = new StringBuffer();
	                	try {
	                		// A missing or non-numeric type leaves types at 0, so neither the
	                		// shop-data branch nor a type label from a failed lookup applies.
	                		types = Integer.parseInt(ent.getTYPES());
	                	 }
	                	 catch(Exception e){}
	                	// type 2 events carry their content in the shop data fields
	                	if(types!=0&&types==2){
	                		if(ent.getTitle()!=null&&!"".equals(ent.getTitle())){
	                			sb.append(ent.getTitle());
	                			tasktitle = "";
	                		}
	                		if(ent.getEVENT_SHOP_DATA1()!=null&&!"".equals(ent.getEVENT_SHOP_DATA1())){
	                			sb.append(ent.getEVENT_SHOP_DATA1());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA2()!=null&&!"".equals(ent.getEVENT_SHOP_DATA2())){
	                			sb.append(ent.getEVENT_SHOP_DATA2());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA3()!=null&&!"".equals(ent.getEVENT_SHOP_DATA3())){
	                			sb.append(ent.getEVENT_SHOP_DATA3());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA4()!=null&&!"".equals(ent.getEVENT_SHOP_DATA4())){
	                			sb.append(ent.getEVENT_SHOP_DATA4());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA5()!=null&&!"".equals(ent.getEVENT_SHOP_DATA5())){
	                			sb.append(ent.getEVENT_SHOP_DATA5());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA6()!=null&&!"".equals(ent.getEVENT_SHOP_DATA6())){
	                			sb.append(ent.getEVENT_SHOP_DATA6());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA7()!=null&&!"".equals(ent.getEVENT_SHOP_DATA7())){
	                			sb.append(ent.getEVENT_SHOP_DATA7());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA8()!=null&&!"".equals(ent.getEVENT_SHOP_DATA8())){
	                			sb.append(ent.getEVENT_SHOP_DATA8());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA9()!=null&&!"".equals(ent.getEVENT_SHOP_DATA9())){
	                			sb.append(ent.getEVENT_SHOP_DATA9());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA10()!=null&&!"".equals(ent.getEVENT_SHOP_DATA10())){
	                			sb.append(ent.getEVENT_SHOP_DATA10());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA11()!=null&&!"".equals(ent.getEVENT_SHOP_DATA11())){
	                			sb.append(ent.getEVENT_SHOP_DATA11());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA12()!=null&&!"".equals(ent.getEVENT_SHOP_DATA12())){
	                			sb.append(ent.getEVENT_SHOP_DATA12());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA13()!=null&&!"".equals(ent.getEVENT_SHOP_DATA13())){
	                			sb.append(ent.getEVENT_SHOP_DATA13());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA14()!=null&&!"".equals(ent.getEVENT_SHOP_DATA14())){
	                			sb.append(ent.getEVENT_SHOP_DATA14());
	                    	}
	                		if(ent.getEVENT_SHOP_DATA15()!=null&&!"".equals(ent.getEVENT_SHOP_DATA15())){
	                			sb.append(ent.getEVENT_SHOP_DATA15());
	                    	}
	            		}
	            		// The buffer is filled only for type 2 events. When it holds more than one
	            		// character it replaces the description, so a one-character result leaves
	            		// the description in place.
	            		if(sb.toString()!=null&&sb.toString().length()>1){
	            			String shopdesc = sb.toString() + " ";
	            			taskdesc = shopdesc;	
	            		}
	            		String typetext = "";
	                	try {
	            			FindTypeImg converttypes = new FindTypeImg();
	            			// getMenuText maps the type to a string resource id, which
	            			// res.getString resolves. Any failure leaves typetext empty, and the
	            			// title is then just the event title.
	            			int tp = converttypes.getMenuText(types);
	            			typetext = res.getString(tp);
	            			typetext = typetext + " ";
	            		}
	                	catch(Exception e){}
	                	
	                	// For example, type label "Meeting" and title "Lunch" give "Meeting Lunch
	                	// " as the notification title.
	                	ContentTitle = typetext + tasktitle;
	                	ContentText = ContentText + taskdesc;
	            	}
	            }
	        	else {  		
	        		// Without an event id, tapping opens WelcomeActivity, and the title stays the
	        		// welcome string with empty text.
	        		Intent welcomeIntent = new Intent(context, WelcomeActivity.class); 	
	        		 
	            	contentIntent = PendingIntent.getActivity(context, 0, welcomeIntent, PendingIntent.FLAG_UPDATE_CURRENT);       		
	        	}
	
	            Notification.Builder builder = new Notification.Builder(context);
	
	            // Same notification setup as the myday branch, but with the ticker, title and text
	            // computed above.
	            builder.setContentIntent(contentIntent)
	                        .setSmallIcon(R.drawable.knockknock)
	                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.viewloopface))
	                        .setTicker(Ticker)
	                        .setWhen(System.currentTimeMillis())
	                        .setAutoCancel(true)
	                        .setSound(songpath)
	                        .setContentTitle(ContentTitle)
	                        .setContentText(ContentText);
	
	                         Notification notification;
	
	                             notification = builder.getNotification();
	
	                         notification.defaults =  Notification.DEFAULT_VIBRATE;
	                         notification.sound = path;
	                         notification.ledARGB = Color.GREEN;
	                         notification.ledOffMS = 0;
	                         notification.ledOnMS = 1;
	                         notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
	
	            NotificationManager notificationManager = (NotificationManager)
	                   context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	                         // 4. Send the notification.
	            notificationManager.notify(NOTIFY_ID, notification);
            }
    	}
        catch(Exception e) {
        	// Any failure, such as a missing resource or a failed event lookup, is only printed,
        	// and no notification is posted.
        	e.printStackTrace();
        }
    }
}

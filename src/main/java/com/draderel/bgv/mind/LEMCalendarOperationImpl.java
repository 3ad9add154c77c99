/*
 * Applies incoming calendar messages to the local calendar store and tells the user about each one
 * with a status-bar notification. executeOperation turns the operation text into an OperationType
 * and routes it by subtype (event, resp or goods) to a handler. The add and edit handlers first
 * turn the message into an Event with createEventItem, write it through CalendarManager, and then
 * build the notification title and body from the message. The delete, done and shop-state handlers
 * update CalendarManager directly and then notify. All three notification senders post with id 0,
 * so each new notification replaces the one these methods posted before.
 */
package com.draderel.bgv.mind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.Event;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.day.ui.DayEventActivity;
import com.draderel.bgv.day.ui.SingleEventView;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.ui.adapter.FormatContactName;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields. Each call reads the CalendarManager, AccountManager and Application singletons,
 * so an instance keeps no state from one message to the next.
 */
public class LEMCalendarOperationImpl implements LEMCalendarOperation{
	
	/**
	 * Does nothing when the operation is null or is not the exact name of an OperationType
	 * constant. The subtype is compared with equals against the enum names, so a null or unknown
	 * subtype also runs nothing.
	 */
	@Override
	public void executeOperation(ExtMessage msg) {


    	String selectedSubType = msg.getMsgsubtype();
		String operType = msg.getMsgoperation();
		if (operType == null)
			return;
		OperationType currentOperType;
		try
		{
			// valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
			// Catching it turns such a message into a no-op instead of an exception.
			currentOperType = OperationType.valueOf(operType);
		}catch(IllegalArgumentException e)
		{
			return;
		}

		if (MsgSubTypes.event.name().equals(selectedSubType)){

            switch (currentOperType){
			case add: 					addEvent(msg);
										break;
			case delete: 				deleteEvent(msg);
										break;
			case edit: 					editEvent(msg);
										break;
			case done: 					doneEvent(msg);
										break;
			case shopstate:             upShopEvent(msg);
										break;
			case cancel: 				cancelEvent(msg);
										break;
			case read: 					readEvents();
										break;
			default: 					break;
			}
		} else if (MsgSubTypes.resp.name().equals(selectedSubType)){
			switch (currentOperType){
			case add: 					addResp(msg);
										break;
			case delete: 				deleteResp(msg);
										break;
			case edit: 					editResp(msg);
										break;
			default: 					break;
			}
		} else if (MsgSubTypes.goods.name().equals(selectedSubType)){
			switch (currentOperType){
			case add: 					addGoods(msg);
										break;
			case delete: 				deleteGoods(msg);
										break;
			case edit: 					editGoods(msg);
										break;
			default: 					break;
			}
		}

		


	}
	
	
	/**
	 * Stores the message as a new event and posts a "created" notification that opens the event by
	 * its UUID. It then sends a notif / usrleminform / eventrecived message through
	 * CalendarManager.informUsers, carrying the same title and description text.
	 */
	@Override
	public void addEvent(ExtMessage msg) {
		Event event = createEventItem(msg);
		int is_done = 0;
        int firsticon;
		// A missing or non-numeric done flag leaves is_done at 0. For example, "1" gives 1 and
		// "yes" gives 0.
		if(event.getEVENT_IS_DONE()!=null)
		{
			try
			{
				is_done = Integer.parseInt(event.getEVENT_IS_DONE());
			}catch(NumberFormatException e)
			{
				
			}
		}
		
		// Starts from sixteen '0' characters. createEventItem sets the array either to the
		// characters of the message's state or to sixteen zeros, and this loop turns that array
		// back into a string. For example, state "1010" comes back as "1010".
		String EVENT_SHOP_DATASTATE = "0000000000000000";
		char[]         aEVENT_SHOP_DATASTATE = event.getEVENT_SHOP_DATASTATE();
		if(aEVENT_SHOP_DATASTATE.length>0){
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < aEVENT_SHOP_DATASTATE.length; i++) {
		    result.append(aEVENT_SHOP_DATASTATE[i]);
		}
		  EVENT_SHOP_DATASTATE = result.toString();
		}

        // The flag just before ROSTER_USER_RECIVED is false here; editEvent passes true to
        // writeUIDDEvent. The "" + prefix turns a null title or description into the text "null".
        CalendarManager.getInstance().writeUIEvent(null, event.getStartTimeText(), event.getEndTimeText(), event.getTYPE(), event.getTYPES(), "" + event.getTitle(), ""+ event.getDescription(), event.getEVENT_MEET_PLACE() ,
				event.getEVENT_SHOP_DATA1(),event.getEVENT_SHOP_DATA2(),event.getEVENT_SHOP_DATA3(), event.getEVENT_SHOP_DATA4(),event.getEVENT_SHOP_DATA5(),event.getEVENT_SHOP_DATA6(),
				 event.getEVENT_SHOP_DATA7(),event.getEVENT_SHOP_DATA8(),event.getEVENT_SHOP_DATA9(),event.getEVENT_SHOP_DATA10(),event.getEVENT_SHOP_DATA11(),event.getEVENT_SHOP_DATA12(),
				 event.getEVENT_SHOP_DATA13(),event.getEVENT_SHOP_DATA14(),event.getEVENT_SHOP_DATA15(),event.getREMEMBER_TENMIN(),
		 event.getREMEMBER_BEFORE(), event.getREMEMBER_INTIME(), event.getROSTER_USER_ID(),event.getROSTER_USER_VIEWED(),event.getPRYORITY(),
		 event.getEVENT_USER_ID(), is_done,
		 event.getEVENT_IS_DONETIME(), event.getUGMT(),   event.getUUID(),EVENT_SHOP_DATASTATE,event.getROSTER_USER_NAME(),false,event.getROSTER_USER_RECIVED());


		int created = R.string.event_view_created;
		int icon = R.drawable.viewloopface;
		String tasktitle = "";
		if(msg.getTitle()!=null)
			tasktitle = msg.getTitle() + " ";
		String taskdesc = "";
		StringBuffer sb = new StringBuffer();
		// The description is used only when it is non-null, not empty and not the four-letter text
		// "null".
		if(msg.getDescription()!=null && !"null".equals(msg.getDescription()) && !"".equals(msg.getDescription()))
			taskdesc = msg.getDescription() + " ";
		if(msg.getTYPES()!=null)
		{
			int eventtype = 0;
			String types = msg.getTYPES(); 
			try
			{
				eventtype = Integer.parseInt(types);
			}catch(Exception e)
			{
				
			}
			// For shop events (TYPES parses to 2), the body becomes the title followed by the
			// first five non-empty shop items, each ending in " \n". The title line is then
			// cleared. For example, title "Market" with items "milk" and "bread" builds
			// "Marketmilk \nbread \n".
			if(eventtype == 2/*shop*/)
					{

					if(msg.getTitle()!=null && !"".equals(msg.getTitle()))
						{
						sb.append(msg.getTitle());
						tasktitle = "";
						}
					if(msg.getEVENT_SHOP_DATA1()!=null && !"".equals(msg.getEVENT_SHOP_DATA1()))
						 sb.append(msg.getEVENT_SHOP_DATA1()).append(" \n");
					 if(msg.getEVENT_SHOP_DATA2()!=null && !"".equals(msg.getEVENT_SHOP_DATA2()))
						 sb.append(msg.getEVENT_SHOP_DATA2()).append(" \n");
					 if(msg.getEVENT_SHOP_DATA3()!=null && !"".equals(msg.getEVENT_SHOP_DATA3()))
						 sb.append(msg.getEVENT_SHOP_DATA3()).append(" \n");
					 if(msg.getEVENT_SHOP_DATA4()!=null && !"".equals(msg.getEVENT_SHOP_DATA4()))
						 sb.append(msg.getEVENT_SHOP_DATA4()).append(" \n");
					 if(msg.getEVENT_SHOP_DATA5()!=null && !"".equals(msg.getEVENT_SHOP_DATA5()))
						 sb.append(msg.getEVENT_SHOP_DATA5()).append(" \n");
					}
		}
		// toString never returns null, so only the length test decides. Builder text of two or
		// more characters replaces the plain description, but a lone one-character title does not.
		if(sb.toString()!=null && sb.toString().length()>1)
		{
			String shopdesc = sb.toString() + " ";
			taskdesc = shopdesc;
		}
		 firsticon = R.drawable.menu_event_icon;
		// The notification body is the start time text, a newline, and then either the description
		// or the shop list.
		sendNewEventNotifyMessage(firsticon,"",created,icon, tasktitle , msg.getStartTimeText() +"\n" + taskdesc, msg.getUUID());

		LoadDateUtils timeutils = new LoadDateUtils();
		// Arguments are positional and most are empty strings. The filled ones are the event user
		// id, the message data, the UUID, the literal kinds, the title and description built
		// above, TYPE and TYPES, the roster id, UGMT, the roster name and a fresh done time from
		// LoadDateUtils.
		CalendarManager.getInstance().informUsers(msg.getEVENT_USER_ID(), msg.getData(), msg.getUUID(), "notif", "",
				"usrleminform", "eventrecived", "", "", "", "", 
				"", 
				"",
				"", "", tasktitle , taskdesc ,"", "", "", "",   "", "", msg.getTYPE(), msg.getTYPES(), "", "", "", "",  "", 
				"", "", "", "", "", "", "", "", "", "", "", "",  "", "",   msg.getROSTER_USER_ID() , "", "",
				msg.getEVENT_USER_ID(), "", "", msg.getUGMT(),  msg.getUUID(), "", msg.getROSTER_USER_NAME(),timeutils.getNewDoneTime());

		
		
	}

	/**
	 * Acts only when the message carries a UUID. The local copy is removed only when the event's
	 * owner differs from the current user id. A delete notification naming the sender is shown for
	 * every message that has a UUID, whether or not anything was removed.
	 */
	@Override
	public void deleteEvent(ExtMessage msg) {


        String tocleare;
        int delete, icon, firsticon;


		if(msg.getUUID()!=null)
		{
			List<String> list = new ArrayList<String>();
			try
			{
				// Keeps the last account in the loop and takes the text before the first '/' as
				// the user id, the same way getEventUserId does. For example, "user@host/res"
				// gives "user@host".
				String accountgr = null; 
				String USER_ID_NAME = "";
				for (String account : AccountManager.getInstance().getAllAccounts())
					accountgr = account;
				if(accountgr!=null){
					
					USER_ID_NAME = accountgr.split("/")[0];
				}
				
			
			
			// Events owned by this user are left in place. With no account, USER_ID_NAME stays
			// empty, so any owner id other than the empty string, including null, leads to
			// removal.
			if(!USER_ID_NAME.equals(msg.getEVENT_USER_ID()))
			{
				String roster = "";
				String isdone = "";
		      list.add(msg.getUUID());
	        try
		        {
		        	roster = msg.getROSTER_USER_ID();
		        	if(roster!=null && !"".equals(roster))
		        	{
		        		// A non-empty roster id is converted with getMashineName before it is used
		        		// for removal. A null or empty roster id is passed on unchanged.
		        		FormatContactName df = new FormatContactName();
		        		roster =  df.getMashineName(roster);
		        	}
		        	isdone = msg.getEVENT_IS_DONE();
		        }catch(Exception e)
		        {
		        	
		        }

		      
		        CalendarManager.getInstance().removeEXTERNALEvent(list,msg.getStartDay(), roster, isdone);
		      
		        
			}
			}catch(Exception e)
			{
				
			}

				delete = R.string.notify_delete_event;
				// The sender text is trimmed and each '#' is replaced by '@'. For example, "
				// user#host " becomes "user@host", which is then shown as the notification body.
				tocleare = msg.getSender().trim().replace("#", "@");
		        icon = R.drawable.denytask;
		        firsticon = R.drawable.denytask;
		        // Unlike the other notifications, this one opens the day view and carries no event
		        // UUID.
		        sendDeleteNotifyMessage(firsticon,"",delete, icon ,msg.getTitle(), "" + tocleare); 
		}
		
	
	}

	/**
	 * Converts the message the same way addEvent does, but writes through writeUIDDEvent with the
	 * flag set to true. It posts the edit string with the edit icon and does not call informUsers.
	 */
	@Override
	public void editEvent(ExtMessage msg) {


        String tasktitle;
        int edit, icon, firsticon;
		Event event = createEventItem(msg);
		int is_done = 0;
		if(event.getEVENT_IS_DONE()!=null)
		{
			try
			{
				is_done = Integer.parseInt(event.getEVENT_IS_DONE());
			}catch(NumberFormatException e)
			{

			}
		}

		String EVENT_SHOP_DATASTATE = "0000000000000000";
		char[]         aEVENT_SHOP_DATASTATE = event.getEVENT_SHOP_DATASTATE();
		if(aEVENT_SHOP_DATASTATE.length>0){
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < aEVENT_SHOP_DATASTATE.length; i++) {
		    result.append(aEVENT_SHOP_DATASTATE[i]);
		}
		  EVENT_SHOP_DATASTATE = result.toString();
		}


		CalendarManager.getInstance().writeUIDDEvent(null, event.getStartTimeText(), event.getEndTimeText(), event.getTYPE(), event.getTYPES(), "" + event.getTitle(),
				""+ event.getDescription(), event.getEVENT_MEET_PLACE() ,
				event.getEVENT_SHOP_DATA1(),event.getEVENT_SHOP_DATA2(),event.getEVENT_SHOP_DATA3(),
				event.getEVENT_SHOP_DATA4(),event.getEVENT_SHOP_DATA5(),event.getEVENT_SHOP_DATA6(),
				 event.getEVENT_SHOP_DATA7(),event.getEVENT_SHOP_DATA8(),event.getEVENT_SHOP_DATA9(),event.getEVENT_SHOP_DATA10(),event.getEVENT_SHOP_DATA11(),
				 event.getEVENT_SHOP_DATA12(),
				 event.getEVENT_SHOP_DATA13(),event.getEVENT_SHOP_DATA14(),event.getEVENT_SHOP_DATA15(),event.getREMEMBER_TENMIN(),
		 event.getREMEMBER_BEFORE(), event.getREMEMBER_INTIME(), event.getROSTER_USER_ID(),
		 event.getROSTER_USER_VIEWED(),event.getPRYORITY(), event.getEVENT_USER_ID(), is_done ,
		 event.getEVENT_IS_DONETIME(), event.getUGMT(),   event.getUUID(), EVENT_SHOP_DATASTATE ,event.getROSTER_USER_NAME(),true,event.getROSTER_USER_RECIVED());


				edit = R.string.notify_edit_event;
		        icon = R.drawable.viewloopface;
				tasktitle = "";
				if(msg.getTitle()!=null)
					tasktitle = msg.getTitle() + " ";
				String taskdesc = "";
				StringBuffer sb = new StringBuffer();
				if(msg.getDescription()!=null && !"null".equals(msg.getDescription()) && !"".equals(msg.getDescription()))
					taskdesc = msg.getDescription() + " ";
				if(msg.getTYPES()!=null)
				{
					int eventtype = 0;
					String types = msg.getTYPES();
					try
					{
						eventtype = Integer.parseInt(types);
					}catch(Exception e)
					{

					}
					if(eventtype == 2/*shop*/)
					{

						if(msg.getTitle()!=null && !"".equals(msg.getTitle()))
						{
							sb.append(msg.getTitle());
							tasktitle = "";
						}
						if(msg.getEVENT_SHOP_DATA1()!=null && !"".equals(msg.getEVENT_SHOP_DATA1()))
							sb.append(msg.getEVENT_SHOP_DATA1()).append(" \n");
						if(msg.getEVENT_SHOP_DATA2()!=null && !"".equals(msg.getEVENT_SHOP_DATA2()))
							sb.append(msg.getEVENT_SHOP_DATA2()).append(" \n");
						if(msg.getEVENT_SHOP_DATA3()!=null && !"".equals(msg.getEVENT_SHOP_DATA3()))
							sb.append(msg.getEVENT_SHOP_DATA3()).append(" \n");
						if(msg.getEVENT_SHOP_DATA4()!=null && !"".equals(msg.getEVENT_SHOP_DATA4()))
							sb.append(msg.getEVENT_SHOP_DATA4()).append(" \n");
						if(msg.getEVENT_SHOP_DATA5()!=null && !"".equals(msg.getEVENT_SHOP_DATA5()))
							sb.append(msg.getEVENT_SHOP_DATA5()).append(" \n");
					}
				}
				if(sb.toString()!=null && sb.toString().length()>1)
				{
					String shopdesc = sb.toString() + " ";
					taskdesc = shopdesc;
				}
				 firsticon = R.drawable.editeventbtn;
				sendNewEventNotifyMessage(firsticon,"",edit,icon, tasktitle , msg.getStartTimeText() +"\n" + taskdesc, msg.getUUID());



	}

	@Override
	public void readEvents() {

	}

	@Override
	public void addResp(ExtMessage msg) {

	}

	@Override
	public void deleteResp(ExtMessage msg) {

	}

	@Override
	public void editResp(ExtMessage msg) {

	}

	@Override
	public void addGoods(ExtMessage msg) {

	}

	@Override
	public void deleteGoods(ExtMessage msg) {

	}

	@Override
	public void editGoods(ExtMessage msg) {

	}
	
	/**
	 * Each name is matched exactly against the message's subtype string in executeOperation.
	 */
	private enum MsgSubTypes{
		event,
		resp,
		goods
	}


	private void cancelEvent(ExtMessage msg) {
		
	}


    /**
     * Saves the message's shop state string for the UUID, then posts a purchase notification whose
     * body is the sender address. When msgdata is exactly "iproduct", msgvalue picks the name
     * shown after the purchase text: 0 gives the event title and 1 to 15 give the matching shop
     * item.
     */
    private void upShopEvent(ExtMessage msg) {


        String tocleare,title = "", isshop,iproduct;
        int purchase, icon, firsticon;


		CalendarManager.getInstance().upDateEXTERNALShopState(msg.getUUID(), msg.getEVENT_SHOP_DATASTATE());


		 purchase = R.string.notify_buy_event;
		 tocleare = msg.getSender().trim().replace("#", "@");

		 // The comparison is isshop.equals(iproduct), so a null msgdata simply fails the test and
		 // the title stays empty.
		 isshop = "iproduct";
		 iproduct = msg.getMsgdata();
		 title = "";
		 if(isshop.equals(iproduct))
		     {
			 int k = -1;


			  String pvalue = msg.getMsgvalue();


			 try
		     {
				 // A non-numeric value keeps k at -1, giving an empty title. For example, "3"
				 // selects EVENT_SHOP_DATA3, while "16" matches no branch and leaves the title
				 // empty.
				 k = Integer.parseInt(pvalue);
			}catch(Exception e)
			{
			}
		  
		 if(k == -1)
           title = "";
          else 
           if(k == 0)
           {
       	    title = msg.getTitle();
           }else
            if(k == 1)
            {
        	   title = msg.getEVENT_SHOP_DATA1();
            }else
               if(k == 2)
               {
            	   title = msg.getEVENT_SHOP_DATA2(); 
               }else
            	  if(k == 3)
                  {
               	    title = msg.getEVENT_SHOP_DATA3(); 
                  }else
               	     if(k == 4)
                     {
                 	  title = msg.getEVENT_SHOP_DATA4(); 
                     }else
               	        if(k == 5)
                        {
                    	   title = msg.getEVENT_SHOP_DATA5(); 
                        }else
                        	if(k == 6)
                            {
                        	     title = msg.getEVENT_SHOP_DATA6(); 
                            }else
                            	 if(k == 7)
                                 {
                      	           title = msg.getEVENT_SHOP_DATA7(); 
                                 }else
                            	   if(k == 8)
                                   {
                            	        title = msg.getEVENT_SHOP_DATA8(); 
                                   }else
                                	    if(k == 9)
                                        {
                                   	     title = msg.getEVENT_SHOP_DATA9(); 
                                        }else
                                          if(k == 10)
                                        {
                                   	     title = msg.getEVENT_SHOP_DATA10(); 
                                        }else
                                           if(k == 11)
                                        {
                                    	  title = msg.getEVENT_SHOP_DATA11(); 
                                        }else 
                                          if(k == 12)
                                        {
                                   	      title = msg.getEVENT_SHOP_DATA12(); 
                                        }else 
                                           if(k == 13)
                                          {
                                    	     title = msg.getEVENT_SHOP_DATA13(); 
                                          }else 
                                            if(k == 14)
                                          {
                                        	title = msg.getEVENT_SHOP_DATA14(); 
                                          }else 
                                             if(k == 15)
                                           {
                                       	     title = msg.getEVENT_SHOP_DATA15(); 
                                           }}
		 icon = R.drawable.icons_about_pplus;
	     firsticon = R.drawable.icons_about_pplus;
		 // The "" + prefix turns a null item into the text "null" in the notification title.
		 sendNewEventNotifyMessage(firsticon,"",purchase, icon ,"" +  title, tocleare, msg.getUUID());
		}

    /**
     * Marks the event done in storage using the message's done time and start day, then posts a
     * done notification that opens the event.
     */
    private void doneEvent(ExtMessage msg) {


        String tocleare,to;
        int done, icon, firsticon;
		to = msg.getSender().trim();
        
	    // The trimmed sender is stored before '#' is replaced, so storage receives the raw form
	    // and only the notification body shows '@'.
	    CalendarManager.getInstance().upDateEXTERNALDoneState(msg.getUUID(), msg.getEVENT_IS_DONETIME(), msg.getStartDay(), to);
		

          done = R.string.notify_done_event;
		  tocleare = to.replace("#", "@");
          icon = R.drawable.allowtask;
          firsticon = R.drawable.allowtask;
          sendNewEventNotifyMessage(firsticon,"",done, icon ,"" +  msg.getTitle(), tocleare, msg.getUUID());


		}
	
	/**
	 * Builds an Event from the message, reading both time texts in the "yyyy-MM-dd HH:mm:ss" form
	 * as a Julian day plus an hour and minute. The id is always 0 and allDay is always false.
	 */
	public Event createEventItem(ExtMessage msg)
	{
		 LoadDateUtils dateutils = new LoadDateUtils();
		 Event 		  eventItem = new Event();
		 eventItem.setTitle(msg.getTitle());
		 eventItem.setDescription(msg.getDescription());
		 eventItem.setColor(-4954187);
		 int sid = 0;
		 String startDayfromBD = msg.getStartTimeText();
		 String endDayfromBD = msg.getEndTimeText();
		 int startDay = dateutils.calcJulianDay(startDayfromBD, "yyyy-MM-dd HH:mm:ss");
		 int    endDay = dateutils.calcJulianDay(endDayfromBD, "yyyy-MM-dd HH:mm:ss");
		 // The hour and minute are read from indexes 3 and 4 of getTime's result. A shorter array
		 // throws ArrayIndexOutOfBoundsException here.
		 int[] startArrtime = dateutils.getTime(startDayfromBD);
		 int[] endArrtime = dateutils.getTime(endDayfromBD);
		 int hrs = startArrtime[3];
		 int mins = startArrtime[4];
		 int endhrs = endArrtime[3];
		 int endmins = endArrtime[4];
		 Time          starttime = new Time();
		 // The Julian day is set before the hour and minute because setJulianDay resets the time
		 // of day to midnight. The Time objects use the device's default zone, since none is
		 // given.
		 starttime.setJulianDay(startDay);
		 starttime.hour = hrs;
 		 starttime.minute = mins;
 		 Time          endtime = new Time();
		 endtime.setJulianDay(endDay);
		 endtime.hour = endhrs;
 		 endtime.minute = endmins;
		
		 eventItem.setId(sid);
	     eventItem.setAllDay(false);
	     eventItem.setStartDay(startDay);
	     // Start and end are minutes from midnight, and the end is one minute less. For example,
	     // 10:30 to 11:00 gives a start of 630 and an end of 659.
	     eventItem.setStartTime(hrs * 60 + mins);
	     eventItem.setStartMillis(starttime.toMillis(false));
	     eventItem.setEndDay(endDay);
	     eventItem.setEndTime(endhrs * 60 + endmins - 1);
	     eventItem.setEndMillis(endtime.toMillis(false));
	     eventItem.setStartTimeText(startDayfromBD);
	     eventItem.setEndTimeText(endDayfromBD);
	     
	     String currentType = msg.getTYPES();
	     eventItem.setTYPE(msg.getTYPE());
	     eventItem.setTYPES(currentType);

	     
	     int eventtype = 0;
	     try
	     {
	    	 // The parsed type decides which optional fields are copied: 7 copies the meeting
	    	 // place and 2 copies all fifteen shop items. Any other or unparseable TYPES copies
	    	 // neither, leaving those fields as Event sets them.
	    	 eventtype = Integer.parseInt(currentType);
	    		}catch(Exception e)
	     {
	    		 
	     }
	  
	  if(eventtype == 7/*meet*/)
	     eventItem.setEVENT_MEET_PLACE(msg.getEVENT_MEET_PLACE());
	  if(eventtype == 2/*shop*/)
	  {
	   eventItem.setEVENT_SHOP_DATA1(msg.getEVENT_SHOP_DATA1());
	   eventItem.setEVENT_SHOP_DATA2(msg.getEVENT_SHOP_DATA2());
	   eventItem.setEVENT_SHOP_DATA3(msg.getEVENT_SHOP_DATA3());
	   eventItem.setEVENT_SHOP_DATA4(msg.getEVENT_SHOP_DATA4());
	   eventItem.setEVENT_SHOP_DATA5(msg.getEVENT_SHOP_DATA5());
	   
	   eventItem.setEVENT_SHOP_DATA6(msg.getEVENT_SHOP_DATA6());
	   eventItem.setEVENT_SHOP_DATA7(msg.getEVENT_SHOP_DATA7());
	   eventItem.setEVENT_SHOP_DATA8(msg.getEVENT_SHOP_DATA8());
	   eventItem.setEVENT_SHOP_DATA9(msg.getEVENT_SHOP_DATA9());
	   eventItem.setEVENT_SHOP_DATA10(msg.getEVENT_SHOP_DATA10());
	   eventItem.setEVENT_SHOP_DATA11(msg.getEVENT_SHOP_DATA11());
	   eventItem.setEVENT_SHOP_DATA12(msg.getEVENT_SHOP_DATA12());
	   eventItem.setEVENT_SHOP_DATA13(msg.getEVENT_SHOP_DATA13());
	   eventItem.setEVENT_SHOP_DATA14(msg.getEVENT_SHOP_DATA14());
	   eventItem.setEVENT_SHOP_DATA15(msg.getEVENT_SHOP_DATA15());
	  }
	   eventItem.setREMEMBER_TENMIN(msg.getREMEMBER_TENMIN());
	   eventItem.setREMEMBER_BEFORE(msg.getREMEMBER_BEFORE());
	   eventItem.setREMEMBER_INTIME(msg.getREMEMBER_INTIME());
	   eventItem.setROSTER_USER_ID(msg.getROSTER_USER_ID());
	   eventItem.setROSTER_USER_VIEWED(msg.getROSTER_USER_VIEWED());
	   eventItem.setPRYORITY(msg.getPRYORITY());
	   eventItem.setEVENT_USER_ID(msg.getEVENT_USER_ID());
	   eventItem.setEVENT_IS_DONE(msg.getEVENT_IS_DONE());
	   eventItem.setEVENT_IS_DONETIME(msg.getEVENT_IS_DONETIME());
	   eventItem.setUGMT(msg.getUGMT());
	   eventItem.setUUID(msg.getUUID());
	   
	   String state = msg.getEVENT_SHOP_DATASTATE();
       // A null state, or one of at most one character, is replaced by sixteen '0's. For example,
       // "1" becomes sixteen zeros, while "10" stays a two-element array.
       if (state != null && state.length() > 1) {
           char[] ary = state.toCharArray();
           eventItem.setEVENT_SHOP_DATASTATE(ary);
       } else {
           eventItem.setEVENT_SHOP_DATASTATE(new char[]{'0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0'});
       }

	   eventItem.setROSTER_USER_NAME(msg.getROSTER_USER_NAME());

	   eventItem.setROSTER_USER_RECIVED(msg.getROSTER_USER_RECIVED());

	   return eventItem;
	}
	
	 /**
	  * Builds and posts the same kind of notification as sendNewEventNotifyMessage, but uses the
	  * platform overlay drawable as the status-bar icon.
	  */
	 public void sendBigStyleMessage(String alarm_header_title,int sysstring, int sysicon, String titletext, String desc, String uuid)
 	{         
 		Context mcontext = Application.getInstance().getApplicationContext();
 	    NotificationManager mManager = (NotificationManager) mcontext.getSystemService(mcontext.NOTIFICATION_SERVICE);
 	    String addtext = mcontext.getString(sysstring);
 	    int icon = android.R.drawable.ic_notification_overlay;
 	    CharSequence tickerText =    Application.getInstance().getString(sysstring);
 	    long when = System.currentTimeMillis();
 	    Notification notification = new Notification();
 	    notification.icon=icon;
 	    notification.tickerText = tickerText;
 	    notification.when = when;
 	    // The LED blinks green, two seconds on and two off, with the default sound, vibration and
 	    // lights. FLAG_AUTO_CANCEL removes the notification when it is tapped, and FLAG_NO_CLEAR
 	    // keeps clear-all from removing it.
 	    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
 	    notification.ledARGB = Color.GREEN;
 	    notification.ledOnMS = 2000;
 	    notification.ledOffMS = 2000;	
 	    notification.defaults |= Notification.DEFAULT_SOUND;
 	    notification.defaults |= Notification.DEFAULT_VIBRATE;
 	    notification.flags |= Notification.FLAG_NO_CLEAR;
 	    notification.flags |= Notification.FLAG_AUTO_CANCEL; 
 	    notification.defaults |= Notification.DEFAULT_LIGHTS;
		

		Intent intent1 = new Intent(mcontext, SingleEventView.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent1.putExtra("eventUUID",  uuid);
		// Request code 0 with FLAG_UPDATE_CURRENT means a new notification for the same activity
		// updates the extras of the existing PendingIntent, so the eventUUID always belongs to the
		// latest event.
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity( mcontext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(mcontext.getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image, sysicon);
        // The layout title is the resource string, a space and titletext. The body is desc, where
        // "" + turns a null into "null".
        contentView.setTextViewText(R.id.title, "" + addtext + " " + titletext);
        contentView.setTextViewText(R.id.text, ""+desc);


    	 	notification.contentView = contentView;

		notification.contentIntent =  pendingNotificationIntent;
		   // Id 0 is shared by all three senders here, so posting replaces the notification any of
		   // them showed before.
		   mManager.notify(0,notification);
 
 	     
 	}

    /**
     * Used for the add, edit, done and shop-state messages. firsticon is the status-bar icon and
     * sysicon fills the image slot of the custom layout. Tapping the notification opens
     * SingleEventView with the eventUUID extra.
     */
    public void sendNewEventNotifyMessage(int firsticon, String alarm_header_title, int sysstring, int sysicon, String titletext, String desc
            , String uuid)
 	{
 		Context mcontext = Application.getInstance().getApplicationContext();
 	    NotificationManager mManager = (NotificationManager) mcontext.getSystemService(mcontext.NOTIFICATION_SERVICE);
 	    String addtext = mcontext.getString(sysstring);
 	    CharSequence tickerText =    Application.getInstance().getString(sysstring);
 	    long when = System.currentTimeMillis();
 	    Notification notification = new Notification();
 	    notification.icon=firsticon;
 	    notification.tickerText = tickerText;
 	    notification.when = when;
 	    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
 	    notification.ledARGB = Color.GREEN;
 	    notification.ledOnMS = 2000;
 	    notification.ledOffMS = 2000;
 	
 	    notification.defaults |= Notification.DEFAULT_SOUND;
 	    notification.defaults |= Notification.DEFAULT_VIBRATE;
 	    notification.flags |= Notification.FLAG_NO_CLEAR;
 	    notification.flags |= Notification.FLAG_AUTO_CANCEL; 
 	    notification.defaults |= Notification.DEFAULT_LIGHTS;
		

		Intent intent1 = new Intent(mcontext, SingleEventView.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent1.putExtra("eventUUID",  uuid);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity( mcontext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(mcontext.getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image, sysicon);
        contentView.setTextViewText(R.id.title, "" + addtext + " " + titletext);
        contentView.setTextViewText(R.id.text, ""+desc);


    	 	notification.contentView = contentView;

		notification.contentIntent =  pendingNotificationIntent;
		   mManager.notify(0,notification);
 
 	     
 	}
    
    /**
     * Returns the text before the first '/' of the last account AccountManager lists, or an empty
     * string when there are no accounts.
     */
    public String getEventUserId()
    {
	String USER_ID_NAME = "";
		  String accountgr = null; 
		  for (String account : AccountManager.getInstance().getAllAccounts())
			  accountgr = account;
		   if(accountgr!=null){
			    
			     USER_ID_NAME = accountgr.split("/")[0];
		        }
		   return USER_ID_NAME;
    }
    /**
     * Uses the same LED, sound, vibration and flag settings as the other senders. Tapping it opens
     * DayEventActivity with no extras, and desc is shown as the body.
     */
    public void sendDeleteNotifyMessage(int firsticon , String alarm_header_title,int sysstring, int sysicon, String titletext, String desc)
 	{
 		Context mcontext = Application.getInstance().getApplicationContext();
 	    NotificationManager mManager = (NotificationManager) mcontext.getSystemService(mcontext.NOTIFICATION_SERVICE);
 	    String addtext = mcontext.getString(sysstring);
 	    CharSequence tickerText =    Application.getInstance().getString(sysstring);
 	    long when = System.currentTimeMillis();
 	    Notification notification = new Notification();
 	    notification.icon=firsticon;
 	    notification.tickerText = tickerText;
 	    notification.when = when;
 	    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
 	    notification.ledARGB = Color.GREEN;
 	    notification.ledOnMS = 2000;
 	    notification.ledOffMS = 2000;	
 	    notification.defaults |= Notification.DEFAULT_SOUND;
 	    notification.defaults |= Notification.DEFAULT_VIBRATE;
 	    notification.flags |= Notification.FLAG_NO_CLEAR;
 	    notification.flags |= Notification.FLAG_AUTO_CANCEL; 
 	    notification.defaults |= Notification.DEFAULT_LIGHTS;
		

		Intent intent1 = new Intent(mcontext, DayEventActivity.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
	
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity( mcontext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT );
        RemoteViews contentView = new RemoteViews(mcontext.getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image, sysicon);
        contentView.setTextViewText(R.id.title, "" + addtext + " " + titletext);
        contentView.setTextViewText(R.id.text, ""+desc);


    	 	notification.contentView = contentView;

		notification.contentIntent =  pendingNotificationIntent;
		   mManager.notify(0,notification);
 
 	     
 	}
}

/*
 * CalendarManager is a single shared object that sits between callers and the local calendar
 * tables (CalendarTable, MyDayTable, CalendarCountTable, RegTable) and the server message channel.
 * Read methods open a cursor, turn each row into an Event, MyDay or CalendarCounter through the
 * create*Item helpers, and close the cursor before returning. Write methods change event rows,
 * then adjust two derived tallies: per-day incomplete/complete counts in CalendarCountTable and
 * per-user job counts in StoreJobsMap. For changes made on this device, they also build an XML
 * payload with CreateEventXML, Base64-encode its UTF-8 bytes and send it to AddGlobal.TOSERVER
 * under the last listed account. Most of these methods hand their work to
 * application.runInBackground, so they return before the database write or the send has happened.
 */
package com.draderel.bgv;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;

import com.draderel.bgv.day.adapter.utils.AddGlobal;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.draderel.bgv.day.adapter.utils.TimeJmenager;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.entity.NestedMap;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.ui.adapter.FormatContactName;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CalendarManager {
    private static final String VIEW_TAG = "CalendarManager";
    /**
     * Built once in the static block below and never replaced, so every getInstance call returns
     * the same object, including the calls made from inside this class.
     */
    private final static CalendarManager instance;
    private final Application application;
    private final NestedMap<Event> rtEvents;
    /**
     * Fallback shop item state of sixteen '0' characters. createEventItem gives this same array
     * object to every event whose stored state is null or shorter than two characters.
     */
    private char[] EVENT_SHOP_DATASTATE = {'0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0'};


    static {
       // Creating the instance and registering it with Application happen together, once, when the
       // class is first loaded.
       instance = new CalendarManager();
        Application.getInstance().addManager(instance);
    }

    /**
     * The Application reference is taken once here, and the runInBackground calls below all go
     * through it. rtEvents starts empty.
     */
    private CalendarManager() {
        application = Application.getInstance();
        this.rtEvents = new NestedMap<>();
	}

    public static CalendarManager getInstance() {
        return instance;
    }

    /**
     * Read-only view over the values in rtEvents. Callers cannot add or remove through it, but
     * later puts into rtEvents are visible through the same view.
     */
    public Collection<Event> getContacts() {
        return Collections.unmodifiableCollection(rtEvents.values());
    }

    /**
     * Two-level lookup. addMMMEvent fills the first key with the event title and the second with
     * its location, so pass those values in the same order.
     */
    public Event getEvent(String account, String user) {
        return rtEvents.get(account, user);
    }

    /**
     * Keys come from toString on the title and location, so a null title or location throws
     * NullPointerException. Two events with the same title and location share one slot, and the
     * later one replaces the earlier.
     */
    void addMMMEvent(Event event) {
            rtEvents.put(event.getTitle().toString(), event.getLocation().toString(), event);
    }

    /**
     * Stores the event in rtEvents and also records it with the given name in the caller's map, so
     * the caller can tell which events this pass added.
     */
    private void addEvent(Event event, String name, Map<Event, String> addedContacts) {
        addMMMEvent(event);
        addedContacts.put(event, name);
    }

    /**
     * Maps each MyDay row's UUID to its 1-based row position. If a UUID appears twice, the later
     * position overwrites the earlier one, so the map can hold fewer entries than rows were read.
     * Any exception is printed and whatever was collected so far is returned.
     */
    public HashMap<String,Integer> listAllMayDay() {
        HashMap<String,Integer> list = new HashMap<String,Integer>();
        try {
            Cursor cursor = MyDayTable.getInstance().listAll();

            try {
                // The counter t is the next position to hand out. After the 200th row is stored, t
                // becomes 201 and the loop stops, so at most 200 rows are read.
                int t = 1;
                if (cursor.moveToFirst()) {
                    do {
                        String uuid = MyDayTable.getUUID(cursor);
                        String key = uuid;
                        int value = t++;
                        list.put(key,value);
                        if (t > 200) break;
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Collects every MyDay row stored under the given UUID, in the order the table query returns
     * them. Any exception is printed and the list built so far is returned, which is empty if the
     * query itself failed.
     */
    public List<MyDay> getDayByUUID(String muuid) {
        List<MyDay> list = new ArrayList<MyDay>();
        try {
            Cursor cursor = MyDayTable.getInstance().getEventFromUUID(muuid);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        MyDay item = new MyDay();
                        // createMyDayItem reads only the current cursor row, so each pass of the
                        // loop yields the row moveToNext has just reached.
                        MyDay dayEvent = createMyDayItem(cursor);
                        list.add(dayEvent);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //get Today Day:

    public List<MyDay> getMyDay() {
        MyDay ent;
        List<MyDay> eventlist = new ArrayList<MyDay>();
        // Unlike the UUID lookup above, this method has no catch, so a failure while reading a row
        // propagates to the caller once the finally block has closed the cursor.
        Cursor cr = MyDayTable.getInstance().getToday();
        try {
            // moveToFirst is only attempted when the cursor reports at least one row, so a day
            // with no rows gives an empty list.
            if (cr.getCount() > 0) {
                if (cr != null  && cr.moveToFirst()) {
                    do
                    {
                        final MyDay dcm = createMyDayItem(cr);
                        ent = dcm;
                        eventlist.add(ent);

                    } while (cr.moveToNext());
                }
            }
        } finally {
            cr.close();
        }
        cr.close();
        return eventlist;
    }

    /**
     * Runs synchronously on the caller's thread and passes every argument unchanged to
     * MyDayTable.add. Nothing is sent to the server and no counters change.
     */
    public void saveMayDay(Long id, String timebegin, String timeend, String action, String actiontext, String MON,
                          String TUE, String WED, String THU, String FRI, String SAT, String SUN , String type,
                          String UUID, String UGMT, String EVENT_INSERTED_TIME) {

        MyDayTable.getInstance().add(id,timebegin,timeend,action,actiontext,MON,TUE,WED,THU,FRI,SAT,SUN,
                type,UUID,UGMT,EVENT_INSERTED_TIME);

    }

    /**
     * Same argument order as saveMayDay but goes to MyDayTable.update. It is also synchronous and
     * does no messaging or counting.
     */
    public void updateMayDay(Long id, String timebegin, String timeend, String action, String actiontext, String MON,
                           String TUE, String WED, String THU, String FRI, String SAT, String SUN , String type,
                           String UUID, String UGMT, String EVENT_INSERTED_TIME) {
        MyDayTable.getInstance().update(id,timebegin,timeend,action,actiontext,MON,TUE, WED, THU, FRI, SAT, SUN,
                type,UUID,UGMT,EVENT_INSERTED_TIME);
    }

    /**
     * Never returns null. With no matching row the result is a fresh empty Event, and with several
     * rows each one replaces the previous, so the last row wins.
     */
    public Event getEventDataID(String sids) {
        Event event = new Event();
        Cursor cursor = CalendarTable.getInstance().getEventFromID(sids);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Every row is fully mapped even though only the final mapping is kept.
                    event = createEventItem(cursor);
                } while (cursor.moveToNext());
            }

        }  finally  {
            cursor.close();
        }
        cursor.close();
        return event;
    }

    /**
     * Same last-row-wins rule as getEventDataID, but the lookup is by UUID. When nothing matches,
     * an empty Event comes back.
     */
    public Event getEventDataUUID(String sids) {
        Event event = new Event();
        Cursor cursor = CalendarTable.getInstance().getEventFromUUID(sids);
        try {
            if (cursor.moveToFirst()) {
                do {
                    event = createEventItem(cursor);
                } while (cursor.moveToNext());
            }

        }  finally  {
            cursor.close();
        }
        cursor.close();
        return event;
    }


    /**
     * Maps the cursor's current row without moving the cursor. The id column is read as text and
     * parsed, so a non-numeric id throws NumberFormatException to the caller.
     */
    public MyDay createMyDayItem(Cursor cursor) {

        MyDay cal = new MyDay();
        // The parsed id becomes the MyDay id. The remaining fields are copied as the MyDayTable
        // accessors return them.
        int sid = Integer.parseInt(MyDayTable.getIDS(cursor));
        cal.setId(sid);
        cal.setTimebegin(MyDayTable.getTimebegin(cursor));
        cal.setTimeend(MyDayTable.getTimeend(cursor));
        cal.setAction(MyDayTable.getAction(cursor));
        cal.setActiontext(MyDayTable.getActionText(cursor));
        cal.setType(MyDayTable.getType(cursor));
        cal.setEVENT_INSERTED_TIME(MyDayTable.getEVENT_INSERTED_TIME(cursor));
        cal.setUUID(MyDayTable.getUUID(cursor));
        cal.setUGMT(MyDayTable.getUGMT(cursor));

        return cal;
    }

    /**
     * Counter rows carry the day as separate YEAR, MONTH and DAY fields plus FULLDATE and
     * JULIANDATE. The write paths below locate a row by one of these keys and then rewrite all
     * fields with only the two counts changed.
     */
    public CalendarCounter createCounterItem(Cursor cursor) {

        CalendarCounter calCounter = new CalendarCounter();
        // As with createMyDayItem, the id is stored as text and parsed. A bad value throws before
        // any other field is read.
        int sid = Integer.parseInt(CalendarCountTable.getIDS(cursor));
        calCounter.setId(sid);
        calCounter.setYEAR(CalendarCountTable.getYEAR(cursor));
        calCounter.setMONTH(CalendarCountTable.getMONTH(cursor));
        calCounter.setDAY(CalendarCountTable.getDAY(cursor));
        calCounter.setFULLDATE(CalendarCountTable.getFULLDATE(cursor));
        calCounter.setJULIANDATE(CalendarCountTable.getJULIANDATE(cursor));
        calCounter.setINCOMPLETE(CalendarCountTable.getINCOMPLETE(cursor));
        calCounter.setCOMPLETE(CalendarCountTable.getCOMPLETE(cursor));
        calCounter.setSCORE(CalendarCountTable.getSCORE(cursor));

        return calCounter;
    }







    /**
     * Builds a display-ready Event from the current CalendarTable row. Stored start and end
     * strings become Julian day numbers, minute-of-day values, epoch milliseconds and "HH:mm"
     * labels, and type-specific fields are filled only for the matching TYPES code.
     */
    public Event createEventItem(Cursor cursor) {
        LoadDateUtils dateutils = new LoadDateUtils();
        //temporar colors:
        Event eventItem = new Event();
        eventItem.setTitle(CalendarTable.getTITLE(cursor));
        eventItem.setDescription(CalendarTable.getDESC(cursor));
        // The colour is the same fixed value for every event and does not come from the row.
        eventItem.setColor(-4954187);

        //get DataBase dates:
        int sid = Integer.parseInt(CalendarTable.getIDS(cursor));

        // Start and end are stored as text and must match the "yyyy-MM-dd HH:mm:ss" pattern passed
        // to calcJulianDay below.
        String startDayfromBD = CalendarTable.getSTART(cursor);
        String endDayfromBD = CalendarTable.getEND(cursor);
        // DBDate keeps the raw stored start string, so later code can match against the database
        // form without rebuilding it.
        eventItem.setDBDate(startDayfromBD);

        //Here we have Events timemills to Julians:
        int startDay = dateutils.calcJulianDay(startDayfromBD,"yyyy-MM-dd HH:mm:ss");
        // The end day is computed separately, so an event can span several Julian days when END
        // falls on a later date than START.
        int endDay = dateutils.calcJulianDay(endDayfromBD, "yyyy-MM-dd HH:mm:ss");
        String monthdate = dateutils.getFormDateBaseToUser(startDayfromBD);
        eventItem.setListDate(monthdate);
        //get time from DB
        int[] startArrtime = dateutils.getTime(startDayfromBD);
        int[] endArrtime = dateutils.getTime(endDayfromBD);
        // Indexes 3 and 4 of the array returned by getTime are taken as hour and minute for both
        // the start and end strings.
        int hrs = startArrtime[3];
        int mins = startArrtime[4];
        int endhrs = endArrtime[3];
        int endmins = endArrtime[4];

        Time starttime = new Time();
        // setJulianDay sets the Time to midnight of that day, so hour and minute have to be
        // assigned afterwards. Setting them first would let setJulianDay overwrite them.
        starttime.setJulianDay(startDay);
        starttime.hour = hrs;
        starttime.minute = mins;

        Time endtime = new Time();
        endtime.setJulianDay(endDay);
        endtime.hour = endhrs;
        endtime.minute = endmins;

        eventItem.setId(sid);
        //Temporar IsAllDay False
        eventItem.setAllDay(false);
        eventItem.setStartDay(startDay);
        // Start time is minutes since midnight. For example, 09:30 gives 9*60+30 = 570.
        eventItem.setStartTime(hrs*60 + mins);
        eventItem.setStartMillis(starttime.toMillis(false));
        eventItem.setEndDay(endDay);
        // End time is one minute before the stored end. For example, 10:00 gives 10*60+0-1 = 599,
        // while EndTimeText below still shows "10:00".
        eventItem.setEndTime(endhrs*60 + endmins-1);
        eventItem.setEndMillis(endtime.toMillis(false));

        //get android start time text:
        eventItem.setStartTimeText(String.format("%02d",hrs)+":"+String.format("%02d",mins));
        // Both labels are zero-padded to two digits, so hour 9 and minute 5 give "09:05".
        eventItem.setEndTimeText(String.format("%02d",endhrs)+":"+String.format("%02d",endmins));

        String currentType = CalendarTable.getTYPES(cursor);
        // If TYPES is null or not a number, the parse fails silently and eventtype stays 0, so
        // neither the meet-place nor the shop branch below runs.
        int eventtype = 0;
        try {
            eventtype = Integer.parseInt(currentType);
        }catch (Exception e) {

        }

        //golobali datae:
        //TYPE Global. like a birthday etc.
        eventItem.setTYPE(CalendarTable.getTYPE(cursor));
        //TYPES type Day like a meet:
        eventItem.setTYPES(currentType);

        //depend to TYPES you can have STATS fields:
        //7 is a meet event, it carries the meet place.
        if (eventtype == 7 ) {
            // Only type 7 rows load the meet place. Other types leave it as a new Event has it.
            eventItem.setEVENT_MEET_PLACE(CalendarTable.getEVENT_MEET_PLACE(cursor));
        }

        //2 is a shop day with up to 15 items.
        if (eventtype == 2 ) {
            // Only type 2 rows load the fifteen shop item texts, one column per item.
            eventItem.setEVENT_SHOP_DATA1(CalendarTable.getEVENT_SHOP_DATA1(cursor));
            eventItem.setEVENT_SHOP_DATA2(CalendarTable.getEVENT_SHOP_DATA2(cursor));
            eventItem.setEVENT_SHOP_DATA3(CalendarTable.getEVENT_SHOP_DATA3(cursor));
            eventItem.setEVENT_SHOP_DATA4(CalendarTable.getEVENT_SHOP_DATA4(cursor));
            eventItem.setEVENT_SHOP_DATA5(CalendarTable.getEVENT_SHOP_DATA5(cursor));
            eventItem.setEVENT_SHOP_DATA6(CalendarTable.getEVENT_SHOP_DATA6(cursor));
            eventItem.setEVENT_SHOP_DATA7(CalendarTable.getEVENT_SHOP_DATA7(cursor));
            eventItem.setEVENT_SHOP_DATA8(CalendarTable.getEVENT_SHOP_DATA8(cursor));
            eventItem.setEVENT_SHOP_DATA9(CalendarTable.getEVENT_SHOP_DATA9(cursor));
            eventItem.setEVENT_SHOP_DATA10(CalendarTable.getEVENT_SHOP_DATA10(cursor));
            eventItem.setEVENT_SHOP_DATA11(CalendarTable.getEVENT_SHOP_DATA11(cursor));
            eventItem.setEVENT_SHOP_DATA12(CalendarTable.getEVENT_SHOP_DATA12(cursor));
            eventItem.setEVENT_SHOP_DATA13(CalendarTable.getEVENT_SHOP_DATA13(cursor));
            eventItem.setEVENT_SHOP_DATA14(CalendarTable.getEVENT_SHOP_DATA14(cursor));
            eventItem.setEVENT_SHOP_DATA15(CalendarTable.getEVENT_SHOP_DATA15(cursor));
        }

        //Text time to accions:

        eventItem.setREMEMBER_TENMIN(CalendarTable.getREMEMBER_TENMIN(cursor));
        // Reminder, roster, priority, done and identity fields are copied for every type,
        // unchanged from the row.
        eventItem.setREMEMBER_BEFORE(CalendarTable.getREMEMBER_BEFORE(cursor));
        eventItem.setREMEMBER_INTIME(CalendarTable.getREMEMBER_INTIME(cursor));
        eventItem.setROSTER_USER_ID(CalendarTable.getROSTER(cursor));
        eventItem.setROSTER_USER_VIEWED(CalendarTable.getROSTER_USER_VIEWED(cursor));
        eventItem.setPRYORITY(CalendarTable.getPRYORITY(cursor));
        eventItem.setEVENT_USER_ID(CalendarTable.getEVENT_USER_ID(cursor));
        eventItem.setEVENT_IS_DONE(CalendarTable.getEVENT_IS_DONE(cursor));
        eventItem.setEVENT_IS_DONETIME(CalendarTable.getEVENT_IS_DONETIME(cursor));
        eventItem.setUGMT(CalendarTable.getUGMT(cursor));
        eventItem.setUUID(CalendarTable.getUUID(cursor));

        // A stored state of two or more characters becomes the event's per-item state array as
        // stored. A null, empty or one-character value falls back to the shared sixteen-'0'
        // default.
        String state = CalendarTable.getEVENT_SHOP_DATASTATE(cursor);
        if (state != null) {
            if (state.length() > 1) {
                char[] ary = state.toCharArray();
                eventItem.setEVENT_SHOP_DATASTATE(ary);
                StringBuilder builder = new StringBuilder();
                int i = 0;
                for (char s : ary) {
                    builder.append(s);
                    i++;
                }
            } else {
                // This branch and the one below pass the same field object, so every event given
                // the default shares one array.
                eventItem.setEVENT_SHOP_DATASTATE(EVENT_SHOP_DATASTATE);
            }
        } else {
            eventItem.setEVENT_SHOP_DATASTATE(EVENT_SHOP_DATASTATE);
        }


        // These last three fields are copied for every row, whatever its type.
        eventItem.setROSTER_USER_NAME(CalendarTable.getROSTER_USER_NAME(cursor));
        eventItem.setROSTER_USER_RECIVED(CalendarTable.getROSTER_USER_RECIVED(cursor));
        eventItem.setEVENT_INSERTED_TIME(CalendarTable.getEVENT_INSERTED_TIME(cursor));
        return eventItem;
    }

    /**
     * Queues an "add" (or "edit" when mthisIsEditEvent is true) calendar message describing the
     * event and returns at once. The message carries a done flag of "0" and empty viewed,
     * done-time and received fields, while the other values come from the arguments.
     */
    public void sendEventToServer(final Long id, final String START, final String END, final String TYPE, final String TYPES,
                                  final String EVENT_ALL_TITLE, final String EVENT_ALL_DESC, final String EVENT_MEET_PLACE,
                                  final String EVENT_SHOP_DATA1, final String EVENT_SHOP_DATA2, final String EVENT_SHOP_DATA3,
                                  final String EVENT_SHOP_DATA4, final String EVENT_SHOP_DATA5, final String EVENT_SHOP_DATA6,
                                  final String EVENT_SHOP_DATA7, final String EVENT_SHOP_DATA8, final String EVENT_SHOP_DATA9,
                                  final String EVENT_SHOP_DATA10, final String EVENT_SHOP_DATA11, final String EVENT_SHOP_DATA12,
                                  final String EVENT_SHOP_DATA13, final String EVENT_SHOP_DATA14, final String EVENT_SHOP_DATA15, final String REMEMBER_TENMIN, final String REMEMBER_BEFORE,
                                  final String REMEMBER_INTIME, final String ROSTER_USER_ID,final  String ROSTER_USER_VIEWED,final String PRYORITY,
                                  final String EVENT_USER_ID,final int EVENT_IS_DONE,final String EVENT_IS_DONETIME,final String UGMT, final String UUID, final String EVENT_SHOP_DATASTATE, final String mresponsbiltextname, final boolean mthisIsEditEvent, final String ROSTER_USER_RECIVED)  {

        // All work, including the account lookup and XML building, runs on the background path, so
        // the arguments are final to be captured by the Runnable.
        application.runInBackground(new Runnable() {
            @Override
            public void run() {
                String accountgr = "";
                // The loop leaves accountgr as the last account returned. With no accounts it
                // stays "", and the message is then sent under an empty account name.
                for (String account : AccountManager.getInstance().getAllAccounts()) {
                    accountgr = account;
                }

                // getUserName cuts at the first "@", so "user@host/res" becomes "user". The
                // recipient is derived the same way from the roster user id.
                String username = getUserName(accountgr);
                String recipient = getUserName(ROSTER_USER_ID);
                final CreateEventXML createinput = new CreateEventXML();
                String sendertext = username;
                String recipienttext = recipient;
                // datatext holds the pattern string itself, not a formatted date.
                String datatext = "yyyy-MM-dd HH:mm:ss";
                String sysidtext = UUID;
                String msgtypetext = "calendar";
                String msgsubtypetext = "event";
                String msgoperationtext = "add";
                // The operation is the only thing that tells the receiver whether this is a new
                // event or a change to one with the same UUID.
                if (mthisIsEditEvent)  msgoperationtext = "edit";
                String msgdatatext = "";
                String msgvaluetext = "";
                String firstNametext = "";
                String middletext  = "";
                String lastnametext = "";
                String emailtext = "";
                String phonetext = "";
                // START and END go into both the time-text fields and the day fields, unchanged.
                String startTimeTexttext = START;
                String endTimeTexttext = END;
                String titletext = EVENT_ALL_TITLE;
                String descriptiontext = EVENT_ALL_DESC;
                // All-day, organizer and guests-can-modify go out as fixed values for every event
                // sent this way.
                String allDaytext = "0";
                String organizertext = "0";
                String guestsCanModifytext = "1";
                String colortext = ""; //leter keys
                String startDaytext = START;
                String endDaytext = END;
                String TYPEtext = TYPE;
                String TYPEStext  = TYPES;
                String EVENT_MEET_PLACEtext = EVENT_MEET_PLACE;
                String EVENT_SHOP_DATA1text = EVENT_SHOP_DATA1;
                String EVENT_SHOP_DATA2text = EVENT_SHOP_DATA2;
                String EVENT_SHOP_DATA3text = EVENT_SHOP_DATA3;
                String EVENT_SHOP_DATA4text = EVENT_SHOP_DATA4;
                String EVENT_SHOP_DATA5text = EVENT_SHOP_DATA5;
                String EVENT_SHOP_DATA6text = EVENT_SHOP_DATA6;
                String EVENT_SHOP_DATA7text = EVENT_SHOP_DATA7;
                String EVENT_SHOP_DATA8text = EVENT_SHOP_DATA8;
                String EVENT_SHOP_DATA9text = EVENT_SHOP_DATA9;
                String EVENT_SHOP_DATA10text = EVENT_SHOP_DATA10;
                String EVENT_SHOP_DATA11text = EVENT_SHOP_DATA11;
                String EVENT_SHOP_DATA12text = EVENT_SHOP_DATA12;
                String EVENT_SHOP_DATA13text = EVENT_SHOP_DATA13;
                String EVENT_SHOP_DATA14text = EVENT_SHOP_DATA14;
                String EVENT_SHOP_DATA15text = EVENT_SHOP_DATA15;
                String REMEMBER_TENMINtext = REMEMBER_TENMIN;
                String REMEMBER_BEFOREtext = REMEMBER_BEFORE;
                String REMEMBER_INTIMEtext = REMEMBER_INTIME;
                // The roster slot carries the stripped recipient name, not the raw ROSTER_USER_ID.
                String ROSTER_USER_IDtext = recipient;
                String ROSTER_USER_VIEWEDtext = "";
                String PRYORITYtext = PRYORITY;
                // The event user slot is the stripped sender name rather than the EVENT_USER_ID
                // argument.
                String EVENT_USER_IDtext = username;
                String EVENT_IS_DONEtext = "0";
                String EVENT_IS_DONETIMEtext = "";
                String UGMTtext = UGMT;
                String UUIDtext = UUID;
                String EVENT_SHOP_DATASTATEtext = EVENT_SHOP_DATASTATE;
                String ROSTER_USER_NAMEtext = mresponsbiltextname;
                String ROSTER_USER_RECIVEDtext = "";

                // getXML takes purely positional string arguments, so the order here must line up
                // with its parameter list exactly. One shifted value would put data in the wrong
                // field.
                String msg = createinput.getXML(sendertext, recipienttext, datatext, sysidtext, msgtypetext,
                        msgsubtypetext, msgoperationtext, msgdatatext, msgvaluetext, firstNametext,
                        middletext, lastnametext, emailtext, phonetext, startTimeTexttext, endTimeTexttext,
                        titletext, descriptiontext, allDaytext, organizertext, guestsCanModifytext,
                        colortext, startDaytext, endDaytext, TYPEtext, TYPEStext, EVENT_MEET_PLACEtext,
                        EVENT_SHOP_DATA1text, EVENT_SHOP_DATA2text, EVENT_SHOP_DATA3text, EVENT_SHOP_DATA4text, EVENT_SHOP_DATA5text, EVENT_SHOP_DATA6text,
                        EVENT_SHOP_DATA7text, EVENT_SHOP_DATA8text, EVENT_SHOP_DATA9text, EVENT_SHOP_DATA10text, EVENT_SHOP_DATA11text, EVENT_SHOP_DATA12text,
                        EVENT_SHOP_DATA13text, EVENT_SHOP_DATA14text, EVENT_SHOP_DATA15text, REMEMBER_TENMINtext, REMEMBER_BEFOREtext, REMEMBER_INTIMEtext,
                        ROSTER_USER_IDtext, ROSTER_USER_VIEWEDtext, PRYORITYtext, EVENT_USER_IDtext, EVENT_IS_DONEtext, EVENT_IS_DONETIMEtext,
                        UGMTtext, UUIDtext, EVENT_SHOP_DATASTATEtext, ROSTER_USER_NAMEtext, ROSTER_USER_RECIVEDtext);

                try {
                    // Java platforms always support UTF-8, so the catch is not expected to run. If
                    // it did, msg would go out as plain XML.
                    byte[] bytes = msg.getBytes("UTF-8");
                    msg = Base64.encodeBytes(bytes);
                } catch (
                        UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                // The UUID parameter hides the java.util.UUID import inside this method, so the
                // class is named in full. The message id is random on every send and unrelated to
                // the event UUID.
                String messageid = java.util.UUID.randomUUID().toString();
                // AddGlobal.TOSERVER is the destination for every calendar message built in this
                // class.
                MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER,msg,messageid);
            }
        });
    }

    /**
     * Returns the first two values from CalendarTable.getRosterEvents for the roster user. If
     * anything throws, such as a null result or an array shorter than two, the result is reset to
     * {0, 0} even if index 0 had already been copied.
     */
    public int[] getChatRosterEvents (String mROSTER_USER_ID) {
        int INCOMPLETE = 0;
        int COMPLETE = 0;
        int[] ymd = new int[]{INCOMPLETE, COMPLETE };
        try {
            // Index 0 and index 1 are copied into a fresh array, so later changes to the returned
            // array do not reach localymd.
            int[] localymd = CalendarTable.getInstance().getRosterEvents(mROSTER_USER_ID);
            ymd[0] = localymd[0];
            ymd[1] = localymd[1];

        } catch (Exception e) {
            e.printStackTrace();
            // The array is rebuilt here instead of reusing ymd, so a failure partway through the
            // copy still returns exactly {0, 0}.
            ymd = new int[]{INCOMPLETE, COMPLETE };
        }


        return ymd;
    }


    /**
     * Returns the part before the first "@", so "user@host" becomes "user". A name without "@" is
     * returned unchanged. A null name makes contains throw, which is caught, so null is returned.
     */
    public String getUserName(String name) {
        String username;
        username = name;
        try {
            // indexOf is taken on username, which at this point still equals name, so both refer
            // to the same string.
            if (name.contains("@")) {
                int index = username.indexOf("@");
                username = username.substring(0, index);
            }
        } catch (Exception e) {

        }
        return username;
    }

    /**
     * Returns {incomplete, complete} for one counter row. With no row it returns {0, 0} from the
     * new int[2]. With several rows the last one wins.
     */
    public int[] getDayCountEvents(String YEAR, String MONTH, String DAY) {
        int[] ymd = new int[2];
        Cursor cursor = CalendarCountTable.getInstance().getYearMonthDay(YEAR, MONTH, DAY);
        try {
            if (cursor.moveToFirst()) {
                do
                {
                    int INCOMPLETE = CalendarCountTable.getINCOMPLETE(cursor);
                    int COMPLETE = CalendarCountTable.getCOMPLETE(cursor);

                    // The order is INCOMPLETE then COMPLETE, the same order as getChatRosterEvents
                    // and getDayComptStatus.
                    ymd = new int[]{INCOMPLETE, COMPLETE };
                } while (cursor.moveToNext());
            }
        }  finally  {
            cursor.close();
        }
        cursor.close();
        return ymd;
    }

    /**
     * Builds a per-day map for one month plus one summary entry. Day keys are YEAR + MONTH + the
     * day number without padding. For example, MONTH "03" and day 7 give a key ending in "037",
     * and day 17 gives one ending in "0317".
     */
    public HashMap<String, int[]> getCountEvents(String YEAR, String MONTH) {
        int INCOMPLETE;
        int COMPLETE;
        int totalINCOMPLETE = 0;
        int totalCOMPLETE = 0;
        HashMap<String, int[]> map = new HashMap<String, int[]>();
        Cursor cursor = CalendarCountTable.getInstance().getYEARMONTH(YEAR, MONTH);
        try {
            if (cursor.moveToFirst()) {
                do
                {
                    int day = CalendarCountTable.getDAY(cursor);
                    INCOMPLETE = CalendarCountTable.getINCOMPLETE(cursor);
                    COMPLETE = CalendarCountTable.getCOMPLETE(cursor);
                    int[] ymd = new int[]{INCOMPLETE, COMPLETE };
                    String monthd;
                    try {
                        // Because the day is not zero-padded, callers must build lookup keys the
                        // same way, concatenating the raw int day.
                        monthd = YEAR + MONTH + day;
                        map.put(monthd, ymd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The running totals include every row, so the summary holds the month's sums.
                    // For example, days {2, 1} and {0, 3} give {2, 4}.
                    totalINCOMPLETE = totalINCOMPLETE + INCOMPLETE;
                    totalCOMPLETE = totalCOMPLETE + COMPLETE;
                } while (cursor.moveToNext());
            }
        }  finally  {
            cursor.close();
        }
        cursor.close();
        int[] ymds = new int[]{totalINCOMPLETE, totalCOMPLETE };
        String monthd;
        // The summary key is MONTH + "100", for example "03100", with no YEAR prefix. No day
        // number reaches 100, so it never collides with a three-digit day suffix.
        monthd = MONTH + "100";
        map.put(monthd, ymds);
        return map;
    }

    /**
     * Marks a local event done, updates the tallies, and notifies the event's creator. It returns
     * immediately, and all steps run in order on the background path.
     */
    public void upDateDoneEventState(final Long id, final String ROSTER_USER_ID, final String EVENT_USER_ID,
                                     final String EVENT_IS_DONE, final String EVENT_IS_DONETIME, final int julianStartDay,
                                     final String UUID, final String EVENT_ALL_TITLE, final String EVENT_ALL_DESC) {
        application.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The event row is updated first, so later reads see the new done state even if
                // the steps below fail.
                CalendarTable.getInstance().upDateState(id, ROSTER_USER_ID, EVENT_USER_ID, EVENT_IS_DONE, EVENT_IS_DONETIME);
                try {

                    FormatContactName fm = new FormatContactName();
                    // The roster user id is converted with getMashineName before StoreJobsMap is
                    // touched. That is the same key form allUserJobs uses. Any failure here is
                    // ignored, and the counter update still runs.
                    String mROSTER_USER_ID = fm.getMashineName(ROSTER_USER_ID);
                        StoreJobsMap.updateUserJobs(mROSTER_USER_ID, -1);

                } catch (Exception e) {

                }


                //update count table.
                Cursor cr = CalendarCountTable.getInstance().getFromJULIANDATE(julianStartDay);

                try {
                    // When no counter row exists for julianStartDay, nothing is written. This path
                    // only edits existing rows and never creates one.
                    if (cr.getCount() > 0) {
                        if (cr != null  && cr.moveToFirst()) {


                            do
                            {
                                // Each matching counter row moves one event from incomplete to
                                // complete. For example, {3, 1} becomes {2, 2}.
                                CalendarCounter count = createCounterItem(cr);


                                int cpl = count.getCOMPLETE();
                                cpl++;
                                int incpl = count.getINCOMPLETE();
                                incpl--;
                                // Incomplete is floored at 0, so {0, 1} becomes {0, 2} and never
                                // goes negative.
                                if (incpl < 0) incpl = 0;

                                // The row is rewritten in full by its id, with every unchanged
                                // field passed back as text from the mapped counter.
                                CalendarCountTable.getInstance().write(count.getId(),
                                        ""+count.getYEAR(), ""+count.getMONTH(), ""+count.getDAY(),
                                        ""+count.getFULLDATE(), ""+count.getJULIANDATE(),
                                        ""+incpl, ""+cpl, ""+count.getSCORE());

                            } while (cr.moveToNext());
                        }
                    }

                } finally {
                    cr.close();
                }
                cr.close();

                // Sender resolution is the same as in sendEventToServer: the last account, cut at
                // "@".
                String accountgr = "";
                for (String account : AccountManager.getInstance().getAllAccounts()) {
                    accountgr = account;
                }
                String username = getUserName(accountgr);
                // For a done notice, the recipient is the event's creator (EVENT_USER_ID), not the
                // roster user.
                String recipient = getUserName(EVENT_USER_ID);
                final CreateEventXML createinput = new CreateEventXML();
                String sendertext = username;
                String recipienttext = recipient;
                String datatext = "yyyy-MM-dd HH:mm:ss";
                String sysidtext = UUID;
                String msgtypetext = "calendar";
                String msgsubtypetext = "event";
                // The "done" operation carries only identity, title, description, start day and
                // the done fields. Everything else is sent empty.
                String msgoperationtext = "done";
                String msgdatatext = "";
                String msgvaluetext = "";
                String firstNametext = "";
                String middletext  = "";
                String lastnametext = "";
                String emailtext = "";
                String phonetext = "";
                String startTimeTexttext = "";
                String endTimeTexttext = "";
                String titletext = EVENT_ALL_TITLE;
                String descriptiontext = EVENT_ALL_DESC;
                String allDaytext = "";
                String organizertext = "";
                String guestsCanModifytext = "";
                String colortext = ""; //leter keys
                // The start day is sent as the Julian day number in text form, not as a date
                // string.
                String startDaytext = ""+julianStartDay;
                String endDaytext = "";
                String TYPEtext = "";
                String TYPEStext  = "";
                String EVENT_MEET_PLACEtext = "";
                String EVENT_SHOP_DATA1text = "";
                String EVENT_SHOP_DATA2text = "";
                String EVENT_SHOP_DATA3text = "";
                String EVENT_SHOP_DATA4text = "";
                String EVENT_SHOP_DATA5text = "";
                String EVENT_SHOP_DATA6text = "";
                String EVENT_SHOP_DATA7text = "";
                String EVENT_SHOP_DATA8text = "";
                String EVENT_SHOP_DATA9text = "";
                String EVENT_SHOP_DATA10text = "";
                String EVENT_SHOP_DATA11text = "";
                String EVENT_SHOP_DATA12text = "";
                String EVENT_SHOP_DATA13text = "";
                String EVENT_SHOP_DATA14text = "";
                String EVENT_SHOP_DATA15text = "";
                String REMEMBER_TENMINtext = "";
                String REMEMBER_BEFOREtext = "";
                String REMEMBER_INTIMEtext = "";
                String ROSTER_USER_IDtext = recipient;
                String ROSTER_USER_VIEWEDtext = "";
                String PRYORITYtext = "";
                String EVENT_USER_IDtext = username;
                // The done flag and time are passed through from the arguments as given.
                String EVENT_IS_DONEtext = EVENT_IS_DONE;
                String EVENT_IS_DONETIMEtext = EVENT_IS_DONETIME;
                String UGMTtext = "";
                String UUIDtext = UUID;
                String EVENT_SHOP_DATASTATEtext = "";
                String ROSTER_USER_NAMEtext = "";
                String ROSTER_USER_RECIVEDtext = "";

                String msg = createinput.getXML(sendertext, recipienttext, datatext, sysidtext, msgtypetext,
                        msgsubtypetext, msgoperationtext, msgdatatext, msgvaluetext, firstNametext,
                        middletext, lastnametext, emailtext, phonetext, startTimeTexttext, endTimeTexttext,
                        titletext, descriptiontext, allDaytext, organizertext, guestsCanModifytext,
                        colortext, startDaytext, endDaytext, TYPEtext, TYPEStext, EVENT_MEET_PLACEtext,
                        EVENT_SHOP_DATA1text, EVENT_SHOP_DATA2text, EVENT_SHOP_DATA3text, EVENT_SHOP_DATA4text, EVENT_SHOP_DATA5text, EVENT_SHOP_DATA6text,
                        EVENT_SHOP_DATA7text, EVENT_SHOP_DATA8text, EVENT_SHOP_DATA9text, EVENT_SHOP_DATA10text, EVENT_SHOP_DATA11text, EVENT_SHOP_DATA12text,
                        EVENT_SHOP_DATA13text, EVENT_SHOP_DATA14text, EVENT_SHOP_DATA15text, REMEMBER_TENMINtext, REMEMBER_BEFOREtext, REMEMBER_INTIMEtext,
                        ROSTER_USER_IDtext, ROSTER_USER_VIEWEDtext, PRYORITYtext, EVENT_USER_IDtext, EVENT_IS_DONEtext, EVENT_IS_DONETIMEtext,
                        UGMTtext, UUIDtext, EVENT_SHOP_DATASTATEtext, ROSTER_USER_NAMEtext, ROSTER_USER_RECIVEDtext);

                try {
                    byte[] bytes = msg.getBytes("UTF-8");
                    msg = Base64.encodeBytes(bytes);
                } catch (
                        UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                String messageid = java.util.UUID.randomUUID().toString();
                MessageManager.getInstance().sendMessage(accountgr,AddGlobal.TOSERVER,msg,messageid);
            }
        });
    }
    // [0] not done count, [1] done count for the day.
    public int[] getDayComptStatus(Date dateFrom) {
        // The date is formatted to "yyyy-MM-dd" and counted twice, once for done "1" and once for
        // not done "0".
        String splitdateTemplate = "yyyy-MM-dd";
        int[] ymd;
        // Each query's first row, column 0, holds a count, so exactly one row is expected from
        // each countDayIsDone cursor.
        Cursor nCount = CalendarTable.getInstance().countDayIsDone(DateFormat.format(splitdateTemplate, dateFrom).toString(),"1");
        nCount.moveToFirst();
        int COMPLETE = nCount.getInt(0);
        nCount.close();

        Cursor mCount = CalendarTable.getInstance().countDayIsDone(DateFormat.format(splitdateTemplate, dateFrom).toString(),"0");
        mCount.moveToFirst();
        int INCOMPLETE = mCount.getInt(0);
        mCount.close();

        ymd = new int[]{INCOMPLETE, COMPLETE};

        return ymd;
    }

    /**
     * Applies a done state reported from elsewhere to the local event with this UUID. Nothing
     * happens unless UUID is non-null and at least two characters long. No message is sent back.
     */
    public void upDateEXTERNALDoneState(final String UUID,final String EVENT_IS_DONETIME,final String ULLDATE, final String sender) {
        if (UUID != null) {
            if (UUID.length() > 1) {
                application.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The done flag is always set to "1" on this path, together with the done
                        // time that was received.
                        CalendarTable.getInstance().upDateEXTERNALState(UUID, "1", EVENT_IS_DONETIME);
                        int iu = 0;
                        try {
                            // ULLDATE is parsed as a Julian day. A non-numeric value leaves iu at
                            // 0, and the counter lookup is then made for day 0.
                            iu = Integer.parseInt(ULLDATE);
                        } catch (Exception e) {
                        }
                        try {

                            FormatContactName fm = new FormatContactName();
                            String mROSTER_USER_ID = fm.getMashineName(sender);
                            // The job count being lowered is the sender's, after converting it to
                            // its machine-name form.
                            StoreJobsMap.updateUserJobs(mROSTER_USER_ID, -1);

                        } catch (Exception e) {

                        }

                        // The counter change is the same as in upDateDoneEventState: incomplete
                        // down by one (floored at 0), complete up by one, and only for rows that
                        // already exist.
                        Cursor cr = CalendarCountTable.getInstance().getFromJULIANDATE(iu);
                        try {
                            if (cr.getCount() > 0) {
                                if (cr != null && cr.moveToFirst()) {


                                    do {
                                        CalendarCounter count = createCounterItem(cr);


                                        int cpl = count.getCOMPLETE();
                                        cpl++;
                                        int incpl = count.getINCOMPLETE();
                                        incpl--;
                                        if (incpl < 0) incpl = 0;

                                        CalendarCountTable.getInstance().write(count.getId(),
                                                "" + count.getYEAR(), "" + count.getMONTH(), "" + count.getDAY(),
                                                "" + count.getFULLDATE(), "" + count.getJULIANDATE(),
                                                "" + incpl, "" + cpl, "" + count.getSCORE());

                                    } while (cr.moveToNext());
                                }
                            }

                        } finally {
                            cr.close();
                        }
                        cr.close();

                    }
                });

            }
        }
    }

    /**
     * Stores a viewed state received for the event with this UUID. A null or one-character UUID is
     * ignored, and the update itself runs in the background.
     */
    public void upDateEXTERNALViewedState(final String UUID, final String ROSTER_USER_VIEWED) {
        if (UUID != null) {
            if (UUID.length() > 1) {
                application.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        CalendarTable.getInstance().upDateEXTERNALViewedState(UUID, ROSTER_USER_VIEWED);
                    }
                });
            }
        }
    }

    /**
     * Same guard and background path as the viewed update, but for the received state.
     */
    public void upDateEXTERNALRecivedState(final String UUID, final String ROSTER_USER_RECIVED) {
        if (UUID != null) {
            if (UUID.length() > 1) {
                application.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        CalendarTable.getInstance().upDateEXTERNALRecivedState(UUID, ROSTER_USER_RECIVED);
                    }
                });
            }
        }
    }

    /**
     * Stores the per-item shop state for a local event and tells the other party which item
     * changed. The character array is first joined into one string, so {'1','0','0'} is stored as
     * "100".
     */
    public void upDateShopState(final Event ent, final char[] lEVENT_SHOP_DATASTATE, final int iproduct) {
        StringBuffer result = new StringBuffer();
        // A null array throws NullPointerException here on the caller's thread, before anything is
        // queued.
        for (int i = 0; i < lEVENT_SHOP_DATASTATE.length; i++) {
            result.append(lEVENT_SHOP_DATASTATE[i]);
        }
        final String state = result.toString();

        if (state != null) {
            // A state of zero or one character is neither stored nor sent.
            if (state.length() > 1) {
                application.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The row is found by the event's numeric id, unlike the external path,
                        // which uses the UUID.
                        long id = ent.getId();
                            CalendarTable.getInstance().upDateShopState(id, state);

                            // The recipient is whichever side of the event is not the current
                            // user, as decided by getHoIsRecipient.
                            String recipientIs = getHoIsRecipient(ent);
                            String msgtypetext = "calendar";
                            String msgsubtypetext = "event";
                            String msgoperationtext = "shopstate";


                            //send inform message.
                        String EVENT_SHOP_DATA1text = "";
                        String EVENT_SHOP_DATA2text = "";
                        String EVENT_SHOP_DATA3text = "";
                        String EVENT_SHOP_DATA4text = "";
                        String EVENT_SHOP_DATA5text = "";
                        String EVENT_SHOP_DATA6text = "";
                        String EVENT_SHOP_DATA7text = "";
                        String EVENT_SHOP_DATA8text = "";
                        String EVENT_SHOP_DATA9text = "";
                        String EVENT_SHOP_DATA10text = "";
                        String EVENT_SHOP_DATA11text = "";
                        String EVENT_SHOP_DATA12text = "";
                        String EVENT_SHOP_DATA13text = "";
                        String EVENT_SHOP_DATA14text = "";
                        String EVENT_SHOP_DATA15text = "";

                        // Only the shop text for item iproduct (1 to 15) is filled in. For
                        // example, iproduct 4 sends EVENT_SHOP_DATA4 and leaves the rest empty,
                        // and a value outside 1 to 15 leaves all fifteen empty.
                        if (iproduct == 1) {
                            EVENT_SHOP_DATA1text = ent.getEVENT_SHOP_DATA1();
                        } else if (iproduct == 2) {
                            EVENT_SHOP_DATA2text = ent.getEVENT_SHOP_DATA2();
                        } else if (iproduct == 3) {
                            EVENT_SHOP_DATA3text = ent.getEVENT_SHOP_DATA3();
                        } else if (iproduct == 4) {
                            EVENT_SHOP_DATA4text = ent.getEVENT_SHOP_DATA4();
                        } else if (iproduct == 5) {
                            EVENT_SHOP_DATA5text = ent.getEVENT_SHOP_DATA5();
                        } else if (iproduct == 6) {
                            EVENT_SHOP_DATA6text = ent.getEVENT_SHOP_DATA6();
                        } else if (iproduct == 7) {
                            EVENT_SHOP_DATA7text = ent.getEVENT_SHOP_DATA7();
                        } else if (iproduct == 8) {
                            EVENT_SHOP_DATA8text = ent.getEVENT_SHOP_DATA8();
                        } else if (iproduct == 9) {
                            EVENT_SHOP_DATA9text = ent.getEVENT_SHOP_DATA9();
                        } else if (iproduct == 10) {
                            EVENT_SHOP_DATA10text = ent.getEVENT_SHOP_DATA10();
                        } else if (iproduct == 11) {
                            EVENT_SHOP_DATA11text = ent.getEVENT_SHOP_DATA11();
                        } else if (iproduct == 12) {
                            EVENT_SHOP_DATA12text = ent.getEVENT_SHOP_DATA12();
                        } else if (iproduct == 13) {
                            EVENT_SHOP_DATA13text = ent.getEVENT_SHOP_DATA13();
                        } else if (iproduct == 14) {
                            EVENT_SHOP_DATA14text = ent.getEVENT_SHOP_DATA14();
                        } else if (iproduct == 15) {
                            EVENT_SHOP_DATA15text = ent.getEVENT_SHOP_DATA15();
                        }

                        try {
                            // informUsers queues its own background task, so this send is a second
                            // hop off the current background thread. The item number goes out as
                            // msgdatatext "iproduct" with msgvaluetext set to its number, and the
                            // full joined state goes in the shop-state slot.
                            CalendarManager.getInstance().informUsers(
                                    recipientIs, "", ent.getUUID(), msgtypetext, msgsubtypetext,
                                    msgoperationtext, "iproduct", "" + iproduct, "",
                                    "", "", "", "", "", "", "" + ent.getTitle(),
                                    "" + ent.getDescription(), "", "", "", "", "", "",
                                    ent.getTYPE(), ent.getTYPES(), "", EVENT_SHOP_DATA1text, EVENT_SHOP_DATA2text,
                                    EVENT_SHOP_DATA3text, EVENT_SHOP_DATA4text, EVENT_SHOP_DATA5text,
                                    EVENT_SHOP_DATA6text, EVENT_SHOP_DATA7text, EVENT_SHOP_DATA8text,
                                    EVENT_SHOP_DATA9text, EVENT_SHOP_DATA10text, EVENT_SHOP_DATA11text, EVENT_SHOP_DATA12text,
                                    EVENT_SHOP_DATA13text, EVENT_SHOP_DATA14text, EVENT_SHOP_DATA15text,
                                    "", "", "", ent.getROSTER_USER_ID(), "", "", ent.getEVENT_USER_ID(),
                                    "", "", ent.getUGMT(), ent.getUUID(), state, ent.getROSTER_USER_NAME(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        }
    }

    /**
     * Stores a shop state received for the event with the given UUID. No message is sent and no
     * counters change.
     */
    public void upDateEXTERNALShopState(final String UIDD, final String lEVENT_SHOP_DATASTATE) {

        final String state = lEVENT_SHOP_DATASTATE;

        if (state != null) {
            // A null state or one shorter than two characters is dropped without any write.
            if (state.length() > 1) {
                application.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The external update is keyed by UUID through upDateExtShopState.
                        CalendarTable.getInstance().upDateExtShopState(UIDD, state);
                    }
                });

            }
        }
    }

    /**
     * Reloads events inside the window from getNewDatabaseDate to getNewDatabaseEndDate, keeping
     * only those whose done flag is exactly "0". A null flag or any other value is left out.
     */
    public List<Event> restoreAlarmo() {
        LoadDateUtils dateutils = new LoadDateUtils();
        Event ent;
        List<Event> eventlist = new ArrayList<Event>();
        // Both window bounds come from LoadDateUtils as database-format strings, and
        // restoreAlarmList compares against them.
        String sqlStartTime = dateutils.getNewDatabaseDate();
        String sqlEndTime = dateutils.getNewDatabaseEndDate();
        Cursor cursor = CalendarTable.getInstance().restoreAlarmList(sqlStartTime, sqlEndTime);
        try {
            if (cursor.moveToFirst()) {
                do
                {
                    final Event dcm = createEventItem(cursor);
                    ent = dcm;
                    //exclude what we dont needed done events:
                    if ("0".equals(ent.getEVENT_IS_DONE())) {
                        // Done events are mapped and then skipped, so every row in the window
                        // still costs one createEventItem call.
                        eventlist.add(ent);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        cursor.close();
        return eventlist;
    }

    /**
     * Lists every event that CalendarTable.listDay returns for the given Julian day number, in
     * query order. An empty result gives an empty list.
     */
    public List<Event> listJulianDay(int dateFrom) {

        Event ent;
        List<Event> eventlist = new ArrayList<Event>();
        // This overload takes an int Julian day, while getDayEvents below takes a date string.
        Cursor cursor = CalendarTable.getInstance().listDay(dateFrom);
        try {
            if (cursor.moveToFirst()) {
                do
                {
                    final Event dcm = createEventItem(cursor);
                    ent = dcm;
                    eventlist.add(ent);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        cursor.close();
        return eventlist;
    }



    /**
     * Same mapping as listJulianDay, but the day is given as a string and passed to listDayIs.
     */
    public List<Event> getDayEvents(String dateFrom) {

        Event ent;
        List<Event> eventlist = new ArrayList<Event>();
        // No filtering on done state here. Every returned row is mapped and added.
        Cursor cursor = CalendarTable.getInstance().listDayIs(dateFrom);
        try {
            if (cursor.moveToFirst()) {
                do
                {
                    final Event dcm = createEventItem(cursor);
                    ent = dcm;

                    eventlist.add(ent);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        cursor.close();
        return eventlist;
    }

    public Map<String,Integer>  allUserJobs() {
        List<String> list = new ArrayList<String>();
        // Each entry in the returned list counts once, so the map gives the number of undone
        // events per user, keyed as StoreJobsMap's updates key it. An empty list gives an empty map.
        list = CalendarTable.getInstance().coutUsersEvents();
        Map<String,Integer> map = new HashMap<String, Integer>();
        FormatContactName fm = new FormatContactName();

        for (String temp:list) {

            // Names are converted before counting, so two raw ids with the same machine name share
            // one entry. For example, the list [a, a, b] gives {a=2, b=1}.
            temp = fm.getMashineName(temp);
            Integer count = map.get(temp);
            // A missing key starts at 1, and each later occurrence adds 1.
            map.put(temp, (count == null) ? 1 : count + 1);

        }
        return map;
    }


    /**
     * Lists one day's events whose done flag matches value, as CalendarTable.listDayIsDone returns
     * them.
     */
    public List<Event> getDayEventsIsDone(String dateFrom, String value) {

        Event ent;
        List<Event> eventlist = new ArrayList<Event>();
        // Any filtering on value happens in the query. This method maps every row the cursor
        // yields.
        Cursor cursor = CalendarTable.getInstance().listDayIsDone(dateFrom, value);
        try {
            if (cursor.moveToFirst()) {
                do
                {
                    final Event dcm = createEventItem(cursor);
                    ent = dcm;

                    eventlist.add(ent);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        cursor.close();
        return eventlist;
    }

    /**
     * Lists events between the two interval bounds whose done flag matches the third argument. An
     * empty result gives an empty list.
     */
    public List<Event> getEventsIntervalIsDone(String userDateIntervalStart, String userDateIntervalEnd, String string) {
        Event ent;
        List<Event> eventlist = new ArrayList<Event>();
        // Both bounds are passed as strings, unchanged, to listIsDoneInterval.
        Cursor cursor = CalendarTable.getInstance().listIsDoneInterval(userDateIntervalStart, userDateIntervalEnd, string);
        try {
            if (cursor.moveToFirst()) {
                do
                {
                    final Event dcm = createEventItem(cursor);
                    ent = dcm;
                    eventlist.add(ent);

                } while (cursor.moveToNext());
            }} finally {
            cursor.close();
        }
        cursor.close();
        return eventlist;
    }

    /**
     * Lists events assigned to rosterName with the given done flag, mapping each returned row.
     */
    public List<Event> getRosterEventsIsDone(String rosterName, String string) {
        Event ent;
        List<Event> eventlist = new ArrayList<Event>();
        // The roster name goes to the query as given, with no getUserName or getMashineName
        // conversion.
        Cursor cursor = CalendarTable.getInstance().listIsDoneRoster(rosterName, string);
        try {
            if (cursor.moveToFirst()) {
                do
                {
                    final Event dcm = createEventItem(cursor);
                    ent = dcm;
                    eventlist.add(ent);

                } while (cursor.moveToNext());
            }} finally {
            cursor.close();
        }
        cursor.close();
        return eventlist;
    }

    /**
     * Lists every event in the interval, whatever its done state.
     */
    public List<Event> getEventsInterval(String userDateIntervalStart, String userDateIntervalEnd) {
        Event ent;
        List<Event> eventlist = new ArrayList<Event>();
        // Rows are mapped in the order listInterval returns them.
        Cursor cursor = CalendarTable.getInstance().listInterval(userDateIntervalStart, userDateIntervalEnd);
        try {
        if (cursor.moveToFirst()) {
            do
            {
                final Event dcm = createEventItem(cursor);
                ent = dcm;
                eventlist.add(ent);

            } while (cursor.moveToNext());
        }} finally {
        cursor.close();
    }
        cursor.close();
        return eventlist;
    }

    /**
     * Works like the no-argument listAllMayDay but reads UUIDs from CalendarTable within the
     * interval. It gives the same 1-based positions, the same 200-row cap, and the same overwrite
     * on duplicate UUIDs.
     */
    public HashMap<String,Integer> listAllMayDay(String userDateIntervalStart, String userDateIntervalEnd) {
        HashMap<String,Integer> list = new HashMap<String,Integer>();
        try {
            // Any exception, including one from the query itself, is printed, and the map built so
            // far is returned.
            Cursor cursor = CalendarTable.getInstance().listIntervalAll(userDateIntervalStart, userDateIntervalEnd);
            String key;
            int value;
            try {
                int t = 1;
                if (cursor.moveToFirst()) {
                    do {
                        String uuid = CalendarTable.getUUID(cursor);
                        key = uuid;
                        value = t++;
                        list.put(key,value);
                        // After the 200th entry, t becomes 201 and the loop ends, even if more
                        // rows remain.
                        if (t > 200) break;
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes local event rows, corrects the day tally and job count, and sends a "delete" notice
     * to the roster user. The counter and job changes depend on whether EVENT_IS_DONE is "0".
     */
    public void removeEvent(final Collection<Long> ids, final String ROSTER_USER_ID, final String EVENT_USER_ID, final int julianStartDay, final String UUID, final String EVENT_ALL_TITLE, final String EVENT_ALL_DESC,final String EVENT_IS_DONE) {
        // The steps run in this order on one background task: job count, row delete, counter,
        // message.
        application.runInBackground(new Runnable() {
            @Override
            public void run() {
                // For an event not yet done, the roster user's job count drops before the rows
                // are deleted. A failure there is ignored and the delete still runs.
                try {

                    FormatContactName fm = new FormatContactName();
                    String mROSTER_USER_ID = fm.getMashineName(ROSTER_USER_ID);
                    if ("0".equals(EVENT_IS_DONE)) StoreJobsMap.updateUserJobs(mROSTER_USER_ID, -1);

                } catch (Exception e) {

                }


                // All ids in the collection are removed in one call. The counter and message below
                // use only the single julianStartDay and UUID given.
                CalendarTable.getInstance().removeEvent(ids);

                //update count table.
                Cursor cr = CalendarCountTable.getInstance().getFromJULIANDATE(julianStartDay);
                try {
                    if (cr.getCount() > 0) {
                        if (cr != null  && cr.moveToFirst()) {


                            do
                            {
                                // As in the done paths, only an existing counter row for
                                // julianStartDay is changed.
                                CalendarCounter count = createCounterItem(cr);


                                int cpl = count.getCOMPLETE();
                                int incpl = count.getINCOMPLETE();
                                // A not-done event reduces incomplete, and any other flag reduces
                                // complete, each floored at 0. For example, removing a done event
                                // from {2, 0} leaves {2, 0}, because cpl goes to -1 and is reset
                                // to 0.
                                if ("0".equals(EVENT_IS_DONE)) {
                                    incpl--;
                                    if (incpl < 0) incpl = 0;
                                } else {
                                    cpl--;
                                    if (cpl < 0) cpl = 0;
                                }
                                // The row is rewritten by id with one count lowered, and YEAR,
                                // MONTH, DAY, FULLDATE, JULIANDATE and SCORE passed back as read.
                                CalendarCountTable.getInstance().write(count.getId(),
                                        ""+count.getYEAR(), ""+count.getMONTH(), ""+count.getDAY(),
                                        ""+count.getFULLDATE(), ""+count.getJULIANDATE(),
                                        ""+incpl, ""+cpl, ""+count.getSCORE());


                            } while (cr.moveToNext());
                        }
                    }


                } finally {
                    cr.close();
                }
                cr.close();


                String accountgr = "";
                for (String account : AccountManager.getInstance().getAllAccounts()) {
                    accountgr = account;
                }
                String username = getUserName(accountgr);
                // The delete notice goes to the roster user, cut at "@". The done notice went to
                // the creator instead.
                String recipient = getUserName(ROSTER_USER_ID);
                final CreateEventXML createinput = new CreateEventXML();
                String sendertext = username;
                String recipienttext = recipient;
                String datatext = "yyyy-MM-dd HH:mm:ss";
                String sysidtext = UUID;
                String msgtypetext = "calendar";
                String msgsubtypetext = "event";
                // The receiver identifies the event by the UUID in sysidtext and UUIDtext. The ids
                // collection is not part of the message.
                String msgoperationtext = "delete";
                String msgdatatext = "";
                String msgvaluetext = "";
                String firstNametext = "";
                String middletext  = "";
                String lastnametext = "";
                String emailtext = "";
                String phonetext = "";
                String startTimeTexttext = "";
                String endTimeTexttext = "";
                String titletext = EVENT_ALL_TITLE;
                String descriptiontext = EVENT_ALL_DESC;
                String allDaytext = "";
                String organizertext = "";
                String guestsCanModifytext = "";
                String colortext = ""; //leter keys
                // The Julian start day and the done flag are sent, so the receiver can make the
                // same counter correction as removeEXTERNALEvent does.
                String startDaytext = ""+julianStartDay;
                String endDaytext = "";
                String TYPEtext = "";
                String TYPEStext  = "";
                String EVENT_MEET_PLACEtext = "";
                String EVENT_SHOP_DATA1text = "";
                String EVENT_SHOP_DATA2text = "";
                String EVENT_SHOP_DATA3text = "";
                String EVENT_SHOP_DATA4text = "";
                String EVENT_SHOP_DATA5text = "";
                String EVENT_SHOP_DATA6text = "";
                String EVENT_SHOP_DATA7text = "";
                String EVENT_SHOP_DATA8text = "";
                String EVENT_SHOP_DATA9text = "";
                String EVENT_SHOP_DATA10text = "";
                String EVENT_SHOP_DATA11text = "";
                String EVENT_SHOP_DATA12text = "";
                String EVENT_SHOP_DATA13text = "";
                String EVENT_SHOP_DATA14text = "";
                String EVENT_SHOP_DATA15text = "";
                String REMEMBER_TENMINtext = "";
                String REMEMBER_BEFOREtext = "";
                String REMEMBER_INTIMEtext = "";
                String ROSTER_USER_IDtext = recipient;
                String ROSTER_USER_VIEWEDtext = "";
                String PRYORITYtext = "";
                String EVENT_USER_IDtext = username;
                String EVENT_IS_DONEtext = EVENT_IS_DONE;
                String EVENT_IS_DONETIMEtext = "";
                String UGMTtext = "";
                String UUIDtext = UUID;
                String EVENT_SHOP_DATASTATEtext = "";
                String ROSTER_USER_NAMEtext = "";
                String ROSTER_USER_RECIVEDtext = "";

                String msg = createinput.getXML(sendertext, recipienttext, datatext, sysidtext, msgtypetext,
                        msgsubtypetext, msgoperationtext, msgdatatext, msgvaluetext, firstNametext,
                        middletext, lastnametext, emailtext, phonetext, startTimeTexttext, endTimeTexttext,
                        titletext, descriptiontext, allDaytext, organizertext, guestsCanModifytext,
                        colortext, startDaytext, endDaytext, TYPEtext, TYPEStext, EVENT_MEET_PLACEtext,
                        EVENT_SHOP_DATA1text, EVENT_SHOP_DATA2text, EVENT_SHOP_DATA3text, EVENT_SHOP_DATA4text, EVENT_SHOP_DATA5text, EVENT_SHOP_DATA6text,
                        EVENT_SHOP_DATA7text, EVENT_SHOP_DATA8text, EVENT_SHOP_DATA9text, EVENT_SHOP_DATA10text, EVENT_SHOP_DATA11text, EVENT_SHOP_DATA12text,
                        EVENT_SHOP_DATA13text, EVENT_SHOP_DATA14text, EVENT_SHOP_DATA15text, REMEMBER_TENMINtext, REMEMBER_BEFOREtext, REMEMBER_INTIMEtext,
                        ROSTER_USER_IDtext, ROSTER_USER_VIEWEDtext, PRYORITYtext, EVENT_USER_IDtext, EVENT_IS_DONEtext, EVENT_IS_DONETIMEtext,
                        UGMTtext, UUIDtext, EVENT_SHOP_DATASTATEtext, ROSTER_USER_NAMEtext, ROSTER_USER_RECIVEDtext);

                try {
                    byte[] bytes = msg.getBytes("UTF-8");
                    msg = Base64.encodeBytes(bytes);
                } catch (
                        UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                String messageid = java.util.UUID.randomUUID().toString();

                // The message id is a fresh random UUID, as in the other send paths.
                MessageManager.getInstance().sendMessage(accountgr,AddGlobal.TOSERVER,msg,messageid);
            }
        });


    }

    //remove mayday by UIDDs
    public void removeMyDayUIDD(final Collection<String> uuid) {
        // Runs synchronously and only deletes MyDay rows by UUID. Nothing is counted or sent.
        MyDayTable.getInstance().removeUIDDEvent(uuid);
    }
    /**
     * Synchronous delete of event rows by UUID with no tally, job or message changes.
     * removeEXTERNALEvent wraps the same table call with those updates.
     */
    public void removeEventUIDD(final Collection<String> uuid) {
        CalendarTable.getInstance().removeUIDDEvent(uuid);
   }

    /**
     * Applies a deletion reported from elsewhere: rows are removed by UUID, then the job count and
     * day counter are corrected as in removeEvent. No message is sent.
     */
    public void removeEXTERNALEvent(final List<String> list,final String ULLDATE,final String roster,final String EVENT_IS_DONE) {
        if (ULLDATE != null) {
            // The guard is on ULLDATE, not on the list, so a one-character day such as "5" skips
            // the whole operation, including the delete.
            if (ULLDATE.length() > 1) {
                application.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The delete runs before ULLDATE is parsed, so a non-numeric ULLDATE still
                        // removes the rows.
                        CalendarTable.getInstance().removeUIDDEvent(list);
                        int iu = 0;
                        try {
                            // A non-numeric ULLDATE leaves iu at 0, and the counter lookup below
                            // is then made for day 0.
                            iu = Integer.parseInt(ULLDATE);
                        } catch (Exception e) {
                        }
                        try {

                            FormatContactName fm = new FormatContactName();
                            String mROSTER_USER_ID = fm.getMashineName(roster);
                            // Only a not-done event lowers the roster user's job count, matching
                            // the rule in removeEvent.
                            if ("0".equals(EVENT_IS_DONE)) StoreJobsMap.updateUserJobs(mROSTER_USER_ID, -1);

                        } catch (Exception e) {

                        }

                        // The counter correction matches removeEvent: incomplete or complete is
                        // lowered by one depending on EVENT_IS_DONE, floored at 0, and only on an
                        // existing row.
                        Cursor cr = CalendarCountTable.getInstance().getFromJULIANDATE(iu);
                        try {
                            if (cr.getCount() > 0) {
                                if (cr != null && cr.moveToFirst()) {


                                    do {
                                        CalendarCounter count = createCounterItem(cr);


                                        int cpl = count.getCOMPLETE();
                                        int incpl = count.getINCOMPLETE();
                                        // EVENT_IS_DONE is compared as the exact string "0". A
                                        // null or any other value takes the complete branch.
                                        if ("0".equals(EVENT_IS_DONE)) {
                                            incpl--;
                                            if (incpl < 0) incpl = 0;
                                        } else {
                                            cpl--;
                                            if (cpl < 0) cpl = 0;
                                        }

                                        CalendarCountTable.getInstance().write(count.getId(),
                                                "" + count.getYEAR(), "" + count.getMONTH(), "" + count.getDAY(),
                                                "" + count.getFULLDATE(), "" + count.getJULIANDATE(),
                                                "" + incpl, "" + cpl, "" + count.getSCORE());

                                    } while (cr.moveToNext());
                                }
                            }

                        } finally {
                            cr.close();
                        }
                        cr.close();

                    }
                });

            }
        }
    }

    /**
     * Returns the part of the last account before the first "/". For example, "user@host/res"
     * gives "user@host". Unlike getUserName, the "@" part is kept. With no accounts the result is
     * "".
     */
    public String getEventUserId() {
        String accountgr = null;
        String USER_ID_NAME = "";
        for (String account : AccountManager.getInstance().getAllAccounts()) {
            accountgr = account;
        }
        if (accountgr != null) {
            // split always yields at least one element, so index 0 exists even when the account
            // has no "/".
            String[] STATExml = accountgr.split("/");
            USER_ID_NAME = STATExml[0];
        }
        return  USER_ID_NAME;
    }
    /**
     * Sends a notification through informUsers with type "notif" and operation "usrleminform".
     * eventshare and sprivacy go in the data and value slots, FILES in the TYPE slot, and the
     * recipient also fills the roster id and roster name slots.
     */
    public void sendLikesAndShare(final String recipienttext, final String eventshare, final String sprivacy, final String FILES,final String UUID, final String description) {

        // The call is positional across all 55 parameters, so each empty string here holds one
        // specific slot. Moving any argument shifts every later field.
        informUsers(
                recipienttext, "", "", "notif", "", "usrleminform", eventshare,
                sprivacy, "", "", "", "", "", "", "", "text",
                description, "", "", "", "", "", "", FILES, "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                recipienttext, "", "", "", "", "",
                "", UUID, "", recipienttext, "");

    }

    /**
     * General-purpose send. The caller supplies every payload field, and only the sender and
     * recipient names are derived here. It returns at once, and the XML build and send run on the
     * background path.
     */
    public void informUsers(final String recipienttext, final String datatext, final String sysidtext, final String msgtypetext,
                            final String msgsubtypetext, final String msgoperationtext, final String msgdatatext, final String msgvaluetext,
                            final String firstNametext, final String middletext, final String lastnametext, final String emailtext,
                            final String phonetext, final String startTimeTexttext, final String endTimeTexttext, final String titletext,
                            final String descriptiontext, final  String allDaytext, final String organizertext, final String guestsCanModifytext,
                            final String colortext, final String startDaytext, final String endDaytext, final String TYPEtext, final String TYPEStext,
                            final String EVENT_MEET_PLACEtext, final String EVENT_SHOP_DATA1text, final String EVENT_SHOP_DATA2text, final String EVENT_SHOP_DATA3text,
                            final String EVENT_SHOP_DATA4text, final String EVENT_SHOP_DATA5text, final String EVENT_SHOP_DATA6text, final String EVENT_SHOP_DATA7text, final String EVENT_SHOP_DATA8text,
                            final String EVENT_SHOP_DATA9text, final String EVENT_SHOP_DATA10text, final String EVENT_SHOP_DATA11text, final String EVENT_SHOP_DATA12text,
                            final String EVENT_SHOP_DATA13text, final String EVENT_SHOP_DATA14text, final String EVENT_SHOP_DATA15text, final String REMEMBER_TENMINtext,
                            final String REMEMBER_BEFOREtext, final String REMEMBER_INTIMEtext, final String ROSTER_USER_IDtext, final String ROSTER_USER_VIEWEDtext,
                            final String PRYORITYtext, final String EVENT_USER_IDtext, final String EVENT_IS_DONEtext, final String EVENT_IS_DONETIMEtext, final String UGMTtext,
                            final String UUIDtext, final String EVENT_SHOP_DATASTATEtext, final String ROSTER_USER_NAMEtext, final String ROSTER_USER_RECIVEDtext) {
        // Like the other senders, this resolves the account inside the background task, so the
        // account in use when the task runs is the one used.
        application.runInBackground(new Runnable() {
            @Override
            public void run() {

                String accountgr = "";
                for (String account : AccountManager.getInstance().getAllAccounts()) {
                    accountgr = account;
                }

                // The sender is the last account cut at "@", and the recipient is the given name
                // cut the same way.
                String username = getUserName(accountgr);
                String recipient = getUserName(recipienttext);
                final CreateEventXML createinput = new CreateEventXML();
                String sendertext = username;
                // This local hides the recipienttext parameter for the rest of run, so getXML
                // receives the stripped name. The call on the line above still reads the
                // parameter, because this local is declared after it.
                String recipienttext = recipient;

                String msg = createinput.getXML(sendertext, recipienttext, datatext, sysidtext, msgtypetext,
                        msgsubtypetext, msgoperationtext, msgdatatext, msgvaluetext, firstNametext,
                        middletext, lastnametext, emailtext, phonetext, startTimeTexttext, endTimeTexttext,
                        titletext, descriptiontext, allDaytext, organizertext, guestsCanModifytext,
                        colortext, startDaytext, endDaytext, TYPEtext, TYPEStext, EVENT_MEET_PLACEtext,
                        EVENT_SHOP_DATA1text, EVENT_SHOP_DATA2text, EVENT_SHOP_DATA3text, EVENT_SHOP_DATA4text, EVENT_SHOP_DATA5text, EVENT_SHOP_DATA6text,
                        EVENT_SHOP_DATA7text, EVENT_SHOP_DATA8text, EVENT_SHOP_DATA9text, EVENT_SHOP_DATA10text, EVENT_SHOP_DATA11text, EVENT_SHOP_DATA12text,
                        EVENT_SHOP_DATA13text, EVENT_SHOP_DATA14text, EVENT_SHOP_DATA15text, REMEMBER_TENMINtext, REMEMBER_BEFOREtext, REMEMBER_INTIMEtext,
                        ROSTER_USER_IDtext, ROSTER_USER_VIEWEDtext, PRYORITYtext, EVENT_USER_IDtext, EVENT_IS_DONEtext, EVENT_IS_DONETIMEtext,
                        UGMTtext, UUIDtext, EVENT_SHOP_DATASTATEtext, ROSTER_USER_NAMEtext, ROSTER_USER_RECIVEDtext);
                // Both the plain XML and its Base64 form are written to the log at error level
                // under the tag "createinput".
                Log.e("createinput", "" + msg);
                try {
                    byte[] bytes = msg.getBytes("UTF-8");
                    msg = Base64.encodeBytes(bytes);
                    Log.e("createinput", "" + msg);
                } catch (
                        UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                // This method has no UUID parameter, so UUID here resolves to the imported
                // java.util.UUID.
                String messageid = UUID.randomUUID().toString();
                MessageManager.getInstance().sendMessage(accountgr, AddGlobal.TOSERVER, msg, messageid);

            }
        });
    }

    //get whos is a recipient:
    public String getHoIsRecipient(Event ent) {
        // The recipient is the other party of the event relative to the current user from
        // getEventUserId.
        String recipientIs;
        // If the current user created the event, the message goes to the roster user, or back to
        // the creator when creator and roster user are the same. For example, current "a", creator
        // "a", roster "b" gives "b".
        if (getEventUserId().equals(ent.getEVENT_USER_ID())) {
            if (ent.getEVENT_USER_ID().equals(ent.getROSTER_USER_ID())) {
                recipientIs = ent.getEVENT_USER_ID();
            } else {
                recipientIs = ent.getROSTER_USER_ID();
            }
        } else {
            // If someone else created the event, the creator is the recipient. For example,
            // current "b", creator "a" gives "a".
            recipientIs = ent.getEVENT_USER_ID();
        }
        return recipientIs;
    }

    /**
     * Delegates directly to CalendarTable on the caller's thread.
     */
    public void cleareMessages() {
        CalendarTable.getInstance().cleareMessages();
    }


    /**
     * Stores the registration form fields synchronously, unchanged, in RegTable.
     */
    public void saveRegform(String etFName, String etLName, String etLEmail, String etGender, String etAge) {

        // The id argument is always null on this path.
        RegTable.getInstance().write(null, etFName, etLName, etLEmail, etGender, etAge);

    }

    /**
     * Never returns null. With no row, the fields stay as a new Regdata has them, and with several
     * rows the last row's values win.
     */
    public com.draderel.bgv.Regdata getRegdata() {
        com.draderel.bgv.Regdata regdata = new com.draderel.bgv.Regdata();
        Cursor cursor = RegTable.getInstance().getLogin();
        try {
            // Each pass overwrites all five fields, so values from different rows never mix.
            if (cursor.moveToFirst()) {
                do {
                    regdata.setEtFName(RegTable.getetFName(cursor));
                    regdata.setEtLName(RegTable.getetLName(cursor));
                    regdata.setEtLEmail(RegTable.getetLEmail(cursor));
                    regdata.setEtGender(RegTable.getetGender(cursor));
                    regdata.setEtAge(RegTable.getetAge(cursor));
                } while (cursor.moveToNext());
            }
        }  finally  {
            cursor.close();
        }
        cursor.close();
        return regdata;
    }

    /**
     * Synchronously updates the event identified through updateUIDD with the given field values.
     * No tally, job count or message is changed.
     */
    public void writeUIDDEvent(Long id, String START, String END, String TYPE, String TYPES,
                               String EVENT_ALL_TITLE, String EVENT_ALL_DESC, String EVENT_MEET_PLACE,
                               String EVENT_SHOP_DATA1, String EVENT_SHOP_DATA2, String EVENT_SHOP_DATA3,
                               String EVENT_SHOP_DATA4, String EVENT_SHOP_DATA5, String EVENT_SHOP_DATA6,
                               String EVENT_SHOP_DATA7, String EVENT_SHOP_DATA8, String EVENT_SHOP_DATA9,
                               String EVENT_SHOP_DATA10, String EVENT_SHOP_DATA11, String EVENT_SHOP_DATA12,
                               String EVENT_SHOP_DATA13, String EVENT_SHOP_DATA14, String EVENT_SHOP_DATA15,
                               String REMEMBER_TENMIN, String REMEMBER_BEFORE, String REMEMBER_INTIME,
                               String ROSTER_USER_ID, String ROSTER_USER_VIEWED, String PRYORITY, String EVENT_USER_ID,
                               int EVENT_IS_DONE, String EVENT_IS_DONETIME, String UGMT, String UUID, String EVENT_SHOP_DATASTATE,
                               String mresponsbiltextname, boolean mthisIsEditEvent, String ROSTER_USER_RECIVED) {

        // The argument order must match updateUIDD's parameter list, which begins at START and has
        // no leading id.
        CalendarTable.getInstance().updateUIDD(START, END, TYPE, TYPES, EVENT_ALL_TITLE,
                EVENT_ALL_DESC, EVENT_MEET_PLACE,
                EVENT_SHOP_DATA1, EVENT_SHOP_DATA2, EVENT_SHOP_DATA3,
                EVENT_SHOP_DATA4, EVENT_SHOP_DATA5, EVENT_SHOP_DATA6,
                EVENT_SHOP_DATA7, EVENT_SHOP_DATA8, EVENT_SHOP_DATA9, EVENT_SHOP_DATA10,
                EVENT_SHOP_DATA11, EVENT_SHOP_DATA12,
                EVENT_SHOP_DATA13, EVENT_SHOP_DATA14, EVENT_SHOP_DATA15,
                REMEMBER_TENMIN, REMEMBER_BEFORE, REMEMBER_INTIME,
                ROSTER_USER_ID, ROSTER_USER_VIEWED, PRYORITY, EVENT_USER_ID,
                EVENT_IS_DONE, EVENT_IS_DONETIME, UGMT, UUID, EVENT_SHOP_DATASTATE,mresponsbiltextname,ROSTER_USER_RECIVED);

    }

    /**
     * Writes an event row on the caller's thread and returns the id from CalendarTable.write. For
     * a new event (not an edit), it also adds one job for the roster user and one incomplete event
     * to the counter row for START's date, creating that row if needed.
     */
    public Long writeUIEvent(final Long id, final String START, final String END, final String TYPE, final String TYPES, final String EVENT_ALL_TITLE,
                          final String EVENT_ALL_DESC, final String EVENT_MEET_PLACE,final String EVENT_SHOP_DATA1, final String EVENT_SHOP_DATA2, final String EVENT_SHOP_DATA3,final String EVENT_SHOP_DATA4,
                          final String EVENT_SHOP_DATA5, final String EVENT_SHOP_DATA6,final String EVENT_SHOP_DATA7, final String EVENT_SHOP_DATA8, final String EVENT_SHOP_DATA9, final String EVENT_SHOP_DATA10,
                          final String EVENT_SHOP_DATA11, final String EVENT_SHOP_DATA12,final String EVENT_SHOP_DATA13, final String EVENT_SHOP_DATA14, final String EVENT_SHOP_DATA15, final String REMEMBER_TENMIN,
                          final String REMEMBER_BEFORE, final String REMEMBER_INTIME,final String ROSTER_USER_ID, final String ROSTER_USER_VIEWED, final String PRYORITY,
                          final String EVENT_USER_ID, final int EVENT_IS_DONE,final String EVENT_IS_DONETIME, final String UGMT, final String UUID, final String EVENT_SHOP_DATASTATE, final String mresponsbiltextname, final boolean mthisIsEditEvent, final String ROSTER_USER_RECIVED) {
        long sid;
        // The row is written before any tally is touched, so a failure in the counter step still
        // leaves the event stored and throws to the caller.
        sid = CalendarTable.getInstance().write(id,START,END,
                TYPE,TYPES,
                EVENT_ALL_TITLE, EVENT_ALL_DESC, EVENT_MEET_PLACE,
                EVENT_SHOP_DATA1, EVENT_SHOP_DATA2,EVENT_SHOP_DATA3, EVENT_SHOP_DATA4,
                EVENT_SHOP_DATA5, EVENT_SHOP_DATA6, EVENT_SHOP_DATA7, EVENT_SHOP_DATA8,
                EVENT_SHOP_DATA9, EVENT_SHOP_DATA10, EVENT_SHOP_DATA11, EVENT_SHOP_DATA12,
                EVENT_SHOP_DATA13, EVENT_SHOP_DATA14, EVENT_SHOP_DATA15,
                REMEMBER_TENMIN,REMEMBER_BEFORE,REMEMBER_INTIME,
                ROSTER_USER_ID, ROSTER_USER_VIEWED, PRYORITY,
                EVENT_USER_ID, EVENT_IS_DONE,
                EVENT_IS_DONETIME, UGMT, UUID, EVENT_SHOP_DATASTATE, mresponsbiltextname, ROSTER_USER_RECIVED);

                // Edits skip both the job and counter updates, so an edit that moves the date
                // leaves both tallies where they were.
                if (!mthisIsEditEvent) {
                    try {
                        //save jobs
                        FormatContactName fm = new FormatContactName();
                        String mROSTER_USER_ID = fm.getMashineName(ROSTER_USER_ID);
                        // Adds one job under the roster user's machine name. Any failure is
                        // ignored, and the counter step still runs.
                        StoreJobsMap.updateUserJobs(mROSTER_USER_ID, 1);

                    } catch (Exception e) {

                    }

                    //counter:
                    LoadDateUtils dateutils = new LoadDateUtils();
                    // START is parsed back into a Date, and its calendar fields give the counter
                    // row's key.
                    Date from = dateutils.getFormDateBase(START);
                    Calendar cald = Calendar.getInstance();
                    cald.setTimeInMillis(from.getTime());
                    final int cyear = cald.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so this value is 0 for the first month and 11
                    // for the last.
                    final int cmonth = cald.get(Calendar.MONTH);
                    final int cday = cald.get(Calendar.DAY_OF_MONTH);
                    // Month and day are zero-padded to two digits, so the third month, day 7 gives
                    // smonth "02" and sday "07".
                    String smonth = (String.format("%02d", cmonth));
                    String sday = (String.format("%02d", cday));
                    // fulldate is year, zero-based month and day joined, for example year Y, "02"
                    // and "07" give Y + "0207". It must match the FULLDATE stored when the row was
                    // created below.
                    final String fulldate = "" + cyear + smonth + sday;

                    // An existing row for the date is looked up by FULLDATE, not by Julian date.
                    Cursor cr = CalendarCountTable.getInstance().getFromFULLDATE(fulldate);
                    try {
                        if (cr.getCount() > 0) {
                            if (cr != null && cr.moveToFirst()) {


                                do {
                                    CalendarCounter count = createCounterItem(cr);


                                    // For an existing row only incomplete goes up by one. The
                                    // complete count and score are written back unchanged.
                                    int incpl = count.getINCOMPLETE();
                                    incpl++;

                                    CalendarCountTable.getInstance().write(count.getId(),
                                            "" + count.getYEAR(), "" + count.getMONTH(), "" + count.getDAY(),
                                            "" + count.getFULLDATE(), "" + count.getJULIANDATE(),
                                            "" + incpl, "" + count.getCOMPLETE(), "" + count.getSCORE());

                                } while (cr.moveToNext());
                            }
                        } else {
                            // toJulian receives a one-based month (cmonth+1), while the row's
                            // MONTH field below stores the zero-based cmonth.
                            int[] ymd = new int[]{cyear, cmonth+1, cday};
                            int intJulianDate = (int) TimeJmenager.getInstance().toJulian(ymd);
                            // A new counter row starts with incomplete "1", complete "0" and score
                            // "0", with a null id passed to write.
                            CalendarCountTable.getInstance().write(null, "" + cyear,
                                    "" + cmonth, "" + cday, "" + fulldate, "" + intJulianDate, "1", "0", "0");

                        }

                    } finally {
                        cr.close();
                    }
                    cr.close();



                }
        // The id comes from CalendarTable.write and is returned the same way for new events and
        // edits.
        return sid;
    }



    /**
     * Stores an event received from the server in the background and adds one job for its roster
     * user. The day counter is not changed and no message is sent.
     */
    public void writeEvent(final Long id, final String START, final String END, final String TYPE, final String TYPES, final String EVENT_ALL_TITLE,
                            final String EVENT_ALL_DESC, final String EVENT_MEET_PLACE,final String EVENT_SHOP_DATA1, final String EVENT_SHOP_DATA2, final String EVENT_SHOP_DATA3,final String EVENT_SHOP_DATA4,
                            final String EVENT_SHOP_DATA5, final String EVENT_SHOP_DATA6,final String EVENT_SHOP_DATA7, final String EVENT_SHOP_DATA8, final String EVENT_SHOP_DATA9, final String EVENT_SHOP_DATA10,
                            final String EVENT_SHOP_DATA11, final String EVENT_SHOP_DATA12,final String EVENT_SHOP_DATA13, final String EVENT_SHOP_DATA14, final String EVENT_SHOP_DATA15, final String REMEMBER_TENMIN,
                            final String REMEMBER_BEFORE, final String REMEMBER_INTIME,final String ROSTER_USER_ID, final String ROSTER_USER_VIEWED, final String PRYORITY,
                           final String EVENT_USER_ID, final int EVENT_IS_DONE,final String EVENT_IS_DONETIME, final String UGMT, final String UUID, final String EVENT_SHOP_DATASTATE, final String mresponsbiltextname, final String ROSTER_USER_RECIVED) {
        // The caller gets no id back, unlike writeUIEvent, because the write happens later on the
        // background path.
        application.runInBackground(new Runnable() {
            @Override
            public void run() {

                // Same positional argument order as writeUIEvent's call to CalendarTable.write.
                CalendarTable.getInstance().write(id,START,END,
                        TYPE,TYPES,
                        EVENT_ALL_TITLE, EVENT_ALL_DESC, EVENT_MEET_PLACE,
                        EVENT_SHOP_DATA1, EVENT_SHOP_DATA2,EVENT_SHOP_DATA3, EVENT_SHOP_DATA4,
                        EVENT_SHOP_DATA5, EVENT_SHOP_DATA6, EVENT_SHOP_DATA7, EVENT_SHOP_DATA8,
                        EVENT_SHOP_DATA9, EVENT_SHOP_DATA10, EVENT_SHOP_DATA11, EVENT_SHOP_DATA12,
                        EVENT_SHOP_DATA13, EVENT_SHOP_DATA14, EVENT_SHOP_DATA15,
                        REMEMBER_TENMIN,REMEMBER_BEFORE,REMEMBER_INTIME,
                        ROSTER_USER_ID, ROSTER_USER_VIEWED, PRYORITY,
                        EVENT_USER_ID, EVENT_IS_DONE,
                        EVENT_IS_DONETIME, UGMT, UUID, EVENT_SHOP_DATASTATE, mresponsbiltextname, ROSTER_USER_RECIVED);
                try {
                    //save jobs from server:
                    FormatContactName fm = new FormatContactName();
                    String mROSTER_USER_ID = fm.getMashineName(ROSTER_USER_ID);
                    // The job count goes up by one on every call, whatever the id or done state.
                    // Any failure in the conversion or update is ignored.
                    StoreJobsMap.updateUserJobs(mROSTER_USER_ID, 1);

                } catch (Exception e) {

                }


            }
        });
    }
}

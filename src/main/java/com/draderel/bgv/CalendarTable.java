/*
 * Stores calendar events as rows of one SQLite table named calendars, through a single shared
 * instance that is created and registered with DatabaseManager when the class loads. Writers build
 * ContentValues or bind a cached compiled INSERT, and stamp EVENT_INSERTED_TIME with the current
 * UTC time. Rows are matched either by the integer _ID primary key or by the text UUID column, and
 * more than one row can share a UUID. Readers return raw Cursors filtered on the date part of
 * START or on done state. The static getters then read one named column from the current row of
 * such a cursor.
 */
package com.draderel.bgv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.draderel.bgv.day.adapter.utils.TimeJmenager;
import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Each method asks DatabaseManager for a database handle on every call instead of keeping one, so
 * only the compiled insert statement holds a handle between calls.
 */
public class CalendarTable extends AbstractEntityTable {

    public static final String ENABLED = "enabled";

    /**
     * Table name used in the DDL, in every query and update, and returned by getTableName.
     */
    private static final String NAME = "calendars";
    /**
     * Holds _ID plus all 37 numbered columns of the CREATE TABLE in create, 38 names in all, so a
     * cursor built with it can be read by every static getter below; order does not matter because
     * each getter looks its column up by name.
     */
    private static final String[] PROJECTION = new String[] {
            Fields._ID,
            Fields.START,
            Fields.END,
            Fields.TYPE,
            Fields.TYPES,
            Fields.EVENT_ALL_TITLE,
            Fields.EVENT_ALL_DESC,
            Fields.EVENT_MEET_PLACE,
            Fields.EVENT_SHOP_DATA1,
            Fields.EVENT_SHOP_DATA2,
            Fields.EVENT_SHOP_DATA3,
            Fields.EVENT_SHOP_DATA4,
            Fields.EVENT_SHOP_DATA5,
            Fields.EVENT_SHOP_DATA6,
            Fields.EVENT_SHOP_DATA7,
            Fields.EVENT_SHOP_DATA8,
            Fields.EVENT_SHOP_DATA9,
            Fields.EVENT_SHOP_DATA10,
            Fields.EVENT_SHOP_DATA11,
            Fields.EVENT_SHOP_DATA12,
            Fields.EVENT_SHOP_DATA13,
            Fields.EVENT_SHOP_DATA14,
            Fields.EVENT_SHOP_DATA15,
            Fields.REMEMBER_TENMIN,
            Fields.REMEMBER_BEFORE,
            Fields.REMEMBER_INTIME,
            Fields.ROSTER_USER_ID,
            Fields.ROSTER_USER_VIEWED,
            Fields.PRYORITY,
            Fields.EVENT_USER_ID,
            Fields.EVENT_IS_DONE,
            Fields.EVENT_IS_DONETIME,
            Fields.UGMT,
            Fields.UUID,
            Fields.EVENT_SHOP_DATASTATE,
            Fields.ROSTER_USER_NAME,
            Fields.ROSTER_USER_RECIVED,
            Fields.EVENT_INSERTED_TIME,
    };

    /**
     * Set once in the static block and never reassigned, so every caller of getInstance gets the
     * same object and the same insert lock.
     */
    private static final CalendarTable instance;

    static {
        // The constructor is private, so this is the only place an instance is made; addTable
        // hands it to the same DatabaseManager it was built with.
        instance = new CalendarTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    public static CalendarTable getInstance() {

        return instance;
    }

    private final DatabaseManager databaseManager;

    /**
     * Compiled lazily on the first call to add and reused by every later call; reads and writes of
     * it happen only inside the synchronized block on insertNewMessageLock.
     */
    private SQLiteStatement insertNewMessageStatement;

    /**
     * Guards both the lazy compile and the bind-then-execute sequence in add, because the one
     * shared statement holds bound values between bindString and executeInsert and two threads
     * interleaving would mix their arguments.
     */
    private final Object insertNewMessageLock;

    private CalendarTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        this.insertNewMessageStatement = null;
        insertNewMessageLock = new Object();
    }

    @Override
    protected String getTableName() {
        return NAME;
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    /**
     * Reads _ID as a long from the current row; getColumnIndex returns -1 when the cursor lacks
     * the column, so the cursor must come from a query that selected _ID.
     */
    static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Fields._ID));
    }

    @Override
    public void create(SQLiteDatabase db) {
        // The trailing numbers give each column's position after _ID. START and END default to
        // SQLite's current_timestamp, a UTC text of the form yyyy-MM-dd HH:MM:SS, which is the
        // same shape getDateTime writes into EVENT_INSERTED_TIME. EVENT_INSERTED_TIME is NOT NULL
        // with a default, so an INSERT that leaves it out, as add does, still gets a value. SQLite
        // gives no strict types here: DATETIME and TIMESTAMP columns take numeric affinity, and
        // EVENT_IS_DONE takes integer affinity, so a string "1" written there is stored as the
        // integer 1.
        String sqlCon = "CREATE TABLE " + NAME + " (" +
                Fields._ID + " INTEGER PRIMARY KEY," +
                Fields.START + " DATETIME DEFAULT CURRENT_TIMESTAMP," + // 1
                Fields.END + " DATETIME DEFAULT CURRENT_TIMESTAMP," + // 2
                Fields.TYPE + " TEXT," + // 3
                Fields.TYPES + " TEXT," + // 4
                Fields.EVENT_ALL_TITLE + " TEXT," + // 5
                Fields.EVENT_ALL_DESC + " TEXT," +  // 6
                Fields.EVENT_MEET_PLACE + " TEXT," + // 7
                Fields.EVENT_SHOP_DATA1 + " TEXT," + // 8
                Fields.EVENT_SHOP_DATA2 + " TEXT," + // 9
                Fields.EVENT_SHOP_DATA3 + " TEXT," + // 10
                Fields.EVENT_SHOP_DATA4 + " TEXT," + // 11
                Fields.EVENT_SHOP_DATA5 + " TEXT," + // 12
                Fields.EVENT_SHOP_DATA6 + " TEXT," + // 13
                Fields.EVENT_SHOP_DATA7 + " TEXT," + // 14
                Fields.EVENT_SHOP_DATA8 + " TEXT," + // 15
                Fields.EVENT_SHOP_DATA9 + " TEXT," + // 16
                Fields.EVENT_SHOP_DATA10 + " TEXT," + // 17
                Fields.EVENT_SHOP_DATA11 + " TEXT," + // 18
                Fields.EVENT_SHOP_DATA12 + " TEXT," + // 19
                Fields.EVENT_SHOP_DATA13 + " TEXT," + // 20
                Fields.EVENT_SHOP_DATA14 + " TEXT," + // 21
                Fields.EVENT_SHOP_DATA15 + " TEXT," + // 22
                Fields.REMEMBER_TENMIN + " DATETIME," +// 23
                Fields.REMEMBER_BEFORE + " DATETIME," + // 24
                Fields.REMEMBER_INTIME + " DATETIME," + // 25
                Fields.ROSTER_USER_ID + " TEXT," + // 26
                Fields.ROSTER_USER_VIEWED + " TEXT," + // 27
                Fields.PRYORITY + " TEXT," + // 28
                Fields.EVENT_USER_ID + " TEXT," + // 29
                Fields.EVENT_IS_DONE + " INTEGER," + // 30
                Fields.EVENT_IS_DONETIME + " DATETIME," + // 31
                Fields.UGMT + " TEXT," + // 32
                Fields.UUID + " TEXT," + // 33
                Fields.EVENT_SHOP_DATASTATE + " TEXT," + // 34
                Fields.ROSTER_USER_NAME + " TEXT," + // 35
                Fields.EVENT_INSERTED_TIME + " TIMESTAMP NOT NULL DEFAULT current_timestamp,"+ // 36
                Fields.ROSTER_USER_RECIVED + " TEXT" + // 37
                ");";
        // Builds the table once, on the database handle passed in, rather than through
        // databaseManager.
        DatabaseManager.execSQL(db, sqlCon);
    }

    /**
     * Overwrites all 36 non-key columns of every row whose UUID equals the UUID argument; the UUID
     * column itself is written back with the same value. No insert happens when no row matches,
     * and the number of rows changed is not returned.
     */
    public void updateUIDD(
            String START,
            String END,
            String TYPE,
            String TYPES,
            String EVENT_ALL_TITLE,
            String EVENT_ALL_DESC,
            String EVENT_MEET_PLACE,
            String EVENT_SHOP_DATA1,
            String EVENT_SHOP_DATA2,
            String EVENT_SHOP_DATA3,
            String EVENT_SHOP_DATA4,
            String EVENT_SHOP_DATA5,
            String EVENT_SHOP_DATA6,
            String EVENT_SHOP_DATA7,
            String EVENT_SHOP_DATA8,
            String EVENT_SHOP_DATA9,
            String EVENT_SHOP_DATA10,
            String EVENT_SHOP_DATA11,
            String EVENT_SHOP_DATA12,
            String EVENT_SHOP_DATA13,
            String EVENT_SHOP_DATA14,
            String EVENT_SHOP_DATA15,
            String REMEMBER_TENMIN,
            String REMEMBER_BEFORE,
            String REMEMBER_INTIME,
            String ROSTER_USER_ID,
            String ROSTER_USER_VIEWED,
            String PRYORITY,
            String EVENT_USER_ID,
            int EVENT_IS_DONE,
            String EVENT_IS_DONETIME,
            String UGMT,
            String UUID,
            String EVENT_SHOP_DATASTATE,
            String ROSTER_USER_NAME,
            String ROSTER_USER_RECIVED) {


        ContentValues values = new ContentValues();

        values.put(Fields.START, START);
        values.put(Fields.END, END);
        values.put(Fields.TYPE, TYPE);
        values.put(Fields.TYPES, TYPES);

        values.put(Fields.EVENT_ALL_TITLE, EVENT_ALL_TITLE);
        values.put(Fields.EVENT_ALL_DESC, EVENT_ALL_DESC);
        values.put(Fields.EVENT_MEET_PLACE, EVENT_MEET_PLACE);
        values.put(Fields.EVENT_SHOP_DATA1, EVENT_SHOP_DATA1);
        values.put(Fields.EVENT_SHOP_DATA2, EVENT_SHOP_DATA2);
        values.put(Fields.EVENT_SHOP_DATA3, EVENT_SHOP_DATA3);
        values.put(Fields.EVENT_SHOP_DATA4, EVENT_SHOP_DATA4);
        values.put(Fields.EVENT_SHOP_DATA5, EVENT_SHOP_DATA5);
        values.put(Fields.EVENT_SHOP_DATA6, EVENT_SHOP_DATA6);
        values.put(Fields.EVENT_SHOP_DATA7, EVENT_SHOP_DATA7);
        values.put(Fields.EVENT_SHOP_DATA8, EVENT_SHOP_DATA8);
        values.put(Fields.EVENT_SHOP_DATA9, EVENT_SHOP_DATA9);
        values.put(Fields.EVENT_SHOP_DATA10, EVENT_SHOP_DATA10);
        values.put(Fields.EVENT_SHOP_DATA11, EVENT_SHOP_DATA11);
        values.put(Fields.EVENT_SHOP_DATA12, EVENT_SHOP_DATA12);
        values.put(Fields.EVENT_SHOP_DATA13, EVENT_SHOP_DATA13);
        values.put(Fields.EVENT_SHOP_DATA14, EVENT_SHOP_DATA14);
        values.put(Fields.EVENT_SHOP_DATA15, EVENT_SHOP_DATA15);


        values.put(Fields.REMEMBER_TENMIN, REMEMBER_TENMIN);
        values.put(Fields.REMEMBER_BEFORE, REMEMBER_BEFORE);
        values.put(Fields.REMEMBER_INTIME, REMEMBER_INTIME);
        values.put(Fields.ROSTER_USER_ID, ROSTER_USER_ID);
        values.put(Fields.ROSTER_USER_VIEWED, ROSTER_USER_VIEWED);
        values.put(Fields.PRYORITY, PRYORITY);
        values.put(Fields.EVENT_USER_ID, EVENT_USER_ID);
        values.put(Fields.EVENT_IS_DONE, EVENT_IS_DONE);
        values.put(Fields.EVENT_IS_DONETIME, EVENT_IS_DONETIME);
        values.put(Fields.UGMT, UGMT);
        values.put(Fields.UUID, UUID);
        values.put(Fields.EVENT_SHOP_DATASTATE, EVENT_SHOP_DATASTATE);
        values.put(Fields.ROSTER_USER_NAME, ROSTER_USER_NAME);
        values.put(Fields.ROSTER_USER_RECIVED, ROSTER_USER_RECIVED);
        // EVENT_INSERTED_TIME is always replaced with the current UTC time, so after any write
        // through this class it holds the time of the latest change rather than of the first
        // insert.
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());

        // updating row
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        // String.valueOf turns a null UUID into the four letters null, so a null argument matches
        // only rows whose uuid text is literally that word.
        db.update(NAME, values, Fields.UUID + " = ?", new String[]{String.valueOf(UUID)});


    }

    /**
     * Inserts a new row when id is null and otherwise overwrites the row with that _ID. It sets
     * the same 36 columns as updateUIDD, including ROSTER_USER_NAME, ROSTER_USER_RECIVED and
     * EVENT_SHOP_DATASTATE, which add leaves empty.
     */
    public long write(Long id,
                      String START,
                      String END,
                      String TYPE,
                      String TYPES,
                      String EVENT_ALL_TITLE,
                      String EVENT_ALL_DESC,
                      String EVENT_MEET_PLACE,
                      String EVENT_SHOP_DATA1,
                      String EVENT_SHOP_DATA2,
                      String EVENT_SHOP_DATA3,
                      String EVENT_SHOP_DATA4,
                      String EVENT_SHOP_DATA5,
                      String EVENT_SHOP_DATA6,
                      String EVENT_SHOP_DATA7,
                      String EVENT_SHOP_DATA8,
                      String EVENT_SHOP_DATA9,
                      String EVENT_SHOP_DATA10,
                      String EVENT_SHOP_DATA11,
                      String EVENT_SHOP_DATA12,
                      String EVENT_SHOP_DATA13,
                      String EVENT_SHOP_DATA14,
                      String EVENT_SHOP_DATA15,
                      String REMEMBER_TENMIN,
                      String REMEMBER_BEFORE,
                      String REMEMBER_INTIME,
                      String ROSTER_USER_ID,
                      String ROSTER_USER_VIEWED,
                      String PRYORITY,
                      String EVENT_USER_ID,
                      int EVENT_IS_DONE,
                      String EVENT_IS_DONETIME,
                      String UGMT, String UUID,String EVENT_SHOP_DATASTATE, String ROSTER_USER_NAME,
                                            String ROSTER_USER_RECIVED
    ) {

        ContentValues values = new ContentValues();

        values.put(Fields.START, START);
        values.put(Fields.END, END);
        values.put(Fields.TYPE, TYPE);
        values.put(Fields.TYPES, TYPES);

        values.put(Fields.EVENT_ALL_TITLE, EVENT_ALL_TITLE);
        values.put(Fields.EVENT_ALL_DESC, EVENT_ALL_DESC);
        values.put(Fields.EVENT_MEET_PLACE, EVENT_MEET_PLACE);
        values.put(Fields.EVENT_SHOP_DATA1, EVENT_SHOP_DATA1);
        values.put(Fields.EVENT_SHOP_DATA2, EVENT_SHOP_DATA2);
        values.put(Fields.EVENT_SHOP_DATA3, EVENT_SHOP_DATA3);
        values.put(Fields.EVENT_SHOP_DATA4, EVENT_SHOP_DATA4);
        values.put(Fields.EVENT_SHOP_DATA5, EVENT_SHOP_DATA5);
        values.put(Fields.EVENT_SHOP_DATA6, EVENT_SHOP_DATA6);
        values.put(Fields.EVENT_SHOP_DATA7, EVENT_SHOP_DATA7);
        values.put(Fields.EVENT_SHOP_DATA8, EVENT_SHOP_DATA8);
        values.put(Fields.EVENT_SHOP_DATA9, EVENT_SHOP_DATA9);
        values.put(Fields.EVENT_SHOP_DATA10, EVENT_SHOP_DATA10);
        values.put(Fields.EVENT_SHOP_DATA11, EVENT_SHOP_DATA11);
        values.put(Fields.EVENT_SHOP_DATA12, EVENT_SHOP_DATA12);
        values.put(Fields.EVENT_SHOP_DATA13, EVENT_SHOP_DATA13);
        values.put(Fields.EVENT_SHOP_DATA14, EVENT_SHOP_DATA14);
        values.put(Fields.EVENT_SHOP_DATA15, EVENT_SHOP_DATA15);


        values.put(Fields.REMEMBER_TENMIN, REMEMBER_TENMIN);
        values.put(Fields.REMEMBER_BEFORE, REMEMBER_BEFORE);
        values.put(Fields.REMEMBER_INTIME, REMEMBER_INTIME);
        values.put(Fields.ROSTER_USER_ID, ROSTER_USER_ID);
        values.put(Fields.ROSTER_USER_VIEWED, ROSTER_USER_VIEWED);
        values.put(Fields.PRYORITY, PRYORITY);
        values.put(Fields.EVENT_USER_ID, EVENT_USER_ID);
        values.put(Fields.EVENT_IS_DONE, EVENT_IS_DONE);
        values.put(Fields.EVENT_IS_DONETIME, EVENT_IS_DONETIME);
        values.put(Fields.UGMT, UGMT);
        values.put(Fields.UUID, UUID);
        values.put(Fields.EVENT_SHOP_DATASTATE, EVENT_SHOP_DATASTATE);
        values.put(Fields.ROSTER_USER_NAME, ROSTER_USER_NAME);
        values.put(Fields.ROSTER_USER_RECIVED, ROSTER_USER_RECIVED);
        // Written here rather than left to the column default, so an update also refreshes it; see
        // updateUIDD.
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());


        SQLiteDatabase db = databaseManager.getWritableDatabase();
        long mid;
        if (id == null) {
            // The EVENT_USER_ID argument names the column SQLite sets to NULL if values were ever
            // empty, which cannot happen here since every column is put. SQLiteDatabase.insert
            // returns the new rowid, or -1 when the insert fails, and that value is passed
            // straight back to the caller.
            mid = db.insert(NAME, Fields.EVENT_USER_ID, values);
        }else{
            // updating row
            db.update(NAME, values, Fields._ID + " = ?", new String[] { String.valueOf(id)});
            // Returns the given id whether or not a row with that _ID existed, so a caller cannot
            // tell from the result that nothing was updated.
            mid = id;
        }


        return mid;

    }


    /**
     * Changes only EVENT_SHOP_DATASTATE and the change time on the row with this _ID. The id is
     * unboxed for the return value, so it must not be null.
     */
    public long upDateShopState(Long id, String EVENT_SHOP_DATASTATE){

        ContentValues values = new ContentValues();

        values.put(Fields.EVENT_SHOP_DATASTATE, EVENT_SHOP_DATASTATE);
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());

        // updating row
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields._ID + " = ?", new String[] { String.valueOf(id)});

        return id;
    }

    /**
     * Same change as upDateShopState, but applied to every row with the given UUID instead of one
     * _ID, and returning nothing.
     */
    public void upDateExtShopState(String uidd, String EVENT_SHOP_DATASTATE){

        ContentValues values = new ContentValues();

        values.put(Fields.EVENT_SHOP_DATASTATE, EVENT_SHOP_DATASTATE);
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());

        // updating row
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.UUID + " = ?", new String[] { String.valueOf(uidd)});
    }

    /**
     * Sets roster id, event user id and done state on one row by _ID. EVENT_IS_DONE arrives as a
     * String here, and the column's integer affinity stores a numeric text such as "1" as the
     * integer 1, matching what write and add store from an int.
     */
    public long upDateState(Long id, String ROSTER_USER_ID, String EVENT_USER_ID, String EVENT_IS_DONE, String EVENT_IS_DONETIME){

        ContentValues values = new ContentValues();

        values.put(Fields.ROSTER_USER_ID, ROSTER_USER_ID);
        values.put(Fields.EVENT_USER_ID, EVENT_USER_ID);
        values.put(Fields.EVENT_IS_DONE, EVENT_IS_DONE);
        values.put(Fields.EVENT_IS_DONETIME, EVENT_IS_DONETIME);
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());

        // updating row
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields._ID + " = ?", new String[] { String.valueOf(id)});

        return id;
    }

    /**
     * Marks done state and done time on every row sharing the UUID; the change time is put twice
     * under the same key, so ContentValues keeps one entry for it.
     */
    public void upDateEXTERNALState(String UUID, String EVENT_IS_DONE, String EVENT_IS_DONETIME){

        ContentValues values = new ContentValues();

        values.put(Fields.EVENT_IS_DONE, EVENT_IS_DONE);
        values.put(Fields.EVENT_IS_DONETIME, EVENT_IS_DONETIME);
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());

        // updating row
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.UUID + " = ?", new String[] { String.valueOf(UUID)});

    }

    /**
     * Updates only the viewed marker and change time for all rows with this UUID; other columns
     * keep their values.
     */
    public void upDateEXTERNALViewedState(String UUID, String ROSTER_USER_VIEWED){

        ContentValues values = new ContentValues();

        values.put(Fields.ROSTER_USER_VIEWED, ROSTER_USER_VIEWED);
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());

        // updating row
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.UUID + " = ?", new String[] { String.valueOf(UUID)});

    }

    /**
     * Same pattern as upDateEXTERNALViewedState, for the ROSTER_USER_RECIVED column.
     */
    public void upDateEXTERNALRecivedState(String UUID,String ROSTER_USER_RECIVED){

        ContentValues values = new ContentValues();

        values.put(Fields.ROSTER_USER_RECIVED, ROSTER_USER_RECIVED);
        values.put(Fields.EVENT_INSERTED_TIME, getDateTime());

        // updating row
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.UUID + " = ?", new String[] { String.valueOf(UUID)});

    }


    /**
     * Returns every column of the rows whose START falls on the current date.
     */
    public Cursor listToday() {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // strftime cuts START down to its yyyy-MM-dd part, and date('now') in SQLite is the UTC
        // date. So with START held in UTC, an event stored at 23:30 UTC counts as today only while
        // the UTC date still matches.
        return db.query(NAME, PROJECTION, "strftime('%Y-%m-%d', " + Fields.START + ") = date('now') ",
                null,
                null, null, null);
    }


    /**
     * Collects ROSTER_USER_ID from every row not yet done, one entry per row. Duplicates and nulls
     * are kept, and the list is empty when no row matches.
     */
    public List<String> coutUsersEvents(){


        SQLiteDatabase db = databaseManager.getReadableDatabase();
        List<String> list = new ArrayList<String>();


        Cursor cur = null;
        try {
            // The bound "0" is text, but the comparison with the integer-affinity EVENT_IS_DONE
            // column converts it, so rows stored as integer 0 match.
            cur = db.rawQuery("SELECT " + Fields.ROSTER_USER_ID + " FROM " + NAME + " WHERE " + Fields.EVENT_IS_DONE + "=?", new String[]{"0"});

            // When the count is zero the loop is skipped and the empty list is returned.
            if (cur.getCount() > 0) {
                try {
                    if (cur.moveToFirst()) {
                        do {
                            String empName = cur.getString(cur.getColumnIndex(Fields.ROSTER_USER_ID));
                            list.add(empName);

                        } while (cur.moveToNext());
                    }
                } finally {
                    cur.close();
                }
            }
        } finally {
            // This outer finally runs even when rawQuery throws and cur is still null; the catch
            // swallows whatever close raises, including on a cursor the inner finally has already
            // closed.
            try {cur.close();} catch (Exception ignore) {}
        }

        return list;



    }

    /**
     * Looks a row up by _ID; sid is compared against the integer key as text, and the empty-string
     * concatenation turns a null sid into the text null.
     */
    public Cursor getEventFromID(String sid) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields._ID + " = ? ",
                new String[]{"" + sid},
                null, null, null);
    }



    /**
     * Counts one roster's events by done state and returns {incomplete, complete}.
     */
    public int[] getRosterEvents(String mROSTER_USER_ID){

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // Slot 0 counts rows whose EVENT_IS_DONE reads as "0" and slot 1 those reading "1". For
        // example, rows holding 0, 1 and 0 give {2, 1}, and with no rows the result is {0, 0}.
        int[] ymd = new int[2];
        int INCOMPLETE   = 0;
        int COMPLETE   = 0;

        Cursor cur = null;
        try {
            // Only EVENT_IS_DONE is selected, so the cursor holds nothing else to read.
            cur = db.rawQuery("SELECT " + Fields.EVENT_IS_DONE + " FROM " + NAME + " WHERE " + Fields.ROSTER_USER_ID + "=?", new String[]{mROSTER_USER_ID});

            if (cur.getCount() > 0) {
                try {
                    if (cur.moveToFirst()) {
                        do {
                            String empName = cur.getString(cur.getColumnIndex(Fields.EVENT_IS_DONE));
                            // getString renders the stored integer as "0" or "1"; any other value
                            // falls through both branches and is counted in neither slot.
                            if(empName.equals("0")) {
                                INCOMPLETE++;
                            }else  if(empName.equals("1")) {
                                COMPLETE++;
                            }
                        } while (cur.moveToNext());
                    }
                } finally {
                    cur.close();
                }
            }
        } finally {
            try {cur.close();} catch (Exception ignore) {}
        }

        // The counts are written only after the cursor is fully read, so the array never holds a
        // partial tally.
        ymd[0] = INCOMPLETE;
        ymd[1] = COMPLETE;

        return ymd;

    }



    /**
     * Returns all rows with this UUID, which may be more than one; a null muuid becomes the text
     * null through the concatenation.
     */
    public Cursor getEventFromUUID(String muuid) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields.UUID + " = ? ",
                new String[]{"" + muuid},
                null, null, null);
    }

    /**
     * Selects the events starting on a day given as an int that TimeJmenager.fromJulian turns into
     * an array.
     */
    public Cursor listDay(int selctday) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // Only as[0], as[1] and as[2] are used, in that order, as the year, month and day parts of
        // the date string.
        int[] as = TimeJmenager.getInstance().fromJulian(selctday);
        // Month and day are zero-padded to two digits so the text compares equal to strftime's
        // output. For example, {y, 3, 7} becomes y-03-07, while unpadded y-3-7 would never match.
        String zday = as[0] + "-" + String.format("%02d", as[1]) + "-" + String.format("%02d", as[2]);
        return db.query(NAME, PROJECTION, "strftime('%Y-%m-%d', " + Fields.START + ") = ? ",
                new String[]{zday},
                null, null, null);
    }

    /**
     * Same range filter as listInterval, but selects only UUID, so only getUUID works on the
     * cursor it returns; the other getters find no column.
     */
    public Cursor listIntervalAll(String from, String to) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, new String[]{Fields.UUID}, "strftime('%Y-%m-%d', " + Fields.START + ") BETWEEN ? AND ?",
                new String[]{from, to}, null, null, null);
    }

    /**
     * BETWEEN compares the yyyy-MM-dd texts as strings and includes both ends. Zero-padded dates
     * sort the same as text and by calendar, so from and to must use that exact form.
     */
    public Cursor listInterval(String from, String to) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, "strftime('%Y-%m-%d', " + Fields.START + ") BETWEEN ? AND ?",
                new String[]{from, to}, null, null, null);
    }

    /**
     * Like listDay, but the caller passes the yyyy-MM-dd text directly.
     */
    public Cursor listDayIs(String selctday) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, "strftime('%Y-%m-%d', " + Fields.START + ") = ? ",
                new String[]{selctday},
                null, null, null);
    }

    /**
     * Adds a done-state filter to listDayIs; state is bound as text and converted to match the
     * integer-affinity EVENT_IS_DONE column.
     */
    public Cursor listDayIsDone(String selctday,String state) {

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, "strftime('%Y-%m-%d', " + Fields.START + ") = ? AND " + Fields.EVENT_IS_DONE + " = ?",
                new String[]{selctday,state},
                null, null, null);

    }


    /**
     * Unlike the other range queries, this one keeps START to the second, so datestart and dateend
     * must be full yyyy-MM-dd HH:mm:ss texts. An end bound that has only a date sorts before every
     * time on that day and drops it from the range.
     */
    public Cursor restoreAlarmList(String datestart, String dateend) {

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // Both bounds are included, so an event starting exactly at dateend is returned.
        return db.query(NAME, PROJECTION, "strftime('%Y-%m-%d %H:%M:%S', " + Fields.START + ") BETWEEN ? AND ?",
                new String[]{datestart,dateend},
                null, null, null);
    }

    /**
     * Returns a one-row cursor whose single column is count(*), so the caller reads column 0. No
     * named getter applies because the cursor has no named columns.
     */
    public Cursor countDayIsDone(String selctday,String state) {

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, new String[]{"count(*)"}, "strftime('%Y-%m-%d', " + Fields.START + ") = ? AND " + Fields.EVENT_IS_DONE + " = ?",
                new String[]{selctday,state},
                null, null, null);

    }

    /**
     * Combines the inclusive date range of listInterval with an exact done-state match.
     */
    Cursor listIsDoneInterval(String from, String to,String state){

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, "strftime('%Y-%m-%d', " +
                        Fields.START + ") BETWEEN ? AND ? AND " + Fields.EVENT_IS_DONE + " = ? ",
                new String[]{from, to,state},
                null, null, null);
    }

    /**
     * Despite its name, from is matched against ROSTER_USER_ID, not a date, and state against
     * EVENT_IS_DONE.
     */
    Cursor listIsDoneRoster(String from, String state){

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, Fields.ROSTER_USER_ID + "= ? AND " + Fields.EVENT_IS_DONE + " = ? ",
                new String[]{from, state},
                null, null, null);
    }

    /**
     * Inserts through one cached compiled statement and ignores id entirely. It writes 33 columns;
     * ROSTER_USER_NAME, ROSTER_USER_RECIVED and EVENT_SHOP_DATASTATE stay NULL, and
     * EVENT_INSERTED_TIME takes its column default.
     */
    long add(
            Long id,
            String START,
            String END,
            String TYPE,
            String TYPES,
            String EVENT_ALL_TITLE,
            String EVENT_ALL_DESC,
            String EVENT_MEET_PLACE,
            String EVENT_SHOP_DATA1,
            String EVENT_SHOP_DATA2,
            String EVENT_SHOP_DATA3,
            String EVENT_SHOP_DATA4,
            String EVENT_SHOP_DATA5,
            String EVENT_SHOP_DATA6,
            String EVENT_SHOP_DATA7,
            String EVENT_SHOP_DATA8,
            String EVENT_SHOP_DATA9,
            String EVENT_SHOP_DATA10,
            String EVENT_SHOP_DATA11,
            String EVENT_SHOP_DATA12,
            String EVENT_SHOP_DATA13,
            String EVENT_SHOP_DATA14,
            String EVENT_SHOP_DATA15,
            String REMEMBER_TENMIN,
            String REMEMBER_BEFORE,
            String REMEMBER_INTIME,
            String ROSTER_USER_ID,
            String ROSTER_USER_VIEWED,
            String PRYORITY,
            String EVENT_USER_ID,
            int EVENT_IS_DONE,
            String EVENT_IS_DONETIME,
            String UGMT, String UUID) {

        // The whole compile, bind and execute runs under the lock, so a second thread waits until
        // the first has executed its insert.
        synchronized (insertNewMessageLock) {
            // The statement is compiled against whatever writable database exists at first use and
            // kept for later calls.
            if (insertNewMessageStatement == null) {
                insertNewMessageStatement = databaseManager.getWritableDatabase().compileStatement(
                        "INSERT INTO " + NAME + " ("
                                + Fields.START + ", "
                                + Fields.END + ", "
                                + Fields.TYPE + ", "
                                + Fields.TYPES + ", "
                                +Fields.EVENT_ALL_TITLE + ", "
                                +Fields.EVENT_ALL_DESC + ", "
                                +Fields.EVENT_MEET_PLACE + ", "
                                +Fields.EVENT_SHOP_DATA1 + ", "
                                +Fields.EVENT_SHOP_DATA2 + ", "
                                +Fields.EVENT_SHOP_DATA3 + ", "
                                +Fields.EVENT_SHOP_DATA4 + ", "
                                +Fields.EVENT_SHOP_DATA5 + ", "
                                +Fields.EVENT_SHOP_DATA6 + ", "
                                +Fields.EVENT_SHOP_DATA7 + ", "
                                +Fields.EVENT_SHOP_DATA8 + ", "
                                +Fields.EVENT_SHOP_DATA9 + ", "
                                +Fields.EVENT_SHOP_DATA10 + ", "
                                +Fields.EVENT_SHOP_DATA11 + ", "
                                +Fields.EVENT_SHOP_DATA12 + ", "
                                +Fields.EVENT_SHOP_DATA13 + ", "
                                +Fields.EVENT_SHOP_DATA14 + ", "
                                +Fields.EVENT_SHOP_DATA15 + ", "

                                + Fields.REMEMBER_TENMIN + ", "
                                + Fields.REMEMBER_BEFORE + ", "
                                + Fields.REMEMBER_INTIME + ", "
                                + Fields.ROSTER_USER_ID + ", "
                                + Fields.ROSTER_USER_VIEWED + ", "
                                + Fields.PRYORITY + ", "
                                + Fields.EVENT_USER_ID + ", "
                                + Fields.EVENT_IS_DONE + ", "
                                + Fields.EVENT_IS_DONETIME + ", "
                                + Fields.UGMT + ", "
                                + Fields.UUID + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);");
            }


            // Placeholder n takes the nth column in the INSERT list, so a new column must be added
            // to the column list, the VALUES list and these binds at the same position. bindString
            // throws IllegalArgumentException on null, so every String argument must be non-null.
            insertNewMessageStatement.bindString(1, START);
            insertNewMessageStatement.bindString(2, END);
            insertNewMessageStatement.bindString(3, TYPE);
            insertNewMessageStatement.bindString(4, TYPES);

            insertNewMessageStatement.bindString(5, EVENT_ALL_TITLE);
            insertNewMessageStatement.bindString(6, EVENT_ALL_DESC);
            insertNewMessageStatement.bindString(7, EVENT_MEET_PLACE);
            insertNewMessageStatement.bindString(8, EVENT_SHOP_DATA1);
            insertNewMessageStatement.bindString(9, EVENT_SHOP_DATA2);
            insertNewMessageStatement.bindString(10, EVENT_SHOP_DATA3);
            insertNewMessageStatement.bindString(11, EVENT_SHOP_DATA4);
            insertNewMessageStatement.bindString(12, EVENT_SHOP_DATA5);
            insertNewMessageStatement.bindString(13, EVENT_SHOP_DATA6);
            insertNewMessageStatement.bindString(14, EVENT_SHOP_DATA7);
            insertNewMessageStatement.bindString(15, EVENT_SHOP_DATA8);
            insertNewMessageStatement.bindString(16, EVENT_SHOP_DATA9);
            insertNewMessageStatement.bindString(17, EVENT_SHOP_DATA10);
            insertNewMessageStatement.bindString(18, EVENT_SHOP_DATA11);
            insertNewMessageStatement.bindString(19, EVENT_SHOP_DATA12);
            insertNewMessageStatement.bindString(20, EVENT_SHOP_DATA13);
            insertNewMessageStatement.bindString(21, EVENT_SHOP_DATA14);
            insertNewMessageStatement.bindString(22, EVENT_SHOP_DATA15);

            insertNewMessageStatement.bindString(23, REMEMBER_TENMIN);
            insertNewMessageStatement.bindString(24, REMEMBER_BEFORE);
            insertNewMessageStatement.bindString(25, REMEMBER_INTIME);
            insertNewMessageStatement.bindString(26, ROSTER_USER_ID);
            insertNewMessageStatement.bindString(27, ROSTER_USER_VIEWED);
            insertNewMessageStatement.bindString(28, PRYORITY);
            insertNewMessageStatement.bindString(29, EVENT_USER_ID);
            // The only numeric bind; EVENT_IS_DONE is written as an integer, matching what write
            // and getRosterEvents expect.
            insertNewMessageStatement.bindLong(30, EVENT_IS_DONE);
            insertNewMessageStatement.bindString(31, EVENT_IS_DONETIME);
            insertNewMessageStatement.bindString(32, UGMT);
            insertNewMessageStatement.bindString(33, UUID);

            // Returns the new rowid, or -1 on failure. Bound values stay on the shared statement
            // after this call and are overwritten on the next call.
            return insertNewMessageStatement.executeInsert();
        }

    }

    /**
     * Deletes the rows whose _ID is in ids; an empty collection returns without opening the
     * database.
     */
    void removeEvent(Collection<Long> ids) {
        if (!ids.isEmpty()) {
            SQLiteDatabase db = databaseManager.getWritableDatabase();
            db.delete(NAME, DatabaseManager.in(Fields._ID, ids), null);
        }
    }

    /**
     * Deletes every row whose UUID is in ids, so all rows sharing a listed UUID go; an empty
     * collection does nothing.
     */
    void removeUIDDEvent(Collection<String> ids) {
        if (!ids.isEmpty()) {
            SQLiteDatabase db = databaseManager.getWritableDatabase();
            db.delete(NAME, DatabaseManager.in(Fields.UUID, ids), null);
        }
    }



    /**
     * Column names for the table; _ID comes from BaseColumns. Being private, they are reachable
     * only through this class's methods and getters.
     */
    private static final class Fields implements BaseColumns {

        private static final String	START 		= "start";
        private static final String	END 		= "end";
        private static final String	TYPE	    = "type";
        private static final String	TYPES 		= "types";

        private static final String	EVENT_ALL_TITLE 		= "event_all_title";
        private static final String	EVENT_ALL_DESC 		= "event_all_desc";

        private static final String	EVENT_MEET_PLACE 		= "event_meet_place";

        private static final String	EVENT_SHOP_DATA1 		= "event_shop_data1";
        private static final String	EVENT_SHOP_DATA2 		= "event_shop_data2";
        private static final String	EVENT_SHOP_DATA3 		= "event_shop_data3";
        private static final String	EVENT_SHOP_DATA4 		= "event_shop_data4";
        private static final String	EVENT_SHOP_DATA5 		= "event_shop_data5";
        private static final String	EVENT_SHOP_DATA6 		= "event_shop_data6";
        private static final String	EVENT_SHOP_DATA7 		= "event_shop_data7";
        private static final String	EVENT_SHOP_DATA8 		= "event_shop_data8";
        private static final String	EVENT_SHOP_DATA9 		= "event_shop_data9";
        private static final String	EVENT_SHOP_DATA10 		= "event_shop_data10";
        private static final String	EVENT_SHOP_DATA11 		= "event_shop_data11";
        private static final String	EVENT_SHOP_DATA12 		= "event_shop_data12";
        private static final String	EVENT_SHOP_DATA13 		= "event_shop_data13";
        private static final String	EVENT_SHOP_DATA14 		= "event_shop_data14";
        private static final String	EVENT_SHOP_DATA15 		= "event_shop_data15";

        private static final String	EVENT_SHOP_DATASTATE 		= "event_shop_datastate";

        private static final String	REMEMBER_TENMIN 		= "remember_tenmin";
        private static final String	REMEMBER_BEFORE 		= "remember_before";
        private static final String	REMEMBER_INTIME 		= "remember_intime";

        private static final String	ROSTER_USER_ID 		= "rosterid";
        private static final String	ROSTER_USER_VIEWED 		= "rosterid_viewed";
        private static final String	ROSTER_USER_NAME 		= "rostername";
        private static final String	ROSTER_USER_RECIVED 		= "rosterid_recived";

        private static final String	PRYORITY 		= "pryority";

        private static final String	EVENT_USER_ID 		= "event_user_id";

        private static final String	EVENT_IS_DONE 		= "event_isdone";
        private static final String	EVENT_IS_DONETIME 		= "event_isdonetime";

        private static final String	UGMT 		= "ugmt";

        private static final String	UUID 		= "uuid";

        /**
         * Unlike the other column names, this one is upper case; SQLite column names ignore case,
         * so queries still find it.
         */
        private static final String	EVENT_INSERTED_TIME 		= "EVENT_INSERTED_TIME";

    }

    /**
     * Runs a delete of every row of a table named messages, not of the calendars table.
     */
    public void cleareMessages() {

        SQLiteDatabase db = databaseManager.getReadableDatabase();
        db.execSQL("delete from messages");

    }



    /**
     * Gives the current time as UTC text in yyyy-MM-dd HH:mm:ss form, the same shape as SQLite's
     * current_timestamp, so written and defaulted times sort together. For example, a moment nine
     * seconds past 14:05 UTC gives a time part of 14:05:09.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Without this the formatter would use the device time zone, and local times would mix
        // with the UTC defaults in the same column.
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        String nowAsISO = dateFormatGmt.format(new Date());
        return nowAsISO;
    }



    /**
     * This and the getters below read one named column as text from the cursor's current row. The
     * cursor must already be positioned on a row and must include that column, as queries using
     * PROJECTION do.
     */
    public static String getIDS(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields._ID));
    }
    public static String getSTART(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.START));
    }
    public static String getEND(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.END));
    }
    public static String getTYPE(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.TYPE));
    }
    public static String getTYPES(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.TYPES));
    }
    public static String getTITLE(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_ALL_TITLE));
    }
    public static String getDESC(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_ALL_DESC));
    }
    public static String getEVENT_MEET_PLACE(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_MEET_PLACE));
    }

    public static String getEVENT_SHOP_DATA1(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA1));
    }
    public static String getEVENT_SHOP_DATA2(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA2));
    }
    public static String getEVENT_SHOP_DATA3(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA3));
    }
    public static String getEVENT_SHOP_DATA4(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA4));
    }
    public static String getEVENT_SHOP_DATA5(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA5));
    }
    public static String getEVENT_SHOP_DATA6(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA6));
    }
    public static String getEVENT_SHOP_DATA7(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA7));
    }
    public static String getEVENT_SHOP_DATA8(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA8));
    }
    public static String getEVENT_SHOP_DATA9(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA9));
    }
    public static String getEVENT_SHOP_DATA10(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA10));
    }
    public static String getEVENT_SHOP_DATA11(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA11));
    }
    public static String getEVENT_SHOP_DATA12(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA12));
    }
    public static String getEVENT_SHOP_DATA13(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA13));
    }
    public static String getEVENT_SHOP_DATA14(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA14));
    }
    public static String getEVENT_SHOP_DATA15(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATA15));
    }


    public static String getREMEMBER_TENMIN(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.REMEMBER_TENMIN));
    }
    public static String getREMEMBER_BEFORE(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.REMEMBER_BEFORE));
    }
    public static String getREMEMBER_INTIME(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.REMEMBER_INTIME));
    }
    public static String getROSTER(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.ROSTER_USER_ID));
    }
    public static String getROSTER_USER_VIEWED(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.ROSTER_USER_VIEWED));
    }
    public static String getPRYORITY(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.PRYORITY));
    }

    public static String getEVENT_USER_ID(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_USER_ID));
    }

    /**
     * Returns the stored integer as text, "0" or "1" for values written by this class.
     */
    public static String getEVENT_IS_DONE(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_IS_DONE));
    }
    public static String getEVENT_IS_DONETIME(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_IS_DONETIME));
    }
    public static String getUGMT(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.UGMT));
    }
    public static String getUUID(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.UUID));
    }
    public static String getEVENT_SHOP_DATASTATE(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_SHOP_DATASTATE));
    }

    public static String getROSTER_USER_NAME(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.ROSTER_USER_NAME));
    }

    public static String getROSTER_USER_RECIVED(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.ROSTER_USER_RECIVED));
    }

    /**
     * Returns the UTC text written by getDateTime, or the current_timestamp default for rows
     * inserted by add.
     */
    public static String getEVENT_INSERTED_TIME(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_INSERTED_TIME));}



}

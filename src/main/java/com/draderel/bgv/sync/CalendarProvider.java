/*
 * Defines the calendars SQLite table of events: its name and content URI, its column names, the
 * schema built in onCreate, and static readers that each return one column of a Cursor's current
 * row. Callers build projections and values from Columns. The table is created by onCreate, and
 * rows are read back with the getters, each of which resolves its column index by name on every
 * call. Content-change handling reads a last-inserted id from the extras for event 1 only.
 */
package com.draderel.bgv.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

import java.util.Set;

public class CalendarProvider extends SQLiteTableProvider{

    /**
     * Table name handed to the base class; the CREATE statement in onCreate spells the same name
     * as a literal, so the two must change together.
     */
    public static final String TABLE_NAME = "calendars";


    /**
     * Content URI for this table, returned by getBaseUri; its last path segment matches
     * TABLE_NAME.
     */
    public static final Uri URI =
            Uri.parse("content://com.draderel.bgv.sync/calendars");

    /**
     * Column names for the calendars table, with _ID inherited from BaseColumns. Several constant
     * names differ from their stored strings, for example ROSTER_USER_ID maps to rosterid and
     * ROSTER_USER_VIEWED to rosterid_viewed, so SQL and cursor lookups should go through these
     * constants.
     */
    public interface Columns extends BaseColumns {
        public static final String START = "start";
        public static final String END = "end";
        public static final String TYPE = "type";
        public static final String TYPES = "types";
        public static final String EVENT_ALL_TITLE = "event_all_title";
        public static final String EVENT_ALL_DESC = "event_all_desc";
        public static final String EVENT_MEET_PLACE = "event_meet_place";

        /**
         * Fifteen numbered text slots, one column each, created as TEXT and read back by one
         * getter apiece.
         */
        public static final String EVENT_SHOP_DATA1 = "event_shop_data1";
        public static final String EVENT_SHOP_DATA2 = "event_shop_data2";
        public static final String EVENT_SHOP_DATA3 = "event_shop_data3";
        public static final String EVENT_SHOP_DATA4 = "event_shop_data4";
        public static final String EVENT_SHOP_DATA5 = "event_shop_data5";
        public static final String EVENT_SHOP_DATA6 = "event_shop_data6";
        public static final String EVENT_SHOP_DATA7 = "event_shop_data7";
        public static final String EVENT_SHOP_DATA8 = "event_shop_data8";
        public static final String EVENT_SHOP_DATA9 = "event_shop_data9";
        public static final String EVENT_SHOP_DATA10 = "event_shop_data10";
        public static final String EVENT_SHOP_DATA11 = "event_shop_data11";
        public static final String EVENT_SHOP_DATA12 = "event_shop_data12";
        public static final String EVENT_SHOP_DATA13 = "event_shop_data13";
        public static final String EVENT_SHOP_DATA14 = "event_shop_data14";
        public static final String EVENT_SHOP_DATA15 = "event_shop_data15";

        /**
         * Three reminder columns, declared DATETIME in the schema but read back as strings.
         */
        public static final String REMEMBER_TENMIN = "remember_tenmin";
        public static final String REMEMBER_BEFORE = "remember_before";
        public static final String REMEMBER_INTIME = "remember_intime";

        public static final String ROSTER_USER_ID = "rosterid";
        public static final String EVENT_USER_ID = "event_user_id";
        public static final String EVENT_IS_DONE = "event_isdone";
        public static final String EVENT_IS_DONETIME = "event_isdonetime";

        public static final String ROSTER_USER_VIEWED = "rosterid_viewed";
        public static final String PRYORITY = "pryority";
        public static final String UGMT = "ugmt";
        public static final String UUID = "uuid";
        public static final String EVENT_SHOP_DATASTATE = "event_shop_datastate";
        public static final String ROSTER_USER_NAME = "rostername";
        /**
         * SQLite fills this column with the current timestamp when an insert omits it, and the
         * schema declares it NOT NULL.
         */
        public static final String EVENT_INSERTED_TIME = "EVENT_INSERTED_TIME";
        public static final String ROSTER_USER_RECIVED = "rosterid_recived";
    }

    /**
     * Hands TABLE_NAME to the base class; no other setup happens here.
     */
    public CalendarProvider() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // "if not exists" lets this run on a database that already holds the table without error
        // or data loss. The _id key uses "on conflict replace", so inserting a row whose _id
        // already exists deletes the old row and stores the new one. start, end and
        // EVENT_INSERTED_TIME default to CURRENT_TIMESTAMP, UTC text in YYYY-MM-DD HH:MM:SS form,
        // when an insert leaves them out. event_isdone is the one INTEGER column; the rest are
        // TEXT or DATETIME.
        db.execSQL("create table if not exists calendars(" +
                    "_id integer primary key on conflict replace, " +

                    Columns.START +" DATETIME DEFAULT CURRENT_TIMESTAMP" + "," +
                    Columns.END +" DATETIME DEFAULT CURRENT_TIMESTAMP" + "," +
                    Columns.TYPE + " TEXT," +
                    Columns.TYPES + " TEXT," +

                    Columns.EVENT_ALL_TITLE + " TEXT," +
                    Columns.EVENT_ALL_DESC + " TEXT," +
                    Columns.EVENT_MEET_PLACE + " TEXT," +
                    Columns.EVENT_SHOP_DATA1 + " TEXT," +
                    Columns.EVENT_SHOP_DATA2 + " TEXT," +
                    Columns.EVENT_SHOP_DATA3 + " TEXT," +
                    Columns.EVENT_SHOP_DATA4 + " TEXT," +
                    Columns.EVENT_SHOP_DATA5 + " TEXT," +
                    Columns.EVENT_SHOP_DATA6 + " TEXT," +
                    Columns.EVENT_SHOP_DATA7 + " TEXT," +
                    Columns.EVENT_SHOP_DATA8 + " TEXT," +
                    Columns.EVENT_SHOP_DATA9 + " TEXT," +
                    Columns.EVENT_SHOP_DATA10 + " TEXT," +
                    Columns.EVENT_SHOP_DATA11 + " TEXT," +
                    Columns.EVENT_SHOP_DATA12 + " TEXT," +
                    Columns.EVENT_SHOP_DATA13 + " TEXT," +
                    Columns.EVENT_SHOP_DATA14 + " TEXT," +
                    Columns.EVENT_SHOP_DATA15 + " TEXT," +

                    Columns.REMEMBER_TENMIN + " DATETIME" + "," +
                    Columns.REMEMBER_BEFORE + " DATETIME" + "," +
                    Columns.REMEMBER_INTIME + " DATETIME" + "," +

                    Columns.ROSTER_USER_ID + " TEXT," +
                    Columns.ROSTER_USER_VIEWED + " TEXT," +
                    Columns.PRYORITY + " TEXT," +
                    Columns.EVENT_USER_ID + " TEXT," +
                    Columns.EVENT_IS_DONE + " INTEGER," +
                    Columns.EVENT_IS_DONETIME + " DATETIME," +
                    Columns.UGMT + " TEXT," +
                    Columns.UUID + " TEXT," +
                    Columns.EVENT_SHOP_DATASTATE + " TEXT," +
                    Columns.ROSTER_USER_NAME + " TEXT," +
                    Columns.EVENT_INSERTED_TIME + " TIMESTAMP NOT NULL DEFAULT current_timestamp," +
                    Columns.ROSTER_USER_RECIVED + " TEXT" + ")"
        );
    }

    @Override
    public void onContentChanged(Context context, int event, Bundle extras) {
        // Only event 1 does anything. For other values extras is never touched, so a null Bundle
        // is tolerated there but not for event 1.
        if (event == 1) {
            Set<String> keys = extras.keySet();

            Bundle parameters = new Bundle();
            // Copies the last-id long into the new Bundle under the feed-id key, falling back to
            // -1 when extras lacks the key; extras without it gives KEY_FEED_ID = -1.
            parameters.putLong("com.draderel.bgv.sync.KEY_FEED_ID",
                    extras.getLong("com.draderel.bgv.sync.sqlite.KEY_LAST_ID", -1));
        }
    }

    /**
     * Reads _id as a long, while the other readers return text. Every reader needs c positioned on
     * a valid row and a projection that includes its column; getColumnIndex returns -1 for a
     * missing name, which is not a valid index for the read.
     */
    public static long getId(Cursor c) {
        return c.getLong(c.getColumnIndex(BaseColumns._ID));
    }

    /**
     * Returns the stored value as text, in CURRENT_TIMESTAMP form when the insert left it to the
     * default.
     */
    public static String getSTART(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.START));
    }

    public static String getEND(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.END));
    }

    public static String getTYPE(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.TYPE));
    }

    public static String getTYPES(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.TYPES));
    }

    /**
     * Title and description come from the event_all_* columns, despite the shorter getter names.
     */
    public static String getTITLE(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_ALL_TITLE));
    }

    public static String getDESC(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_ALL_DESC));
    }

    public static String getEVENT_MEET_PLACE(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_MEET_PLACE));
    }

    /**
     * Reads slot 1 of the numbered text columns; the fifteen getters below differ only in which
     * slot they read.
     */
    public static String getEVENT_SHOP_DATA1(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA1));
    }

    public static String getEVENT_SHOP_DATA2(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA2));
    }

    public static String getEVENT_SHOP_DATA3(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA3));
    }

    public static String getEVENT_SHOP_DATA4(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA4));
    }

    public static String getEVENT_SHOP_DATA5(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA5));
    }

    public static String getEVENT_SHOP_DATA6(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA6));
    }

    public static String getEVENT_SHOP_DATA7(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA7));
    }

    public static String getEVENT_SHOP_DATA8(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA8));
    }

    public static String getEVENT_SHOP_DATA9(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA9));
    }

    public static String getEVENT_SHOP_DATA10(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA10));
    }

    public static String getEVENT_SHOP_DATA11(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA11));
    }

    public static String getEVENT_SHOP_DATA12(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA12));
    }

    public static String getEVENT_SHOP_DATA13(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA13));
    }

    public static String getEVENT_SHOP_DATA14(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA14));
    }

    public static String getEVENT_SHOP_DATA15(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATA15));
    }


    /**
     * The reminder readers return the DATETIME values as strings, so their format follows whatever
     * the writer stored.
     */
    public static String getREMEMBER_TENMIN(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.REMEMBER_TENMIN));
    }

    public static String getREMEMBER_BEFORE(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.REMEMBER_BEFORE));
    }

    public static String getREMEMBER_INTIME(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.REMEMBER_INTIME));
    }

    /**
     * Reads the rosterid column, not a name; the roster name comes from getROSTER_USER_NAME.
     */
    public static String getROSTER(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.ROSTER_USER_ID));
    }

    public static String getROSTER_USER_VIEWED(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.ROSTER_USER_VIEWED));
    }

    public static String getPRYORITY(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.PRYORITY));
    }

    public static String getEVENT_USER_ID(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_USER_ID));
    }

    /**
     * event_isdone is declared INTEGER but read as text here, so a stored 1 is returned as "1" and
     * a NULL as null.
     */
    public static String getEVENT_IS_DONE(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_IS_DONE));
    }

    /**
     * Completion time comes back as text, like the other DATETIME columns.
     */
    public static String getEVENT_IS_DONETIME(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_IS_DONETIME));
    }

    public static String getUGMT(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.UGMT));
    }

    public static String getUUID(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.UUID));
    }

    public static String getEVENT_SHOP_DATASTATE(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_SHOP_DATASTATE));
    }

    public static String getROSTER_USER_NAME(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.ROSTER_USER_NAME));
    }

    public static String getROSTER_USER_RECIVED(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.ROSTER_USER_RECIVED));
    }

    /**
     * Stored rows always hold a value here because of the NOT NULL default, so this returns the
     * insert timestamp text.
     */
    public static String getEVENT_INSERTED_TIME(Cursor c) {
        return c.getString(c.getColumnIndex(Columns.EVENT_INSERTED_TIME));
    }

}

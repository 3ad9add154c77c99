/*
 * Describes a SQLite-backed table named calendarcount. It gives the table name to its base class,
 * exposes a content URI and lists the column names. Static readers each pull one typed value from
 * the current row of a Cursor. Its onCreate runs no SQL, and content changes are inspected only
 * for event 1.
 */
package com.draderel.bgv.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

import java.util.Set;

public class CalendarCountProvider extends SQLiteTableProvider{

    /**
     * Table name handed to the base class by the constructor; the URI's last path segment uses the
     * same string.
     */
    public static final String TABLE_NAME = "calendarcount";


    public static final Uri URI =
            Uri.parse("content://com.draderel.bgv.sync/calendarcount");

    /**
     * Column names, with _ID inherited from BaseColumns; each static reader below looks its column
     * up by these strings.
     */
    public interface Columns extends BaseColumns {
        public static final String YEAR = "year";
        public static final String MONTH = "month";
        public static final String DAY = "day";
        public static final String FULLDATE = "fulldate";
        public static final String JULIANDATE = "juliandate";
        public static final String INCOMPLETE = "incomplete";
        public static final String COMPLETE = "complete";
        public static final String SCORE = "score";

    }

    public CalendarCountProvider() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onContentChanged(Context context, int event, Bundle extras) {
        // Only event 1 is handled, and extras must then be non-null; a missing last-id key puts -1
        // into the new Bundle.
        if (event == 1) {
            Set<String> keys = extras.keySet();

            Bundle parameters = new Bundle();
            parameters.putLong("com.draderel.bgv.sync.KEY_FEED_ID",
                    extras.getLong("com.draderel.bgv.sync.sqlite.KEY_LAST_ID", -1));
        }
    }

    /**
     * Reads _id as text rather than as a long. Each reader needs a cursor that is positioned on a
     * row and includes the named column.
     */
    public static String getIDS(Cursor c) {
        return c.getString(c.getColumnIndex(Columns._ID));
    }

    public static int getYEAR(Cursor c) {
        return  c.getInt(c.getColumnIndex(Columns.YEAR));
    }

    public static int getMONTH(Cursor c) {
        return c.getInt(c.getColumnIndex(Columns.MONTH));
    }

    public static int getDAY(Cursor c) {
        return c.getInt(c.getColumnIndex(Columns.DAY));
    }

    public static int getFULLDATE(Cursor c) {
        return c.getInt(c.getColumnIndex(Columns.FULLDATE));
    }

    public static int getJULIANDATE(Cursor c) {
        return c.getInt(c.getColumnIndex(Columns.JULIANDATE));
    }

    public static int getINCOMPLETE(Cursor c) {
        return c.getInt(c.getColumnIndex(Columns.INCOMPLETE));
    }

    public static int getCOMPLETE(Cursor c) {
        return c.getInt(c.getColumnIndex(Columns.COMPLETE));
    }

    public static int getSCORE(Cursor c) {
        return c.getInt(c.getColumnIndex(Columns.SCORE));
    }
}

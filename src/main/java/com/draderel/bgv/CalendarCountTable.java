/*
 * Stores per-day counters in the SQLite table calendarcount, one row per date holding year, month,
 * day, fulldate, juliandate, incomplete, complete and score. A single instance is built and
 * registered with DatabaseManager when the class is first loaded, and callers reach it through
 * getInstance. Writes go through write, which inserts or updates by row id, and through the two
 * update methods, which match rows by fulldate. Queries return cursors over PROJECTION, and the
 * static getters each read one column from the cursor's current row.
 */
package com.draderel.bgv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

public class CalendarCountTable extends AbstractEntityTable {

    public static final String ENABLED = "enabled";

    private static final String NAME = "calendarcount";

    // Table_columns_names
    private static final String[] PROJECTION = {
            Fields._ID, Fields.YEAR, Fields.MONTH, Fields.DAY, Fields.FULLDATE, Fields.JULIANDATE,
            Fields.INCOMPLETE, Fields.COMPLETE, Fields.SCORE };

    /**
     * Column names used both in PROJECTION and in the SQL built below; _ID comes from BaseColumns
     * as "_id", the primary key declared in create.
     */
    private static final class Fields implements BaseColumns {

        private static final String YEAR = "year";
        private static final String MONTH = "month";
        private static final String DAY = "day";
        private static final String FULLDATE = "fulldate";
        private static final String JULIANDATE = "juliandate";
        private static final String COMPLETE = "complete";
        private static final String INCOMPLETE = "incomplete";
        private static final String SCORE = "score";

    }

    /**
     * Assigned once in the static block, so getInstance returns the same object while the class
     * stays loaded.
     */
    private static final CalendarCountTable instance;

    public static CalendarCountTable getInstance() {
        return instance;
    }

    private final DatabaseManager databaseManager;

    private SQLiteStatement insertNewMessageStatement;

    private final Object insertNewMessageLock;

    // / this should be the last to eliminate "illegal forward reference"
    // lint error
    static {
        // Runs on the first use of the class, such as the first getInstance call, so the table is
        // added to the shared DatabaseManager before any caller gets the instance.
        instance = new CalendarCountTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    private CalendarCountTable(DatabaseManager databaseManager) {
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
     * Reads the current row's primary key as a long; the cursor must be positioned on a row and
     * must include _id, as every query here does through PROJECTION.
     */
    static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Columns are typed INTEGER, so by SQLite's type affinity the numeric-looking strings
        // passed to write are stored as integers.
        String createTable = "CREATE TABLE calendarcount (_id INTEGER PRIMARY KEY,year INTEGER,month INTEGER,day INTEGER,fulldate INTEGER,juliandate INTEGER,incomplete INTEGER,complete INTEGER,score INTEGER);";
        DatabaseManager.execSQL(db, createTable);

    }

    /**
     * Same column as getId but read as text, for example "12" for row id 12.
     */
    public static String getIDS(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields._ID));
    }

    /**
     * Each getter looks up its column by name on every call; getColumnIndex gives -1 for a column
     * the cursor lacks, so the cursor must come from this class's queries or carry the same names.
     */
    public static int getYEAR(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.YEAR));
    }

    public static int getMONTH(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.MONTH));
    }

    public static int getDAY(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.DAY));
    }

    public static int getFULLDATE(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.FULLDATE));
    }

    public static int getJULIANDATE(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.JULIANDATE));
    }

    public static int getINCOMPLETE(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.INCOMPLETE));
    }

    public static int getCOMPLETE(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.COMPLETE));
    }

    public static int getSCORE(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.SCORE));
    }

    /**
     * Saves all eight values as one row: a null id inserts and returns the new row id, or -1 if
     * the insert fails; a non-null id updates that row and returns the same id even if no row
     * matched.
     */
    public long write(Long id, String YEAR, String MONTH, String DAY, String FULLDATE,
            String JULIANDATE, String INCOMPLETE, String COMPLETE, String SCORE) {

        ContentValues values = new ContentValues();

        values.put(Fields.YEAR, YEAR);
        values.put(Fields.MONTH, MONTH);
        values.put(Fields.DAY, DAY);
        values.put(Fields.FULLDATE, FULLDATE);
        values.put(Fields.JULIANDATE, JULIANDATE);
        values.put(Fields.INCOMPLETE, INCOMPLETE);
        values.put(Fields.COMPLETE, COMPLETE);
        values.put(Fields.SCORE, SCORE);

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (id == null) {
            // Insert new entry
            id = db.insert(NAME, Fields.FULLDATE, values);
        } else {
            // Update existing
            db.update(NAME, values, Fields._ID + " = ?", new String[] { String.valueOf(id) });
        }

        return id;
    }

    /**
     * Changes complete on every row whose fulldate equals the argument: all rows if several share
     * it, none if it is absent.
     */
    public void upDateComplete(String FULLDATE, String COMPLETE) {
        ContentValues values = new ContentValues();
        values.put(Fields.COMPLETE, COMPLETE);
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.FULLDATE + " = ?", new String[] { String.valueOf(FULLDATE) });
    }

    public void upDateInComplete(String FULLDATE, String INCOMPLETE) {
        ContentValues values = new ContentValues();
        values.put(Fields.INCOMPLETE, INCOMPLETE);
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.FULLDATE + " = ?", new String[] { String.valueOf(FULLDATE) });
    }

    /**
     * The int is turned into text for the bound argument; the caller owns the returned cursor and
     * must close it.
     */
    public Cursor getFromJULIANDATE(int JULIANDATE) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, Fields.JULIANDATE + " = ? ", new String[] { JULIANDATE
                + "" }, null, null, null);
    }

    public Cursor getFromFULLDATE(String FULLDATE) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, Fields.FULLDATE + " = ? ", new String[] { FULLDATE + "" },
                null, null, null);
    }

    /**
     * Both bounds are inclusive; against the INTEGER column the bound strings compare as numbers
     * when they are digits, so "9" falls below "10".
     */
    public Cursor getMONTH(String STARTFULLDATE, String ENDFULLDATE) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields.FULLDATE + " >= ?  AND " + Fields.FULLDATE
                + " <= ?", new String[] { STARTFULLDATE, ENDFULLDATE }, null, null, null);
    }

    public Cursor getYEARMONTH(String YEAR, String MONTH) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields.YEAR + " = ?  AND " + Fields.MONTH + " = ?",
                new String[] { YEAR, MONTH }, null, null, null);
    }

    public Cursor getYearMonthDay(String YEAR, String MONTH, String DAY) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields.YEAR + " = ?  AND " + Fields.MONTH + " = ? "
                + " AND " + Fields.DAY + " = ? ", new String[] { YEAR, MONTH, DAY }, null, null,
                null);
    }

}

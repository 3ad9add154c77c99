/*
 * Stores weekly schedule entries in the SQLite table "myday", each with begin and end times, an
 * action and its text, one flag column per weekday, a type, a UUID, a UGMT value and an insertion
 * time. A single instance is built and registered with DatabaseManager when the class loads, and
 * callers reach it through getInstance(). create() defines the schema, add() and update() write
 * rows, getToday(), listAll() and getEventFromUUID() return cursors, and removeUIDDEvent() deletes
 * by UUID. The static cursor readers look each column up by name, so the cursor's projection must
 * include that column, as PROJECTION does.
 */
package com.draderel.bgv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

import java.util.Calendar;
import java.util.Collection;

public class MyDayTable extends AbstractEntityTable {
    /**
     * Source of the readable and writable database handles used by every query and write in this
     * class.
     */
    private final DatabaseManager databaseManager;
    private final static String NAME = "myday";

    public final static String ENABLED = "enabled";

    /**
     * Insert statement compiled on the first add() call and reused afterwards; it stays null until
     * then.
     */
    private SQLiteStatement insertNewMessageStatement;
    /**
     * Guards both the compiling of insertNewMessageStatement and each bind-and-execute sequence on
     * it, so two callers cannot interleave their bindings on the shared statement.
     */
    private final Object insertNewMessageLock;

    /**
     * Full column list for getToday() and getEventFromUUID(); the static readers below rely on
     * these names being present in the cursor.
     */
    private final static String[] PROJECTION = new String[]{
            Fields._ID,
            Fields.timebegin,
            Fields.timeend,
            Fields.action,
            Fields.actiontext,
            Fields.MON,
            Fields.TUE,
            Fields.WED,
            Fields.THU,
            Fields.FRI,
            Fields.SAT,
            Fields.SUN,
            Fields.type,
            Fields.UUID,
            Fields.UGMT,
            Fields.EVENT_INSERTED_TIME
    };

    /**
     * Private so that only the static instance below exists; the statement starts unset and add()
     * compiles it on first use.
     */
    private MyDayTable(DatabaseManager databaseManager) {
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
     * Reads the _id column, whose name comes from BaseColumns, as a long; getIDS reads the same
     * column as text.
     */
    static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Fields._ID));
    }

    @Override
    public void create(SQLiteDatabase db) {

        // IF NOT EXISTS lets create run again on a database that already holds the table. Weekday
        // flags are INTEGER columns, and EVENT_INSERTED_TIME falls back to SQLite's
        // current_timestamp, a UTC "YYYY-MM-DD HH:MM:SS" text, only when an insert leaves that
        // column out.
        String CREATE_TABLE_SQL = "CREATE TABLE " + " if not exists " + getTableName() + "(" + Fields._ID
                + " INTEGER PRIMARY KEY," + Fields.timebegin + " DATETIME," + Fields.timeend +
                " DATETIME," + Fields.action + " TEXT," + Fields.actiontext +
                " TEXT," + Fields.MON + " INTEGER," + Fields.TUE +
                " INTEGER," + Fields.WED + " INTEGER,"
                + Fields.THU + " INTEGER," + Fields.FRI + " INTEGER,"
                + Fields.SAT + " INTEGER," + Fields.SUN + " INTEGER,"
                + Fields.type + " INTEGER," + Fields.UUID + " TEXT,"
                + Fields.UGMT + " TEXT,"
                + Fields.EVENT_INSERTED_TIME + " DATETIME NOT NULL DEFAULT current_timestamp" +
                ");";
        DatabaseManager.execSQL(db, CREATE_TABLE_SQL);
    }

    public static String getIDS(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields._ID));
    }

    public static String getTimebegin(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.timebegin));
    }

    public static String getTimeend(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.timeend));
    }

    public static String getAction(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.action));
    }

    public static String getActionText(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.actiontext));
    }

    public static int getMON(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.MON));
    }

    public static int getTUE(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.TUE));
    }

    public static int getWED(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.WED));
    }

    public static int getTHU(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.THU));
    }

    public static int getFRI(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.FRI));
    }

    public static int getSAT(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.SAT));
    }

    public static int getSUN(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.SUN));
    }

    public static int getType(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.type));
    }

    public static String getEVENT_INSERTED_TIME(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.EVENT_INSERTED_TIME));
    }

    public static String getUUID(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.UUID));
    }

    public static String getUGMT(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.UGMT));
    }


    /**
     * Returns every row whose flag column for the current weekday, read from the device's default
     * Calendar, equals 1.
     */
    public Cursor getToday() {

        final SQLiteDatabase db = databaseManager.getReadableDatabase();
        String MON = Fields.MON;
        String TUE = Fields.TUE;
        String WED = Fields.WED;
        String THU = Fields.THU;
        String FRI = Fields.FRI;
        String SAT = Fields.SAT;
        String SUN = Fields.SUN;
        String rep = Fields.MON;
        Calendar c = Calendar.getInstance();
        // Each DAY_OF_WEEK value from 1 (Sunday) to 7 (Saturday) picks its day's column. The
        // chosen column is compared with the bound "1".
        int k = c.get(Calendar.DAY_OF_WEEK);
        // Example: on a Wednesday k is 4, so the selection becomes "WED = ? " and, with the
        // argument "1", matches rows stored with WED set to 1; the column's INTEGER affinity makes
        // the text argument compare equal to the stored integer.
        if (k == 1) {
            rep = SUN + " = ? ";
        } else if (k == 2) {
            rep = MON + " = ? ";
        } else if (k == 3) {
            rep = TUE + " = ? ";
        } else if (k == 4) {
            rep = WED + " = ? ";
        } else if (k == 5) {
            rep = THU + " = ? ";
        } else if (k == 6) {
            rep = FRI + " = ? ";
        } else if (k == 7) {
            rep = SAT + " = ? ";
        }
        return db.query(getTableName(),
                PROJECTION, rep
                , new String[]{"1"}
                , null, null, null);
    }

    /**
     * Returns only the UUID column of at most 200 rows, newest EVENT_INSERTED_TIME first; the
     * LIMIT works inside the orderBy text because that text is appended after ORDER BY in the
     * generated SQL.
     */
    public Cursor listAll() {
        final SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(getTableName(),
                new String[]{Fields.UUID},
                null, null, null, null, Fields.EVENT_INSERTED_TIME + " DESC LIMIT 200");

    }

    /**
     * An empty collection returns before a writable database is opened.
     */
    void removeUIDDEvent(Collection<String> uuid) {
        if (!uuid.isEmpty()) {
            final SQLiteDatabase db = databaseManager.getWritableDatabase();

            // The where clause comes from DatabaseManager.in over the given UUIDs, so no separate
            // selection arguments are passed.
            db.delete(getTableName(), DatabaseManager.in(Fields.UUID, uuid), null);
        }
    }


    /**
     * Looks a row up by its UUID text; concatenating with "" turns a null argument into the string
     * "null".
     */
    public Cursor getEventFromUUID(String muuid) {

        final SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(getTableName(),
                PROJECTION, Fields.UUID + " = ? ", new String[]{"" + muuid}, null, null, null);
    }

    /**
     * Inserts one row and returns its new row id, or -1 if SQLite reports failure. Values are
     * bound as text in the statement's column order, and SQLiteStatement.bindString rejects null,
     * so each bound value argument must be non-null; SQLite assigns the row's _id.
     */
    long add(Long id, String timebegin, String timeend, String action, String actiontext,
             String MON, String TUE, String WED, String THU, String FRI, String SAT, String SUN, String type,
             String UUID, String UGMT, String EVENT_INSERTED_TIME) {

        synchronized (insertNewMessageLock) {
            // The statement is compiled against the writable database obtained on this first call
            // and kept for every later call.
            if (insertNewMessageStatement == null) {
                final SQLiteDatabase database = databaseManager.getWritableDatabase();

                insertNewMessageStatement = database.compileStatement("INSERT INTO " + getTableName() + " ("
                        + Fields.timebegin + ", " + Fields.timeend + ", " + Fields.action + ", "
                        + Fields.actiontext + ", " + Fields.MON + ", "
                        + Fields.TUE + ", " + Fields.WED + ", " + Fields.THU + ", "
                        + Fields.FRI + ", " + Fields.SAT + ", " + Fields.SUN + ", " + Fields.type + ", "
                        + Fields.UUID + ", " + Fields.UGMT + ", " + Fields.EVENT_INSERTED_TIME + ") "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            }
            // Bind positions 1 to 15 follow the column order in the INSERT text above; changing
            // one list without the other writes values into the wrong columns.
            insertNewMessageStatement.bindString(1, timebegin);
            insertNewMessageStatement.bindString(2, timeend);
            insertNewMessageStatement.bindString(3, action);
            insertNewMessageStatement.bindString(4, actiontext);
            insertNewMessageStatement.bindString(5, MON);
            insertNewMessageStatement.bindString(6, TUE);
            insertNewMessageStatement.bindString(7, WED);
            insertNewMessageStatement.bindString(8, THU);
            insertNewMessageStatement.bindString(9, FRI);
            insertNewMessageStatement.bindString(10, SAT);
            insertNewMessageStatement.bindString(11, SUN);
            insertNewMessageStatement.bindString(12, type);
            insertNewMessageStatement.bindString(13, UUID);
            insertNewMessageStatement.bindString(14, UGMT);
            insertNewMessageStatement.bindString(15, EVENT_INSERTED_TIME);
            // The next call's bindings replace these values, so the statement can be reused
            // without clearing it first.
            return insertNewMessageStatement.executeInsert();
        }
    }

    /**
     * Overwrites every column, UUID included, of all rows whose UUID equals the given UUID; the
     * row is matched by UUID, not by id. Null values go in as SQL NULL through ContentValues.
     */
    public void update(Long id, String timebegin, String timeend, String action, String actiontext,
                       String MON, String TUE, String WED, String THU, String FRI, String SAT,
                       String SUN, String type, String UUID, String UGMT, String EVENT_INSERTED_TIME) {
        ContentValues values = new ContentValues();
        values.put(Fields.timebegin, timebegin);
        values.put(Fields.timeend, timeend);
        values.put(Fields.action, action);
        values.put(Fields.actiontext, actiontext);
        values.put(Fields.MON, MON);
        values.put(Fields.TUE, TUE);
        values.put(Fields.WED, WED);
        values.put(Fields.THU, THU);
        values.put(Fields.FRI, FRI);
        values.put(Fields.SAT, SAT);
        values.put(Fields.SUN, SUN);
        values.put(Fields.type, type);
        values.put(Fields.UUID, UUID);
        values.put(Fields.UGMT, UGMT);
        values.put(Fields.EVENT_INSERTED_TIME, EVENT_INSERTED_TIME);
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.UUID + " = ?", new String[]{String.valueOf(UUID)});
    }


    /**
     * Column names used in the schema, queries and writes; _ID comes from BaseColumns as "_id".
     */
    private final static class Fields implements BaseColumns {

        private static final String timebegin = "timebegin";
        private static final String timeend = "timeend";
        private static final String action = "action";
        private static final String actiontext = "actiontext";
        private static final String MON = "MON";
        private static final String TUE = "TUE";
        private static final String WED = "WED";
        private static final String THU = "THU";
        private static final String FRI = "FRI";
        private static final String SAT = "SAT";
        private static final String SUN = "SUN";
        private static final String type = "type";
        private static final String UUID = "UUID";
        private static final String UGMT = "UGMT";
        private static final String EVENT_INSERTED_TIME = "EVENT_INSERTED_TIME";

    }

    /**
     * This field is declared before the static block, so the instance already exists when the
     * block registers it; swapping their order would register null.
     */
    private final static MyDayTable instance = new MyDayTable(DatabaseManager.getInstance());

    static {
        DatabaseManager.getInstance().addTable(instance);
    }

    /**
     * Returns the single instance; the first use of the class, such as this call, runs the
     * registration above.
     */
    public static MyDayTable getInstance() {
        return instance;
    }
}

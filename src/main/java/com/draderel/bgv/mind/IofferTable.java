/*
 * Keeps rows of the SQLite table "ioffer" through one shared instance that registers itself with
 * DatabaseManager when the class is first loaded. create builds the schema and add inserts through
 * one compiled statement that is prepared lazily and guarded by a lock. update, updateCounter and
 * removeUIDDEvent change or delete rows, keyed either by uuid or by _ID. The query methods return
 * cursors over PROJECTION, except listAll, which returns only uuid, and the static getters read
 * one named column from a cursor's current row. Every column name comes from Fields, so the
 * schema, the writes and the reads share one spelling.
 */
package com.draderel.bgv.mind;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

import java.util.Collection;

public class IofferTable extends AbstractEntityTable {

    public static final String ENABLED = "enabled";

    private static final String NAME = "ioffer";

    /**
     * Column set and order for every full-row cursor. It includes timecreated, city, country and
     * region, which neither add nor update writes, so rows created by add hold NULL in those
     * columns.
     */
    private static final String[] PROJECTION = {
            Fields._ID,
            Fields.isearch,
            Fields.itype,
            Fields.itypes,
            Fields.title,
            Fields.titleshort,
            Fields.desc,
            Fields.price,
            Fields.redprice,
            Fields.curr,
            Fields.uuid,
            Fields.timecreated,
            Fields.event_insert_time,
            Fields.requestcounter,
            Fields.itemstatus,
            Fields.viewcounter,
            Fields.ugmt,
            Fields.event_user_id,
            Fields.cityid,
            Fields.countryid,
            Fields.regionid,
            Fields.city,
            Fields.country,
            Fields.region,
            Fields.infoid,
            Fields.parentid,
            Fields.wpid,
    };

    private static final IofferTable instance;

    static {
        instance = new IofferTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    public static IofferTable getInstance() {
        return instance;
    }

    /**
     * Source of the writable and readable databases for every method below; it is set once in the
     * constructor.
     */
    private final DatabaseManager databaseManager;

    /**
     * Cached statement for {@link #add}.
     */
    private SQLiteStatement insertNewMessageStatement;

    /**
     * Lock object for {@link #insertNewMessageStatement}.
     */
    private final Object insertNewMessageLock;

    /**
     * Private, so the static instance is the only object of this class. The statement starts as
     * null and is compiled by the first add.
     */
    private IofferTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        insertNewMessageStatement = null;
        insertNewMessageLock = new Object();
    }

    @Override
    protected String getTableName() {
        return IofferTable.NAME;
    }

    @Override
    protected String[] getProjection() {
        return IofferTable.PROJECTION;
    }

    /**
     * Reads _ID as a long. The cursor must include _ID, which every PROJECTION query does but
     * listAll's cursor does not.
     */
    static long getId(Cursor cursor) {
    	return cursor.getLong(cursor.getColumnIndex(Fields._ID));
    }

    @Override
    public void create(SQLiteDatabase db) {
        // IF NOT EXISTS makes a second call a no-op, so a column added to this string never
        // reaches a table that already exists. INTEGER columns store numeric text as numbers, for
        // example "7" bound by add becomes 7. event_insert_time falls back to current_timestamp
        // only when an insert leaves it out.
        String CreateIoffer_TABLE = "CREATE TABLE if not exists " + IofferTable.NAME + "("
                + Fields._ID + " INTEGER PRIMARY KEY,"
                + Fields.isearch + " TEXT,"
                + Fields.itype + " TEXT,"
                + Fields.itypes + " TEXT,"
                + Fields.title + " TEXT,"
                + Fields.titleshort + " TEXT,"
                + Fields.desc + " TEXT,"
                + Fields.price + " TEXT,"
                + Fields.redprice + " TEXT,"
                + Fields.curr + " TEXT,"
                + Fields.uuid + " TEXT,"
                + Fields.event_user_id + " TEXT,"
                + Fields.requestcounter + " INTEGER,"
                + Fields.viewcounter + " INTEGER,"
                + Fields.itemstatus + " INTEGER,"
                + Fields.cityid + " INTEGER,"
                + Fields.countryid + " INTEGER,"
                + Fields.regionid + " INTEGER,"
                +Fields.city + " TEXT,"
                +Fields.country + " TEXT,"
                +Fields.region + " TEXT,"
                + Fields.infoid + " TEXT,"
                + Fields.parentid + " TEXT,"
                + Fields.wpid + " TEXT,"
                + Fields.ugmt + " TEXT,"
                + Fields.timecreated + " TEXT,"
                + Fields.event_insert_time + " DATETIME NOT NULL DEFAULT current_timestamp"
                + ");";
        DatabaseManager.execSQL(db, CreateIoffer_TABLE);
    }

    /**
     * Inserts one row and returns its rowid, or -1 if the insert fails. _ID is not in the column
     * list, so SQLite assigns the rowid. bindString rejects null, so every one of the 22 string
     * values passed on must be non-null.
     */
    long add(Long _ID, String isearch, String itype, String itypes, String title, String titleshort, String desc, String price, String redprice, String curr, String uuid, String ugmt, String event_user_id, String requestcounter, String viewcounter, String itemstatus, String cityid, String countryid, String regionid, String infoid, String parentid, String wpid, String event_insert_time) {
        // The compiled statement and its bindings are shared, so the lock keeps a second thread
        // from rebinding values between another thread's binds and its executeInsert.
        synchronized (insertNewMessageLock) {
            // Compiled on the first call only, against the writable database at that moment, and
            // then reused by every later add.
            if (insertNewMessageStatement == null) {
                insertNewMessageStatement = databaseManager.getWritableDatabase().compileStatement(
                        "INSERT INTO " + IofferTable.NAME + " ("
                        + Fields.isearch + ", "
                        + Fields.itype + ", "
                        + Fields.itypes + ", "
                        + Fields.title + ", "
                        + Fields.titleshort + ", "
                        + Fields.desc + ", "
                        + Fields.price + ", "
                        + Fields.redprice + ", "
                        + Fields.curr + ", "
                        + Fields.uuid + ", "
                        + Fields.event_user_id + ", "
                        + Fields.requestcounter + ", "
                        + Fields.viewcounter + ", "
                        + Fields.itemstatus + ", "
                        + Fields.cityid  + ", "
                        + Fields.countryid  + ", "
                        + Fields.regionid + ", "
                        + Fields.infoid + ", "
                        + Fields.parentid + ", "
                        + Fields.wpid + ", "
                        + Fields.ugmt + ", "
                        + Fields.event_insert_time

                        + ") VALUES ("
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
                        + ");"
                );
            }
            // Bind indexes follow the column list above, not the parameter order. For example,
            // ugmt comes before event_user_id in the signature but is bound at 21, while
            // event_user_id is bound at 11. All 22 are rebound on each call, so no value carries
            // over from the previous insert.
            insertNewMessageStatement.bindString(1, isearch);
            insertNewMessageStatement.bindString(2, itype);
            insertNewMessageStatement.bindString(3, itypes);
            insertNewMessageStatement.bindString(4, title);
            insertNewMessageStatement.bindString(5, titleshort);
            insertNewMessageStatement.bindString(6, desc);
            insertNewMessageStatement.bindString(7, price);
            insertNewMessageStatement.bindString(8, redprice);
            insertNewMessageStatement.bindString(9, curr);
            insertNewMessageStatement.bindString(10, uuid);
            insertNewMessageStatement.bindString(11, event_user_id);
            insertNewMessageStatement.bindString(12, requestcounter);
            insertNewMessageStatement.bindString(13, viewcounter);
            insertNewMessageStatement.bindString(14, itemstatus);
            insertNewMessageStatement.bindString(15, cityid);
            insertNewMessageStatement.bindString(16, countryid);
            insertNewMessageStatement.bindString(17, regionid);
            insertNewMessageStatement.bindString(18, infoid);
            insertNewMessageStatement.bindString(19, parentid);
            insertNewMessageStatement.bindString(20, wpid);
            insertNewMessageStatement.bindString(21, ugmt);
            insertNewMessageStatement.bindString(22, event_insert_time);

            return insertNewMessageStatement.executeInsert();
        }
    }

    /**
     * Overwrites the listed columns in every row whose uuid equals the given uuid; the id argument
     * does not take part in the match. uuid itself is not in values, so it stays unchanged. A null
     * uuid becomes the text "null" through String.valueOf, so it matches only rows that store that
     * literal.
     */
    public void update(Long id,  String isearch, String itype, String itypes, String title, String titleshort, String desc, String price, String redprice, String curr, String uuid, String ugmt, String event_user_id, String requestcounter, String viewcounter, String itemstatus , String cityid, String countryid, String regionid, String infoid, String parentid, String wpid, String event_insert_time){
        ContentValues values = new ContentValues();
        values.put(Fields.isearch, isearch);
        values.put(Fields.itype, itype);
        values.put(Fields.itypes, itypes);
        values.put(Fields.title, title);
        values.put(Fields.titleshort, titleshort);
        values.put(Fields.desc, desc);
        values.put(Fields.price, price);
        values.put(Fields.redprice, redprice);
        values.put(Fields.curr, curr);
        values.put(Fields.ugmt, ugmt);
        values.put(Fields.event_user_id, event_user_id);
        values.put(Fields.requestcounter, requestcounter);
        values.put(Fields.viewcounter, viewcounter);
        values.put(Fields.itemstatus, itemstatus);
        values.put(Fields.cityid, cityid);
        values.put(Fields.countryid, countryid);
        values.put(Fields.regionid, regionid);
        values.put(Fields.infoid, infoid);
        values.put(Fields.parentid, parentid);
        values.put(Fields.wpid, wpid);
        values.put(Fields.event_insert_time, event_insert_time);
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.uuid + " = ?", new String[]{
                String.valueOf(uuid)
        });
    }
    /**
     * For an empty collection the method returns without opening the database or issuing a delete.
     * Otherwise it deletes every row whose uuid is in the collection.
     */
    void removeUIDDEvent(Collection<String> uuid) {
        if (!uuid.isEmpty()) {
            SQLiteDatabase db = databaseManager.getWritableDatabase();
            db.delete(NAME, DatabaseManager.in(Fields.uuid, uuid), null);
        }
    }

    /**
     * Changes only requestcounter, matched by _ID. A null id becomes "null", which never equals an
     * integer _ID, so nothing is updated.
     */
    public void updateCounter(String id, String requestcounter){
        ContentValues values = new ContentValues();
        values.put(Fields.requestcounter, requestcounter);
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields._ID + " = ?", new String[]{
                String.valueOf(id)
        });
    }


    /**
     * Like every static getter below, this looks up the column index by name on each call. It
     * therefore needs a cursor that contains the column and is positioned on a row.
     */
    public static int getRegionId(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex(Fields.regionid));
    }

    public static int getCountryId(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex(Fields.countryid));
    }


    public static int getCityid(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex(Fields.cityid));
    }

    public static String getTimecreated(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.timecreated));
    }

    public static String getEVENT_INSERTED_TIME(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.event_insert_time));
    }

    public static String getUGMT(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.ugmt));
    }
    public static int getItemstatus(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex(Fields.itemstatus));
    }

    public static int getViewcounter(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex(Fields.viewcounter));
    }

    public static int getRequestcounter(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex(Fields.requestcounter));
    }

    public static String getEventUserId(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.event_user_id));
    }

    public static String getUuid(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.uuid));
    }

    public static String getCurr(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.curr));
    }

    public static String getRedprice(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.redprice));
    }

    public static String getPrice(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.price));
    }

    public static String getDesc(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.desc));
    }

    public static String getTitleshort(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.titleshort));
    }
    public static String getTitle(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.title));
    }
    public static String getItypes(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.itypes));
    }
    public static String getItype(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.itype));
    }
    public static String getIsearch(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.isearch));
    }
    /**
     * Reads the same _ID column as getId, but as an int rather than a long.
     */
    public static int getIDS(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex(Fields._ID));
    }

    public static String getInfoid(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.infoid));
    }
    public static String getWpid(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.wpid));
    }


    public static String getParentId(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(Fields.parentid));
    }

    /**
     * Returns at most 20 rows, those with the newest event_insert_time first. For example, 25 rows
     * yield the 20 most recent.
     */
    public Cursor listFirstTen() {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, null, null, null, null, Fields.event_insert_time + " DESC LIMIT 20");

    }

    /**
     * The order here is by _ID, not by event_insert_time as in listFirstTen. The two orders line
     * up only when ids grow in the same order as the insert times.
     */
    public Cursor listNextTen(String offset) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // Returns at most 10 rows whose _ID is below offset, highest _ID first. Offset "15" yields
        // up to ten of the rows with ids under 15.
        return db.query(NAME, PROJECTION, Fields._ID + " < ? ", new String[] { offset }, null, null, Fields._ID + " DESC LIMIT 10");


    }

    /**
     * "" + muuid turns null into "null". uuid carries no unique constraint in create, so the
     * cursor may hold several rows.
     */
    public Cursor getEventFromUUID(String muuid) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields.uuid + " = ? ", new String[]{"" + muuid}, null, null, null);

    }

    /**
     * Looks up by _ID. The text argument is compared against the integer key, so "12" finds the
     * row whose _ID is 12.
     */
    public Cursor getIofferID(String sid) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields._ID + " = ? ", new String[]{"" + sid}, null, null, null);

    }


    /**
     * Returns only the uuid column of at most 200 rows, newest event_insert_time first. On this
     * cursor only getUuid finds its column.
     */
    public Cursor listAll() {
        final SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, new String[]{Fields.uuid }, null, null, null, null, Fields.event_insert_time + " DESC LIMIT 200");
    }



    /**
     * Column names used verbatim in SQL. _ID is inherited from BaseColumns.
     */
    private static final class Fields implements BaseColumns {

        private static final String timecreated = "timecreated";
        private static final String title = "title";
        private static final String titleshort = "titleshort";
        private static final String desc = "desc";
        private static final String price = "price";
        private static final String redprice = "redprice";
        private static final String isearch = "isearch";
        private static final String uuid = "uuid";
        private static final String event_user_id = "event_user_id";
        private static final String itypes = "itypes";
        private static final String itype = "itype";
        private static final String curr = "curr";
        private static final String event_insert_time = "event_insert_time";
        private static final String ugmt = "ugmt";
        private static final String viewcounter = "viewcounter";
        private static final String requestcounter = "requestcounter";
        private static final String itemstatus = "itemstatus";
        private static final String cityid = "cityid";
        private static final String city = "city";
        private static final String countryid = "countryid";
        private static final String country = "country";
        private static final String regionid = "regionid";
        private static final String region = "region";
        private static final String infoid = "infoid";
        private static final String parentid = "parentid";
        private static final String wpid = "wpid";


    }
}

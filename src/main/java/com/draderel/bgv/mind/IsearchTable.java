/*
 * Keeps rows of the SQLite table "isearch" through one shared instance that registers itself with
 * DatabaseManager when the class is first loaded. create builds the schema and add inserts through
 * a lazily compiled statement guarded by a lock. The update methods change rows matched by uuid or
 * _ID: update rewrites most columns, while the counter methods touch only requestcounter, or also
 * increment viewcounter in place. removeUIDDEvent deletes rows by uuid. The query methods return
 * cursors that the static getters read column by column, with all names taken from Fields.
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

public class IsearchTable extends AbstractEntityTable {

    public static final String ENABLED = "enabled";

    private static final String NAME = "isearch";

    /**
     * Column set and order for full-row queries. timecreated, city, country and region are read
     * here but written by neither add nor update, so rows created by add hold NULL there.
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

    private static final IsearchTable instance;

    static {
        instance = new IsearchTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    public static IsearchTable getInstance() {
        return instance;
    }

    /**
     * Supplies both the writable database for add, the update methods and removeUIDDEvent, and the
     * readable database for the queries.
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
     * Private, so the static instance is the only object. The insert statement stays null until
     * the first add compiles it.
     */
    private IsearchTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        insertNewMessageStatement = null;
        insertNewMessageLock = new Object();
    }

    @Override
    protected String getTableName() {
        return IsearchTable.NAME;
    }

    @Override
    protected String[] getProjection() {
        return IsearchTable.PROJECTION;
    }

    /**
     * Reads _ID as a long from the current row. listAll's cursor lacks _ID, so this method cannot
     * be used on it.
     */
    static long getId(Cursor cursor) {
    	return cursor.getLong(cursor.getColumnIndex(Fields._ID));
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Because of IF NOT EXISTS, a later change to this column list has no effect on a table
        // that already exists. Counter and location-id columns have INTEGER affinity, so numeric
        // strings bound by add, such as "3", are stored as the integer 3. The event_insert_time
        // default applies only to inserts that omit that column.
        String CreateIoffer_TABLE = "CREATE TABLE if not exists " + IsearchTable.NAME + "("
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
     * Returns the new rowid, or -1 if the insert fails. SQLite assigns _ID because the column list
     * does not include it. Each of the 22 bound strings must be non-null, since bindString refuses
     * null.
     */
    long add(Long _ID, String isearch, String itype, String itypes, String title, String titleshort, String desc, String price, String redprice, String curr, String uuid, String ugmt, String event_user_id, String requestcounter, String viewcounter, String itemstatus, String cityid, String countryid, String regionid, String infoid, String parentid, String wpid, String event_insert_time) {
        // The one shared statement holds its bindings between calls, so the binding and
        // executeInsert must run under the lock to keep two threads from mixing their values.
        synchronized (insertNewMessageLock) {
            // Compiles on the first add only. Later calls reuse the same statement.
            if (insertNewMessageStatement == null) {
                insertNewMessageStatement = databaseManager.getWritableDatabase().compileStatement(
                        "INSERT INTO " + IsearchTable.NAME + " ("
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
            // Positions match the INSERT column list: ugmt, for example, is bound at 21 and
            // event_user_id at 11, even though the signature lists ugmt first. Each call rebinds
            // all 22 positions.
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

            // executeInsert runs the statement with the values just bound and yields the rowid of
            // the inserted row.
            return insertNewMessageStatement.executeInsert();
        }
    }

    /**
     * Matches rows by uuid; id plays no part in the WHERE clause. Every column in values is
     * written, including any null argument, while uuid is left as it is. String.valueOf(null)
     * yields "null", which matches only rows storing that text.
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
     * An empty collection causes no database access at all. Otherwise every row whose uuid appears
     * in the collection is deleted.
     */
    void removeUIDDEvent(Collection<String> uuid) {
        if (!uuid.isEmpty()) {
            SQLiteDatabase db = databaseManager.getWritableDatabase();
            db.delete(NAME, DatabaseManager.in(Fields.uuid, uuid), null);
        }
    }

    /**
     * Sets requestcounter on the row with the given _ID. A null id becomes "null", which cannot
     * equal an integer key, so no row changes.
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
     * A single UPDATE both adds one to viewcounter and sets requestcounter for every row with this
     * uuid. Because the increment happens inside SQL, no separate read of the old value is needed.
     * For example, viewcounter 4 becomes 5. A NULL viewcounter stays NULL, since NULL+1 is NULL in
     * SQL.
     */
    public void updateCounterUUIDPlus(String uuid, String requestcounter){

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.execSQL("UPDATE " + NAME + " SET " + Fields.viewcounter + "=" + Fields.viewcounter + "+1" + " , " + Fields.requestcounter + "=? WHERE " + Fields.uuid + "=?",new String[]{String.valueOf(requestcounter), String.valueOf(uuid)});

    }
    /**
     * The same as updateCounterUUIDPlus, except that viewcounter is left unchanged and only
     * requestcounter is written.
     */
    public void updateCounterUUID(String uuid, String requestcounter){
        ContentValues values = new ContentValues();
        values.put(Fields.requestcounter, requestcounter);
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.update(NAME, values, Fields.uuid + " = ?", new String[]{
                String.valueOf(uuid)
        });
    }


    /**
     * Like each static getter that follows, this finds the column index by name on every call. The
     * cursor must therefore include that column and sit on a row.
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
     * Reads _ID as an int, whereas getId reads it as a long.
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
     * Up to 20 rows, ordered so the latest event_insert_time comes first. For example, out of 30
     * rows the 20 newest are returned.
     */
    public Cursor listFirstTen() {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, null, null, null, null, Fields.event_insert_time + " DESC LIMIT 20");

    }

    /**
     * Orders by _ID, whereas listFirstTen orders by event_insert_time. The two orders coincide
     * only when _ID grows together with the insert time.
     */
    public Cursor listNextTen(String offset) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // At most 20 rows with _ID below offset, highest _ID first. Offset "15" yields the rows
        // with ids under 15.
        return db.query(NAME, PROJECTION, Fields._ID + " < ? ", new String[] { offset }, null, null, Fields._ID + " DESC LIMIT 20");


    }

    /**
     * A null muuid becomes the text "null" here. create puts no unique constraint on uuid, so more
     * than one row can come back.
     */
    public Cursor getEventFromUUID(String muuid) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields.uuid + " = ? ", new String[]{"" + muuid}, null, null, null);

    }

    /**
     * The _ID lookup takes text, which SQLite compares numerically with the integer key. For
     * example, "8" finds the row whose _ID is 8.
     */
    public Cursor getIsearchID(String sid) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        return db.query(NAME, PROJECTION, Fields._ID + " = ? ", new String[]{"" + sid}, null, null, null);

    }


    /**
     * Returns only uuid, for the 200 rows with the newest event_insert_time. Getters other than
     * getUuid find no matching column in this cursor.
     */
    public Cursor listAll() {
        final SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, new String[]{Fields.uuid }, null, null, null, null, Fields.event_insert_time + " DESC LIMIT 200");
    }



    /**
     * Holds the column names that appear verbatim in every SQL string above, with _ID inherited
     * from BaseColumns.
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

/*
 * Stores rows of the isearchoffer SQLite table and reads them back through one instance that
 * registers itself with DatabaseManager when the class is initialized. create builds the schema.
 * add inserts through one lazily compiled statement guarded by a lock, and update and
 * removeUIDDEvent change or delete rows matched by uuid. The query methods return Cursors over
 * PROJECTION or over uuid alone. The static getters each read one named column from the current
 * row of such a Cursor, so that Cursor must include the column; callers pass every value as a
 * string.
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

public class IsearchofferTable extends AbstractEntityTable {

    public static final String ENABLED = "enabled";
    /**
     * Table name used in the CREATE TABLE, the INSERT, the update and delete calls, and every
     * query below.
     */
    private static final String NAME = "isearchoffer";
    /**
     * All 30 columns with _ID first; every query here except listAll returns exactly these, so any
     * static getter below can read its Cursor.
     */
    private static final String[] PROJECTION = new String[]{ Fields._ID,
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
                                                             Fields.city,
                                                             Fields.country,
                                                             Fields.region,
                                                             Fields.regionid,
                                                             Fields.infoid,
                                                             Fields.parentid,
                                                             Fields.searchuuid,
                                                             Fields.name,
                                                             Fields.avatar,
                                                             Fields.wp_id};

    /**
     * Supplies the readable and writable databases used by every write and query in this class.
     */
    private final DatabaseManager databaseManager;
    /**
     * Compiled by the first add call and reused for every later insert; it stays null until then
     * and is only read or assigned while holding insertNewMessageLock.
     */
    private SQLiteStatement insertNewMessageStatement;
    /**
     * Serializes the lazy compile and the bind-then-execute sequence in add, so two threads cannot
     * overwrite each other's bound values before executeInsert runs.
     */
    private final Object insertNewMessageLock;
    /**
     * Built during class initialization before the static block below runs, because static
     * initializers execute in textual order.
     */
    private static final IsearchofferTable instance = new IsearchofferTable(DatabaseManager.getInstance());

    static {
        // Registration happens once, when the class is first initialized (for example on the first
        // getInstance call), so the table is known to DatabaseManager only after something loads
        // this class.
        DatabaseManager.getInstance().addTable(instance);
    }


    /**
     * Private, so the static instance is the only object; the insert statement is left null here
     * and compiled on the first insert.
     */
    private IsearchofferTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        this.insertNewMessageStatement = null;
        this.insertNewMessageLock = new Object();
    }

    public static IsearchofferTable getInstance() {
        return instance;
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
     * Reads _ID of the current row as a long; getIDS reads the same column as an int.
     */
    static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Fields._ID));
    }

    @Override
    public void create(SQLiteDatabase db) {
        // _ID is INTEGER PRIMARY KEY, so SQLite assigns it when an insert omits it. The INTEGER
        // columns get integer affinity, so text such as "5" passed by add or update is stored as
        // the integer 5. event_insert_time falls back to current_timestamp only when an INSERT
        // leaves it out. The "if not exists" clause makes a repeat call a no-op once the table
        // exists.
        String CREATE_TABLE = "CREATE TABLE if not exists " + NAME + "(" +
                Fields._ID + " INTEGER PRIMARY KEY," +
                Fields.isearch + " TEXT," +
                Fields.itype + " TEXT," +
                Fields.itypes + " TEXT," +
                Fields.title + " TEXT," +
                Fields.titleshort + " TEXT," +
                Fields.desc + " TEXT," +
                Fields.price + " TEXT," +
                Fields.redprice + " TEXT," +
                Fields.curr + " TEXT," +
                Fields.uuid + " TEXT," +
                Fields.event_user_id + " TEXT," +
                Fields.requestcounter + " INTEGER," +
                Fields.viewcounter + " INTEGER," +
                Fields.itemstatus + " INTEGER," +
                Fields.cityid + " INTEGER," +
                Fields.countryid + " INTEGER," +
                Fields.regionid + " INTEGER," +
                Fields.city + " TEXT," +
                Fields.country + " TEXT," +
                Fields.region + " TEXT," +
                Fields.infoid + " TEXT," +
                Fields.parentid + " TEXT," +
                Fields.wp_id + " TEXT," +
                Fields.ugmt + " TEXT," +
                Fields.timecreated + " TEXT," +
                Fields.searchuuid + " TEXT," +
                Fields.name + " TEXT," +
                Fields.avatar + " TEXT," +
                Fields.event_insert_time + " DATETIME NOT NULL DEFAULT current_timestamp);";

        DatabaseManager.execSQL(db, CREATE_TABLE);
    }

    /**
     * Column names, with _ID inherited from BaseColumns; the constant name maps to column fname
     * and wp_id maps to wpid, so hand-written SQL must use those strings rather than the constant
     * names.
     */
    private static final class Fields implements BaseColumns {


        private static final String isearch = "isearch";
        private static final String itype = "itype";
        private static final String itypes = "itypes";
        private static final String title = "title";
        private static final String desc = "desc";
        private static final String timecreated = "timecreated";
        private static final String requestcounter = "requestcounter";
        private static final String viewcounter = "viewcounter";
        private static final String titleshort = "titleshort";
        private static final String price = "price";
        private static final String uuid = "uuid";
        private static final String event_insert_time = "event_insert_time";
        private static final String cityid = "cityid";
        private static final String city = "city";
        private static final String countryid = "countryid";
        private static final String country = "country";
        private static final String region = "region";
        private static final String regionid = "regionid";
        private static final String redprice = "redprice";
        private static final String curr = "curr";
        private static final String infoid = "infoid";
        private static final String parentid = "parentid";
        private static final String event_user_id = "event_user_id";
        private static final String wp_id = "wpid";
        private static final String itemstatus = "itemstatus";
        private static final String ugmt = "ugmt";
        private static final String searchuuid = "searchuuid";
        private static final String name = "fname";
        private static final String avatar = "avatar";
    }
    /**
     * Inserts one row from 28 string values and returns the new _ID from executeInsert, which
     * gives -1 when SQLite reports a failure. timecreated is not in the column list, so rows added
     * here hold null there.
     */
    long add(Long id, String isearch, String itype, String itypes, String title, String titleshort, String desc, String price, String redprice, String curr, String uuid, String ugmt, String event_user_id, String requestcounter, String viewcounter, String itemstatus, String cityid, String countryid, String regionid, String infoid, String parentid, String wpid, String event_insert_time, String city, String country, String region, String searchuuid, String name, String avatar) {
        synchronized (insertNewMessageLock) {
            if (insertNewMessageStatement == null) {
                // Compiled against the writable database on first use; the column list and its 28
                // placeholders must stay in the same order as the bind indexes 1 to 28 below.
                insertNewMessageStatement = databaseManager.getWritableDatabase().compileStatement(
                        "INSERT INTO "
                                + NAME + " ("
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
                                + Fields.cityid + ", "
                                + Fields.countryid + ", "
                                + Fields.regionid + ", "
                                + Fields.infoid + ", "
                                + Fields.parentid + ", "
                                + Fields.wp_id + ", "
                                + Fields.ugmt + ", "
                                + Fields.event_insert_time + ", "
                                + Fields.city + ", "
                                + Fields.country + ", "
                                + Fields.region + ", "
                                + Fields.searchuuid + ", "
                                + Fields.name + ", "
                                + Fields.avatar
                                + ") VALUES ("
                                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
                                + ");");
            }
            // bindString does not accept null, so every argument must be non-null; all 28 slots
            // are rebound on each call, so no value carries over from the previous insert.
            insertNewMessageStatement.bindString(1,isearch);
            insertNewMessageStatement.bindString(2,itype);
            insertNewMessageStatement.bindString(3,itypes);
            insertNewMessageStatement.bindString(4,title);
            insertNewMessageStatement.bindString(5,titleshort);
            insertNewMessageStatement.bindString(6,desc);
            insertNewMessageStatement.bindString(7,price);
            insertNewMessageStatement.bindString(8,redprice);
            insertNewMessageStatement.bindString(9,curr);
            insertNewMessageStatement.bindString(10,uuid);
            insertNewMessageStatement.bindString(11,event_user_id);
            insertNewMessageStatement.bindString(12,requestcounter);
            insertNewMessageStatement.bindString(13,viewcounter);
            insertNewMessageStatement.bindString(14,itemstatus);
            insertNewMessageStatement.bindString(15,cityid);
            insertNewMessageStatement.bindString(16,countryid);
            insertNewMessageStatement.bindString(17,regionid);
            insertNewMessageStatement.bindString(18,infoid);
            insertNewMessageStatement.bindString(19,parentid);
            insertNewMessageStatement.bindString(20,wpid);
            insertNewMessageStatement.bindString(21,ugmt);
            // Binding event_insert_time here means the column default never applies to rows from
            // add; the caller's string is stored as given and drives the text ordering in
            // listFirstTen and listAll.
            insertNewMessageStatement.bindString(22,event_insert_time);
            insertNewMessageStatement.bindString(23,city);
            insertNewMessageStatement.bindString(24,country);
            insertNewMessageStatement.bindString(25,region);
            insertNewMessageStatement.bindString(26,searchuuid);
            insertNewMessageStatement.bindString(27,name);
            insertNewMessageStatement.bindString(28,avatar);

            // Executes while still holding the lock, so the values bound above belong to this
            // call.
            return insertNewMessageStatement.executeInsert();
        }
    }
    /**
     * Overwrites 25 columns of every row whose uuid equals the given uuid. uuid serves only as the
     * match key, and name, avatar and timecreated are left as they were. uuid is not declared
     * unique, so several rows can change at once, and no row changes if none match.
     */
    public void update(Long id, String isearch, String itype, String itypes, String title, String titleshort, String desc, String price, String redprice, String curr, String uuid, String ugmt, String event_user_id, String requestcounter, String viewcounter, String itemstatus, String cityid, String countryid, String regionid, String infoid, String parentid, String wpid, String event_insert_time, String city, String country, String region, String searchuuid) {
        ContentValues values = new ContentValues();
        values.put(Fields.isearch,isearch);
        values.put(Fields.itype,itype);
        values.put(Fields.itypes,itypes);
        values.put(Fields.title,title);
        values.put(Fields.titleshort,titleshort);
        values.put(Fields.desc,desc);
        values.put(Fields.price,price);
        values.put(Fields.redprice,redprice);
        values.put(Fields.curr,curr);
        values.put(Fields.ugmt,ugmt);
        values.put(Fields.event_user_id,event_user_id);
        values.put(Fields.requestcounter,requestcounter);
        values.put(Fields.viewcounter,viewcounter);
        values.put(Fields.itemstatus,itemstatus);
        values.put(Fields.cityid,cityid);
        values.put(Fields.countryid,countryid);
        values.put(Fields.regionid,regionid);
        values.put(Fields.infoid,infoid);
        values.put(Fields.parentid,parentid);
        values.put(Fields.wp_id,wpid);
        values.put(Fields.event_insert_time,event_insert_time);
        values.put(Fields.city,city);
        values.put(Fields.country,country);
        values.put(Fields.region,region);
        values.put(Fields.searchuuid,searchuuid);

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        // String.valueOf turns a null uuid into the text "null", which then matches only rows
        // holding that literal text.
        db.update(NAME, values, Fields.uuid + " = ?", new String[] { String.valueOf(uuid) });

    }
    /**
     * Deletes every row whose uuid is in the collection; a repeated value matches the same rows
     * and changes nothing more.
     */
    void removeUIDDEvent(Collection<String> uuid) {
        // An empty collection returns early, so no delete statement is issued.
        if (!uuid.isEmpty()) {
            SQLiteDatabase db = databaseManager.getWritableDatabase();
            // No selection arguments are passed, so the clause from DatabaseManager.in must carry
            // the uuid values itself.
            db.delete(NAME,
                    DatabaseManager.in(Fields.uuid, uuid),
                    null);

        }
    }

    /**
     * Like every static getter below, this reads the current row of a positioned Cursor.
     * getColumnIndex gives -1 when the column is not in the Cursor's projection, which is the case
     * for every getter except getUuid on a listAll Cursor.
     */
    public static int getRegionId(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.regionid));
    }
    public static int getCountryId(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.countryid));
    }
    public static int getCityid(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.cityid));
    }
    /**
     * add never writes this column, so rows created through add return null here.
     */
    public static String getTimecreated(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.timecreated));
    }
    /**
     * Returns the stored text, either the caller's string from add or SQLite's current_timestamp
     * in the form YYYY-MM-DD HH:MM:SS for inserts that omit the column.
     */
    public static String getEVENT_INSERTED_TIME(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.event_insert_time));
    }
    public static String getUGMT(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.ugmt));
    }
    public static int getItemstatus(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.itemstatus));
    }
    public static int getViewcounter(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.viewcounter));
    }
    /**
     * Written as a string by add and update but stored with integer affinity, so getInt reads a
     * numeric value back.
     */
    public static int getRequestcounter(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.requestcounter));
    }
    public static String getEventUserId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.event_user_id));
    }
    /**
     * The only getter that can read a listAll Cursor, since that query projects uuid alone.
     */
    public static String getUuid(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.uuid));
    }
    public static String getCurr(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.curr));
    }
    public static String getRedprice(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.redprice));
    }
    public static String getPrice(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.price));
    }
    public static String getDesc(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.desc));
    }
    public static String getTitleshort(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.titleshort));
    }
    public static String getTitle(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.title));
    }
    public static String getItypes(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.itypes));
    }
    public static String getItype(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.itype));
    }
    public static String getIsearch(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.isearch));
    }
    /**
     * Reads the same _ID column as getId, but as an int through getInt.
     */
    public static int getIDS(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields._ID));
    }
    public static String getInfoid(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.infoid));
    }

    /**
     * Reads column wpid, the name behind the wp_id constant.
     */
    public static String getWpid(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.wp_id));
    }

    public static String getParentId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.parentid));
    }
    public static String getSearchuuid(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.searchuuid));
    }

    /**
     * Reads column fname, the name behind the name constant.
     */
    public static String getName(Cursor cursor) { return cursor.getString(cursor.getColumnIndex(Fields.name)); }

    public static String getAvatar(Cursor cursor) { return cursor.getString(cursor.getColumnIndex(Fields.avatar)); }

    /**
     * Returns at most 20 rows with all columns, oldest first by the text order of
     * event_insert_time; LIMIT is appended to the orderBy string because query places that string
     * after ORDER BY.
     */
    public Cursor listFirstTen() {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, null, null, null, null, Fields.event_insert_time+" ASC LIMIT 20");
    }

    public Cursor listNextTen(String offset) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // Returns every row whose _ID is below offset, with no limit and no ORDER BY, so row order
        // is whatever SQLite yields. The bound text is compared numerically against the INTEGER
        // column, so offset "15" yields the rows with _ID 1 to 14 that exist.
        return db.query(NAME, PROJECTION, Fields._ID  + " < ? ", new String[]{offset}, null, null, null);
    }

    public Cursor getByUUID(String muuid) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // Prefixing with "" turns a null muuid into the text "null" instead of passing a null
        // argument.
        return db.query(NAME, PROJECTION, Fields.uuid + " = ? ", new String[]{""+muuid}, null, null, null);
    }

    public Cursor getBySERCHUUID(String muuid) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // Selects every row whose searchuuid matches, with the same null-to-"null" conversion as
        // getByUUID.
        return db.query(NAME, PROJECTION, Fields.searchuuid + " = ? ", new String[]{""+muuid}, null, null, null);
    }

    public Cursor listAll() {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        // Projects only uuid, newest first by event_insert_time, and caps the result at 200 rows.
        return db.query(NAME, new String[] { Fields.uuid },
                null, null, null, null, Fields.event_insert_time + " DESC LIMIT 200");

    }
}

/*
 * Stores offer records in a local SQLite table named "offer" and reads them back as cursors. A
 * single instance is built with the DatabaseManager singleton and registered with it when the
 * class loads. That instance owns an insert statement that is compiled on first use and guarded by
 * a private lock. update and removeUIDDEvent find rows by uuid, and the query methods return
 * cursors over the full column set. The static getters read one column from the current row of any
 * cursor whose projection holds that column, which is every query method's cursor except the one
 * from listAll.
 */
package com.draderel.bgv.day.ui.demand;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

import java.util.Collection;

public class OfferTable extends AbstractEntityTable {

    public static final String ENABLED = "enabled";
    private static final String NAME = "offer";
    /**
     * Names every column of the table, 29 including _ID, so cursors from the query methods using
     * it carry each value a static getter reads.
     */
    private static final String[] PROJECTION = {
			Fields._ID, Fields.isearch, Fields.itype, Fields.itypes,
			Fields.title, Fields.titleshort, Fields.desc, Fields.price,Fields.redprice, Fields.curr, Fields.uuid,
			Fields.timecreated, Fields.event_insert_time, Fields.requestcounter, Fields.itemstatus, Fields.viewcounter, Fields.ugmt,
			Fields.event_user_id,Fields.cityid,Fields.countryid, Fields.regionid, Fields.city, Fields.country,
			Fields.region, Fields.infoid, Fields.parentid,Fields.fname, Fields.avatar, Fields.wpid};
    
    /**
     * Static initializers run in textual order, so this field is already set when the static block
     * below passes it to addTable.
     */
    private static final OfferTable instance = new OfferTable(DatabaseManager.getInstance());

    static {
        // Runs once, when the class is first loaded, for example on the first call to getInstance.
        DatabaseManager.getInstance().addTable(instance);
    }
    
    public static OfferTable getInstance() {
        return instance;
    }

    private final DatabaseManager databaseManager;
    /**
     * Stays null until the first add call compiles it; every later insert reuses it.
     */
    private SQLiteStatement insertNewMessageStatement;
    /**
     * Serializes the one-time compile and each bind-and-execute in add, so two threads never
     * overwrite each other's bindings on the shared statement.
     */
    private final Object insertNewMessageLock;


    private OfferTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        insertNewMessageStatement = null;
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
     * Reads the row id as a long. getColumnIndex returns -1 when the cursor lacks the _id column,
     * and reading index -1 throws.
     */
    static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Fields._ID));
    }

    @Override
    public void create(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched on repeat calls. city,
        // country and region are created here, but neither add nor update writes them, so through
        // this class they stay NULL. The event_insert_time default applies only to inserts that
        // omit the column, and add always supplies it.
        String CREATE_TABLE = "CREATE TABLE if not exists " + NAME
				+ "(" + Fields._ID + " INTEGER PRIMARY KEY,"
				+ Fields.isearch + " TEXT," + Fields.itype + " TEXT,"
				+ Fields.itypes + " TEXT," + Fields.title + " TEXT,"
				+ Fields.titleshort + " TEXT,"
				+ Fields.desc + " TEXT," + Fields.price + " TEXT,"
				+ Fields.redprice + " TEXT," + Fields.curr + " TEXT,"

				+ Fields.uuid + " TEXT," + Fields.event_user_id + " TEXT,"
				+ Fields.requestcounter + " INTEGER,"
				+ Fields.viewcounter + " INTEGER,"
				+ Fields.itemstatus + " INTEGER," + Fields.cityid + " INTEGER,"
				+ Fields.countryid + " INTEGER," + Fields.regionid + " INTEGER,"
				+ Fields.city + " TEXT," + Fields.country + " TEXT,"
                + Fields.region + " TEXT," + Fields.infoid + " TEXT,"
				+ Fields.parentid + " TEXT," + Fields.wpid + " TEXT,"
				+ Fields.ugmt + " TEXT," + Fields.timecreated + " TEXT,"
				+ Fields.fname + " TEXT," + Fields.avatar + " TEXT,"
				+ Fields.event_insert_time + " DATETIME NOT NULL DEFAULT current_timestamp"
			+ ");";
        DatabaseManager.execSQL(db, CREATE_TABLE);
    }




	/**
	 * Inserts one row and returns the rowid from executeInsert, or -1 if the insert fails. Each
	 * value goes through bindString, which rejects null, so every argument must be non-null.
	 * Numeric fields such as cityid arrive as text, and INTEGER column affinity stores a string
	 * like "12" as the integer 12. The timecreated argument lands in event_insert_time, and the
	 * timecreated column itself is never written here.
	 */
	public long add(Long _theID,String isearch,String itype,String itypes, String title,
					String titleshort, String desc,
					String price, String redprice, String curr, String uuid, String ugmt, String event_user_id,
					String requestcounter, String viewcounter, String itemstatus,
					String cityid, String countryid, String regionid,  String infoid, String parentid,
					String wpid, String timecreated, String fname, String avatar) {

		synchronized (insertNewMessageLock) {
			if (insertNewMessageStatement == null) {
				// Lists 24 columns and 24 placeholders, and the bind positions below follow that
				// column order. Adding a column means extending both lists and renumbering the
				// binds.
				insertNewMessageStatement = databaseManager.getWritableDatabase()
						.compileStatement("INSERT INTO " + NAME +
								" (" +
								Fields.isearch +"," + Fields.itype +"," + Fields.itypes +","
								+ Fields.title +"," + Fields.titleshort +","
								+ Fields.desc +"," + Fields.price +"," + Fields.redprice +"," + Fields.curr +","

								+ Fields.uuid +"," + Fields.event_user_id +"," + Fields.requestcounter +","
								+ Fields.viewcounter +"," + Fields.itemstatus +"," + Fields.cityid +","
								+ Fields.countryid +"," + Fields.regionid +","
								+ Fields.infoid +"," + Fields.parentid +","
								+ Fields.wpid +"," + Fields.ugmt +","
								+ Fields.event_insert_time +"," + Fields.fname +"," + Fields.avatar
								+ ")" +

								" VALUES " +
								"(" +
								" ?,? ,?,"
								+ " ?,?,"
								+ " ?,?,?,?,"
								+ " ?,?,?,"
								+ " ?,?,?,"
								+ " ?,?,?,"
								+ " ?,?,"
								+ " ?,?,?,?"
								+ ")" +
								";");
			}

			// Every position is rebound on each call, so no value from the previous insert carries
			// into this one.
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

			// Position 22 is event_insert_time, so the caller's timecreated string becomes the key
			// that listFirstTen and listAll sort on.
			insertNewMessageStatement.bindString(22, timecreated);
			insertNewMessageStatement.bindString(23, fname);
			insertNewMessageStatement.bindString(24, avatar);
			return insertNewMessageStatement.executeInsert();
		}
	}

	/**
	 * Overwrites the listed columns in every row whose uuid equals the given uuid; when no row
	 * matches, nothing changes and no error is raised. The uuid, fname, avatar and timecreated
	 * columns keep their values. ContentValues accepts null and writes it as SQL NULL, but a null
	 * timecreated would violate the NOT NULL constraint on event_insert_time.
	 */
	public void update(Long _theID,String isearch,String itype,String itypes, String title,
						String titleshort, String desc,
						String price, String redprice, String curr, String uuid, String ugmt, String event_user_id,
						String requestcounter,String viewcounter,String itemstatus,
						String cityid,String countryid,String regionid,String infoid,String parentid,
						String wpid, String timecreated) {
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
		values.put(Fields.event_user_id, event_user_id);

		values.put(Fields.requestcounter,requestcounter);
		values.put(Fields.viewcounter,viewcounter);
		values.put(Fields.itemstatus,itemstatus);

		values.put(Fields.cityid,cityid);
		values.put(Fields.countryid,countryid);
		values.put(Fields.regionid,regionid);

		values.put(Fields.infoid,infoid);
		values.put(Fields.parentid,parentid);

		values.put(Fields.wpid,wpid);
		// Uses the same mapping as add: timecreated replaces event_insert_time, which moves the
		// row within the time-sorted lists.
		values.put(Fields.event_insert_time, timecreated);
		SQLiteDatabase db = databaseManager.getWritableDatabase();

		// String.valueOf turns a null uuid into the text "null", which matches only a row storing
		// that literal text.
		db.update(NAME, values,
				Fields.uuid + " = ?",
			  new String[] {
					  String.valueOf(uuid)
			  });
	}



    /**
     * Removes the entries with the given uuids from local storage.
     */

	public void removeUIDDEvent(Collection<String> uuid) {
		// An empty collection returns early, so no selection is built from zero values and the
		// database is not opened for writing.
		if (!uuid.isEmpty()) {
			SQLiteDatabase db = databaseManager.getWritableDatabase();
			// Selection args are null, so the uuid values travel inside the clause that
			// DatabaseManager.in builds from the column name and the collection.
			db.delete(NAME, DatabaseManager.in(Fields.uuid, uuid), null);	
		}
	}


	/**
	 * Each static getter looks the column up by name on a cursor already positioned on a row. If
	 * the cursor's projection lacks the column, the index is -1 and the read throws.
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
	public static String getTimecreated(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.timecreated));
	}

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

	public static int getRequestcounter(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(Fields.requestcounter));
	}

	public static String getEventUserId(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.event_user_id));
	}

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
	 * Reads the same _id column as getId, but as an int.
	 */
	public static int getIDS(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(Fields._ID));
	}

	public static String getInfoid(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.infoid));
	}
	public static String getWpid(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.wpid));
	}

	public static String getParentId(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.parentid));
	}
	/**
	 * Returns the fname column.
	 */
	public static String getName(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.fname));
	}
	public static String getAvatar(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.avatar));
	}

	/**
	 * Returns up to 40 rows, newest event_insert_time first, despite the method's name. The LIMIT
	 * sits inside the orderBy string because query places that string directly after ORDER BY.
	 */
	public Cursor listFirstTen() {
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		return db.query(NAME, PROJECTION, null, null, null, null, Fields.event_insert_time + " DESC LIMIT 40");
	}

	/**
	 * Returns every row whose _id is below max_id, with no ordering and no limit. Because _id has
	 * INTEGER affinity, the bound text is compared as a number: max_id "25" returns the rows with
	 * ids below 25, in scan order.
	 */
	public Cursor listNextTen(String max_id) {
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		return db.query(NAME, PROJECTION,
				Fields._ID + " < " + "? "
				, new String[]{max_id}, null, null, null);
	}

	/**
	 * Looks up a row by _id. The concatenation turns a null ID into "null", which matches no
	 * integer id, so the cursor comes back empty.
	 */
	public Cursor getOfferID(String ID) {
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		return db.query(NAME, PROJECTION,
				Fields._ID + " = ? "
				, new String[]{""+ID}, null, null, null);
	}

	/**
	 * Nothing in the schema makes uuid unique, so the cursor may hold several rows or none; a null
	 * uuid becomes the text "null".
	 */
	public Cursor getEventFromUUID(String uuid) {
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		return db.query(NAME, PROJECTION, Fields.uuid + " = ? ", new String[]{""+uuid}, null, null, null);
	}

	/**
	 * Returns only the uuid column of the 200 newest rows, so getUuid is the only static getter
	 * that works on this cursor.
	 */
	public Cursor listAll() {
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		return db.query(NAME, new String[]{Fields.uuid}, null, null, null, null, Fields.event_insert_time + " DESC LIMIT 200");
	}


    /**
     * Column names, with _ID ("_id") inherited from BaseColumns; being private, they are used only
     * by this class's SQL and getters.
     */
    private static final class Fields implements BaseColumns {
		private static final String isearch = "isearch";
		private static final String itype = "itype";
		private static final String itypes = "itypes";
		private static final String title = "title";
		private static final String titleshort =  "titleshort";
		private static final String desc = "desc";
		private static final String price = "price";
		private static final String redprice = "redprice";
		private static final String curr = "curr";
		private static final String uuid = "uuid";
		private static final String timecreated = "timecreated";
		private static final String requestcounter = "requestcounter";
		private static final String itemstatus = "itemstatus";
		private static final String viewcounter = "viewcounter";
		private static final String ugmt = "ugmt";
		private static final String event_user_id = "event_user_id";
		private static final String cityid = "cityid";
		private static final String countryid = "countryid";
		private static final String regionid = "regionid";
		private static final String city = "city";
		private static final String country = "country";
		private static final String region = "region";
		private static final String event_insert_time = "event_insert_time";
		private static final String infoid = "infoid";
		private static final String parentid = "parentid";
		private static final String wpid = "wpid";
		private static final String fname = "fname";
		private static final String avatar = "avatar";
    }

}

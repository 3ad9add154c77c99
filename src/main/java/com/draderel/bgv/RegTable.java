/*
 * Keeps user registration details (first and last name, email, gender, age) as text rows in the
 * SQLite table "regtable". A single instance is created and registered with DatabaseManager when
 * the class loads. write() inserts a row or updates one by _id, getLogin() returns every row, and
 * the static readers pull named columns from a cursor that includes them.
 */
package com.draderel.bgv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

public class RegTable extends AbstractEntityTable {
    private final DatabaseManager databaseManager;
    private final static String NAME = "regtable";

    public final static String ENABLED = "enabled";


    private final static String[] PROJECTION = new String[]{
            Fields._ID,
            Fields.etFName,
            Fields.etLName,
            Fields.etLEmail,
            Fields.etGender,
            Fields.etAge
    };

    /**
     * Private so callers go through getInstance(); the static field below supplies
     * DatabaseManager's shared instance.
     */
    private RegTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
    }

    @Override
    protected String getTableName() {
        return NAME;
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Fields._ID));
    }

    @Override
    public void create(SQLiteDatabase db) {

        // The statement has no IF NOT EXISTS, so SQLite reports an error when regtable is already
        // present. The stored column names come from the Fields strings such as "fname" and
        // "email", not from the et-prefixed constant names.
        String CREATE_TABLE_SQL = "CREATE TABLE " + getTableName() + " (" + Fields._ID
                + " INTEGER PRIMARY KEY,"+Fields.etFName+" TEXT,"+Fields.etLName+
                " TEXT,"+Fields.etLEmail+" TEXT,"+Fields.etGender+
                " TEXT,"+Fields.etAge+
                " TEXT"+
                ");";
        DatabaseManager.execSQL(db, CREATE_TABLE_SQL);
    }

    public static String getIDS(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields._ID));
    }
    public static String getetFName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.etFName));
    }

    public static String getetLName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.etLName));
    }

    public static String getetLEmail(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.etLEmail));
    }

    public static String getetGender(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.etGender));
    }

    public static String getetAge(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.etAge));
    }


    /**
     * With a null id, inserts a new row and returns its row id, or -1 on failure. With an id,
     * updates the row whose _id matches and returns that same id whether or not a row changed.
     */
    public long write(Long id, String etFName, String etLName,String etLEmail,String etGender, String etAge) {

        ContentValues values = new ContentValues();
        values.put(Fields.etFName, etFName);
        values.put(Fields.etLName, etLName);
        values.put(Fields.etLEmail, etLEmail);
        values.put(Fields.etGender, etGender);
        values.put(Fields.etAge, etAge);
        long result;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (id == null) {
            result = db.insert(NAME,Fields.etLEmail, values);
        } else {
            db.update(NAME, values, Fields._ID + " = ?", new String[]{String.valueOf(id)});
            result = id;
        }
        return result;

    }
    /**
     * Returns all rows with every PROJECTION column, in no requested order.
     */
    public Cursor getLogin() {
        final SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(getTableName(),
                PROJECTION,null,null,null,null, null);
    }

    private final static class Fields implements BaseColumns {

        private static final String etFName = "fname";
        private static final String etLName = "lname";
        private static final String etLEmail = "email";
        private static final String etGender = "genser";
        private static final String etAge = "age";

    }

    /**
     * Declared before the static block so the instance exists when the block registers it with
     * DatabaseManager.
     */
    private final static RegTable instance = new RegTable(DatabaseManager.getInstance());

    static {
        DatabaseManager.getInstance().addTable(instance);
    }

    public static RegTable getInstance() {
        return instance;
    }
}

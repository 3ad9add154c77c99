package com.draderel.bgv.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

/**
 * One table of SQLiteContentProvider, named by the last path segment of its base URI. The
 * provider runs the table's reads and writes on the app's database and tells it of each change.
 */
public abstract class SQLiteTableProvider {

    private final String mName;

    public SQLiteTableProvider(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract Uri getBaseUri();

    public void onCreate(SQLiteDatabase db) {
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String where, String[] whereArgs,
            String orderBy) {
        return db.query(mName, columns, where, whereArgs, null, null, orderBy);
    }

    public long insert(SQLiteDatabase db, ContentValues values) {
        return db.insert(mName, BaseColumns._ID, values);
    }

    public int update(SQLiteDatabase db, ContentValues values, String where, String[] whereArgs) {
        return db.update(mName, values, where, whereArgs);
    }

    public int delete(SQLiteDatabase db, String where, String[] whereArgs) {
        return db.delete(mName, where, whereArgs);
    }

    /**
     * operation is one of SQLiteOperation's; extras hold KEY_LAST_ID after an insert and
     * KEY_AFFECTED_ROWS after an update or delete.
     */
    public void onContentChanged(Context context, int operation, Bundle extras) {
    }

}

/*
 * Maps content URIs to table providers by the URI's last path segment and runs query, insert,
 * update or delete on one shared writable database. After each write the table is given the
 * operation code and a Bundle holding the new row id or the number of rows affected. The database
 * is fetched on every call, and on the first call each registered table's onCreate runs once.
 */
package com.draderel.bgv.sync;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.dorrotro.android.data.DatabaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The content provider of authority com.draderel.bgv.sync: serves the tables of CalendarProvider,
 * CalendarCountProvider and MyDayProvider (content://com.draderel.bgv.sync/&lt;table&gt;) on the
 * app's database, the one DatabaseManager opens.
 */
public class SQLiteContentProvider extends ContentProvider {

    /**
     * Keyed by each table's getName; if two tables gave the same name, the later put would replace
     * the earlier.
     */
    private final Map<String, SQLiteTableProvider> tables = new HashMap<String, SQLiteTableProvider>();

    private boolean created;

    @Override
    public boolean onCreate() {
        // Tables are registered here because the platform calls onCreate before any other method
        // of the provider.
        for (SQLiteTableProvider table : new SQLiteTableProvider[] { new CalendarProvider(),
                new CalendarCountProvider(), new MyDayProvider() })
            tables.put(table.getName(), table);
        return true;
    }

    /**
     * The database, opened when first needed; the tables' onCreate runs on it once.
     */
    private synchronized SQLiteDatabase database() {
        // Fetched on every call; only the tables' setup is limited to once.
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        if (!created) {
            // If a table's onCreate throws, created stays false, so the whole setup is run again
            // on the next call, including tables that already succeeded.
            for (SQLiteTableProvider table : tables.values())
                table.onCreate(db);
            created = true;
        }
        return db;
    }

    private SQLiteTableProvider table(Uri uri) {
        // Only the last segment is used, so a URI with a row id appended, such as …/table/5, is
        // looked up under "5" and rejected.
        SQLiteTableProvider table = tables.get(uri.getLastPathSegment());
        if (table == null)
            throw new IllegalArgumentException("Unknown uri: " + uri);
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return table(uri).query(database(), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteTableProvider table = table(uri);
        long id = table.insert(database(), values);
        Bundle extras = new Bundle();
        // The new id goes both into the extras for the table's change notice and onto the returned
        // URI.
        extras.putLong(SQLiteOperation.KEY_LAST_ID, id);
        table.onContentChanged(getContext(), SQLiteOperation.INSERT, extras);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteTableProvider table = table(uri);
        int rows = table.update(database(), values, selection, selectionArgs);
        Bundle extras = new Bundle();
        extras.putInt(SQLiteOperation.KEY_AFFECTED_ROWS, rows);
        // The change notice is sent even when no rows matched and rows is 0.
        table.onContentChanged(getContext(), SQLiteOperation.UPDATE, extras);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteTableProvider table = table(uri);
        int rows = table.delete(database(), selection, selectionArgs);
        Bundle extras = new Bundle();
        extras.putInt(SQLiteOperation.KEY_AFFECTED_ROWS, rows);
        table.onContentChanged(getContext(), SQLiteOperation.DELETE, extras);
        return rows;
    }

}

/*
 * Keeps the tables that register themselves and opens one SQLite database for them through the
 * current Application. Application loads the table classes before it first asks for the writable
 * database, so SQLiteOpenHelper's onCreate and onUpgrade see every table that registered. A table
 * can then create itself or be migrated one version at a time. The static in() builds an SQL IN
 * condition from any collection.
 */
package com.dorrotro.android.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrotro.android.data.entity.AbstractEntityTable;

/**
 * The application's database, lems.db. Tables register themselves; each registered table is
 * created with the database and migrated on upgrade. The database is opened through the running
 * Application.
 */
public class DatabaseManager {

	private static final String DATABASE_NAME = "lems.db";
	private static final int DATABASE_VERSION = 1;

	private static final DatabaseManager instance = new DatabaseManager();

	/**
	 * Kept in the order the tables registered; creation and migration go through them in that
	 * order.
	 */
	private final List<AbstractEntityTable> registeredTables;

	private Application application;

	private SQLiteOpenHelper helper;

	private DatabaseManager() {
		registeredTables = new ArrayList<AbstractEntityTable>();
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	public void addTable(AbstractEntityTable table) {
		registeredTables.add(table);
	}

	private synchronized SQLiteOpenHelper helper() {
		// The helper is built lazily and built again when Application.getInstance() returns
		// another object, so its context is always the running Application.
		if (helper == null || application != Application.getInstance()) {
			application = Application.getInstance();
			helper = new SQLiteOpenHelper(application, DATABASE_NAME, null, DATABASE_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// Runs only when the database file is new, so a table that registers after the
					// first open is never created here.
					for (AbstractEntityTable table : registeredTables)
						table.create(db);
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					// Steps through every version after the old one, e.g. from 1 to 3 each table
					// gets migrate(db, 2), then each gets migrate(db, 3).
					for (int version = oldVersion + 1; version <= newVersion; version++)
						for (AbstractEntityTable table : registeredTables)
							table.migrate(db, version);
				}
			};
		}
		return helper;
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper().getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return helper().getReadableDatabase();
	}

	public static void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	/**
	 * Returns the condition "column IN (values)", each value quoted as an SQL literal.
	 */
	public static String in(String column, Collection<?> values) {
		StringBuilder builder = new StringBuilder(column);
		builder.append(" IN (");
		Iterator<?> iterator = values.iterator();
		while (iterator.hasNext()) {
			// Each value becomes a quoted literal, so in("_id", [1, 2]) gives "_id IN ('1','2')";
			// an empty collection gives "_id IN ()".
			builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(iterator.next())));
			if (iterator.hasNext())
				builder.append(",");
		}
		builder.append(")");
		return builder.toString();
	}

}

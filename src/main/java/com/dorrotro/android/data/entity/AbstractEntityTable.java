/*
 * Base of a database table: a subclass names its table and columns and creates them;
 * DatabaseManager calls create on a new database and migrate once per version step.
 */
package com.dorrotro.android.data.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dorrotro.android.data.DatabaseManager;

/**
 * A table of the application's database.
 */
public abstract class AbstractEntityTable {

	public interface Fields extends BaseColumns {
	}

	protected abstract String getTableName();

	protected abstract String[] getProjection();

	public abstract void create(SQLiteDatabase db);

	/**
	 * Does nothing unless a table overrides it; toVersion is the version being reached.
	 */
	public void migrate(SQLiteDatabase db, int toVersion) {
	}

	protected Cursor list() {
		return DatabaseManager.getInstance().getReadableDatabase()
				.query(getTableName(), getProjection(), null, null, null, null, null);
	}

}

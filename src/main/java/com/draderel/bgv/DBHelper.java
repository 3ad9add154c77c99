/*
 * Opens the SQLite database myRegDBss at schema version 1 and, on first creation only, builds
 * regtable with an autoincrement id and five text columns for registration details.
 */
package com.draderel.bgv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "myRegDBss", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table regtable ("
				+ "id integer primary key autoincrement," + "etFName text,"
				+ "etLName text," + "etLEmail text," + "etGender text,"

				+ "etAge text" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}

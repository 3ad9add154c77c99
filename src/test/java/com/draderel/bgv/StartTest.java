/*
 * Launches the app and checks that the welcome screen shows its register button. It then checks
 * that the database has a table for each class named in the tables array, reading each table name
 * through the class's own static instance by reflection.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrotro.android.data.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsWelcomeAndCreatesEveryListedTable() throws Exception {
		Activity activity = AppStart.launch();
		assertNotNull(activity.findViewById(R.id.btnlemReg));

		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		for (String className : activity.getResources().getStringArray(R.array.tables)) {
			java.lang.reflect.Method getTableName = Class.forName(className).getDeclaredMethod("getTableName");
			getTableName.setAccessible(true);
			java.lang.reflect.Field instance = null;
			// The instance is the last declared field whose type is the class itself; get(null)
			// then reads it as a static field.
			for (java.lang.reflect.Field field : Class.forName(className).getDeclaredFields())
				if (field.getType().getName().equals(className))
					instance = field;
			instance.setAccessible(true);
			String table = (String) getTableName.invoke(instance.get(null));
			Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table });
			// sqlite_master has one row per table name, so a count of 1 means the table exists;
			// the class name labels a failure.
			assertEquals(className, 1, cursor.getCount());
			cursor.close();
		}
	}

}

/*
 * Defines the myday table, its content URI and its column names, and adds static helpers that read
 * each column from a Cursor by name. The base table provider is built with the table name, and
 * getBaseUri returns the URI the parser queries, inserts and updates through. onCreate builds the
 * schema that the parser's ContentValues fill.
 */
package com.draderel.bgv.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

public class MyDayProvider extends SQLiteTableProvider {
    /**
     * Shared with LemMyDayParser, which reaches the table only through this URI.
     */
    public final static Uri URI = Uri.parse("content://com.draderel.bgv.sync/myday");
    public static final String TABLE_NAME = "myday";

    /**
     * The name handed to the base class is the same one onCreate uses in its CREATE TABLE
     * statement.
     */
    public MyDayProvider() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    // For operation 1, builds sync extras carrying the last inserted id; they are not dispatched.
    @Override
    public void onContentChanged(Context context, int operation, Bundle extras) {
        if (operation == 1) {
            for (String key: extras.keySet()) {
    		}
    		Bundle bundle = new Bundle();
    		bundle.putLong("com.draderel.bgv.sync.KEY_FEED_ID",
                    extras.getLong("com.draderel.bgv.sync.sqlite.KEY_LAST_ID", -1));
    	}
    }

    // Columns of the myday table
    
    public interface Columns extends BaseColumns {
    	/**
    	 * Each value equals the JSON field name the parser reads, so getChannelValues maps every
    	 * field to its column one to one; _ID comes from BaseColumns.
    	 */
    	public final static String timebegin = "timebegin";
    	public final static String timeend = "timeend";
    	public final static String action = "action";
    	public final static String actiontext = "actiontext";
    	public final static String  MON = "MON";
    	public final static String TUE = "TUE";
    	public final static String WED = "WED";
    	public final static String THU = "THU";
    	public final static String FRI = "FRI";
    	public final static String SAT = "SAT";
    	public final static String SUN = "SUN";
    	public final static String type = "type";
    	public final static String EVENT_INSERTED_TIME = "EVENT_INSERTED_TIME";
    	public final static String UUID = "UUID";
    	public final static String UGMT = "UGMT";
    	
    	
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes repeated creation harmless. _id as INTEGER PRIMARY KEY is the
        // rowid the parser updates by. EVENT_INSERTED_TIME falls back to SQLite's UTC
        // current_timestamp text, though the parser always supplies the server value and compares
        // it to decide on updates.
        String sql = "CREATE TABLE  if not exists " + TABLE_NAME + " ("
        		+ Columns._ID  + " INTEGER PRIMARY KEY,"  
        		+ Columns.timebegin+ " DATETIME,"        		
        		+ Columns.timeend+ " DATETIME,"
        		+ Columns.action+ " TEXT,"
        		+ Columns.actiontext+ " TEXT,"
    			+ Columns.MON+ " INTEGER,"
    			+ Columns.TUE+ " INTEGER,"
    			+ Columns.WED+ " INTEGER,"
    			+ Columns.THU+ " INTEGER,"
    			+ Columns.FRI+ " INTEGER,"
    			+ Columns.SAT+ " INTEGER,"
    			+ Columns.SUN+ " INTEGER,"
        		+ Columns.type+ " INTEGER,"
        		+ Columns.UUID+ " TEXT,"
        		+ Columns.UGMT+ " UGMT,"
				+ Columns.EVENT_INSERTED_TIME+ " DATETIME NOT NULL DEFAULT current_timestamp"			
				+ ");";
        db.execSQL(sql);
    }
    
    /**
     * Every getter looks its column up by name, so it works with any projection that includes that
     * column; getColumnIndex returns -1 when the column is absent.
     */
    public static String getIDS(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns._ID));
    }
    public static String getTimebegin(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns.timebegin));
    }
    public static String getTimeend(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns.timeend));
    }
    
    public static String getAction(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns.action));
    }
    public static String getActionText(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns.actiontext));
    }
    /**
     * Day flags are read as ints; numeric text converts through SQLite, and a NULL column reads as
     * 0.
     */
    public static int getMON(Cursor cursor)
    {
    	  return cursor.getInt(cursor.getColumnIndex(Columns.MON));
    }

    public static int getTUE(Cursor cursor)
    {
    	  return cursor.getInt(cursor.getColumnIndex(Columns.TUE));
    }

    public static int getWED(Cursor cursor)
    {
    	  return cursor.getInt(cursor.getColumnIndex(Columns.WED));
    }


    public static int getTHU(Cursor cursor)
    {
    	  return cursor.getInt(cursor.getColumnIndex(Columns.THU));
    }

    public static int getFRI(Cursor cursor)
    {
    	  return cursor.getInt(cursor.getColumnIndex(Columns.FRI));
    }
    public static int getSAT(Cursor cursor)
    {
    	  return cursor.getInt(cursor.getColumnIndex(Columns.SAT));
    }

    public static int getSUN(Cursor cursor)
    {
    	  return cursor.getInt(cursor.getColumnIndex(Columns.SUN));
    }
    /**
     * type is declared INTEGER but read back as text, so a stored 1 returns "1".
     */
    public static String getType(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns.type));
    }
    /**
     * Returns the timestamp text exactly as stored, the same value the parser reads by position
     * before comparing it with the server's.
     */
    public static String getEVENT_INSERTED_TIME(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns.EVENT_INSERTED_TIME));
    }
    
    public static String getUUID(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns.UUID));
    }
    public static String getUGMT(Cursor cursor)
    {
    	  return cursor.getString(cursor.getColumnIndex(Columns.UGMT));
    }
   
}

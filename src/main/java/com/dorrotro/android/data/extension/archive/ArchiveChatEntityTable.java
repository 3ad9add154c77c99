/*
 * Stores one row per archived chat in an SQLite table: the contact address in the with column, the
 * chat start time in milliseconds, and isFirst, isLast and downloaded flags held as 1 or 0. A
 * single instance is created and registered with DatabaseManager when the class loads. Rows go in
 * through add and are flagged by markAsDownloaded. Cursor queries read them back, and the list
 * methods turn each row into an ArchiveChatEntity and then close the cursor.
 */
package com.dorrotro.android.data.extension.archive;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Archive chats table.
 * 
 */
 class ArchiveChatEntityTable extends AbstractEntityTable {

    /**
     * Table name.
     */
    private static final String NAME = "ArchiveChatEntity";

    /**
     * Available fields.
     */
    private static final class Fields implements AbstractEntityTable.Fields {

        /**
         * Archive date of related packet.
         */
        public static final String Archivedate = "archivedate";



        public static final String isLast = "isLast";
        public static final String isFirst = "isFirst";
        public static final String downloaded = "downloaded";
        public static final String WITH = "with";
        
    }

    /**
     * Built in the static block, so the table is registered with the database manager as soon as
     * the class is initialized.
     */
    private static final ArchiveChatEntityTable instance;
    static {
        instance = new ArchiveChatEntityTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    public static ArchiveChatEntityTable getInstance() {
        return instance;
    }

    /**
     * Database fields.
     */
    private static final String[] PROJECTION = new String[] {
        Fields._ID,
        Fields.Archivedate,
        Fields.isLast,
        Fields.isFirst,
        Fields.downloaded,
        Fields.WITH,
        
    };

    /**
     * Used database manager.
     */
    private final DatabaseManager databaseManager;

    /**
     * Precompiled statement to add a new message.
     */
    private SQLiteStatement insertNewMessageStatement;
    /**
     * Held for the whole of add, covering the lazy compilation and each bind-and-execute on the
     * shared statement, so concurrent inserts cannot interleave their bound values.
     */
    private final Object insertNewMessageLock;

    private ArchiveChatEntityTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        insertNewMessageStatement = null;
        insertNewMessageLock = new Object();
    }

    @Override
    public void create(SQLiteDatabase db) {
        // The flag columns are declared BOOLEAN but are written as 1 or 0 and read back by nonzero
        // tests.
        String sql = "CREATE TABLE " + NAME + " (" + Fields._ID + " INTEGER PRIMARY KEY,"
                + Fields.Archivedate + " INTEGER,"
                
                + Fields.isLast + " BOOLEAN,"
                 + Fields.isFirst + " BOOLEAN," 
                 + Fields.downloaded + " BOOLEAN,"
                 + Fields.WITH + " TEXT"
                + ");";
        DatabaseManager.execSQL(db, sql);
        // Indexes archivedate together with with, the pair that getArchiveByDate and
        // markAsDownloaded filter on.
        sql = "CREATE INDEX " + NAME + "_list ON " + NAME + " ("
                + Fields.Archivedate +", "+ Fields.WITH +" ASC)";
        DatabaseManager.execSQL(db, sql);

    }

    @Override
    public void migrate(SQLiteDatabase db, int toVersion) {
        // The switch has only a default branch, so only the superclass migration runs.
        super.migrate(db, toVersion);
        switch (toVersion) {
            default:
                break;
        }

    }

    long add(Date timeStamp, boolean isLast, boolean isFirst,boolean downloaded, String WITH) {
        synchronized (insertNewMessageLock) {
            // Compiled on the first call and reused afterwards, which is why the constructor
            // starts the field as null.
            if (insertNewMessageStatement == null) {
                insertNewMessageStatement = databaseManager.getWritableDatabase().compileStatement(
                    "INSERT INTO " + NAME + " ("
                        + Fields.Archivedate +", "
                        + Fields.isLast +", "
                        + Fields.isFirst +", "
                        + Fields.downloaded +", "
                        + Fields.WITH
                        + ") VALUES (?, ?, ?, ?, ?);");
            }
            long id = 0;
            // If the time stamp or the contact is null, nothing is inserted and 0 is returned
            // instead of a row id. Otherwise all five placeholders are rebound and the new row id
            // is returned.
            if(timeStamp!=null&&WITH!=null){
            insertNewMessageStatement.bindLong(1, timeStamp.getTime());
            insertNewMessageStatement.bindLong(2, isLast ? 1 : 0);
            insertNewMessageStatement.bindLong(3, isFirst ? 1 : 0);
            insertNewMessageStatement.bindLong(4, downloaded ? 1 : 0);
            insertNewMessageStatement.bindString(5, WITH);
            id = insertNewMessageStatement.executeInsert();
            }
            return id;
        }
    }

    void markAsDownloaded(Date timeStamp, String WITH) {
        // Skipped when the contact is empty or the time stamp is null. Otherwise it sets
        // downloaded to 1 on every row whose contact matches and whose stored milliseconds equal
        // the bound text; e.g. a date of 1500 ms binds "1500".
        if(!WITH.isEmpty()&&timeStamp!=null){
            SQLiteDatabase db = databaseManager.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Fields.downloaded, 1);
            db.update(NAME, values, "archivedate = ? AND with = ?", new String[]{String.valueOf(timeStamp.getTime()),String.valueOf(WITH)});
        }
    }



    /**
     * Expects the date as decimal millisecond text, the same form markAsDownloaded binds; rows
     * come back in ascending archivedate order.
     */
    Cursor getArchiveByDate(String WITH, String Archivedate) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, Fields.WITH + " = ? AND " + Fields.Archivedate + " = ?",
            new String[] { WITH,Archivedate }, null, null, Fields.Archivedate);
    }

/**
 * Returns every row for one contact, oldest first, so the last row holds the latest start time.
 */
Cursor list(String WITH){
    SQLiteDatabase db = databaseManager.getReadableDatabase();
    return db.query(NAME, PROJECTION, Fields.WITH + " = ?",
        new String[] { WITH }, null, null, Fields.Archivedate);
}

    
    /**
     * Removes all archive entries with the given contact.
     */
    void removeReadAndSent(String WITH) {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.delete(NAME, Fields.WITH + " = ? ", new String[] { WITH});
    }

    /**
     * An empty collection returns early without touching the database; otherwise the rows selected
     * by DatabaseManager.in on _ID are deleted.
     */
    void removeMessages(Collection<Long> ids) {
        if (!ids.isEmpty()) {
            SQLiteDatabase db = databaseManager.getWritableDatabase();
            db.delete(NAME, DatabaseManager.in(Fields._ID, ids), null);
        }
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
     * Each cursor reader looks up its column by name in the current row, so the cursor's
     * projection must include that column.
     */
    static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Fields._ID));
    }

  

    /**
     * Returns the contact address held in the with column.
     */
    static String getText(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.WITH));
    }

    /**
     * Any nonzero stored value reads as true.
     */
    static boolean isLast(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.isLast)) != 0;
    }

    static boolean isFirst(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.isFirst)) != 0;
    }

    static boolean isDownloaded(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Fields.downloaded)) != 0;
    }

    /**
     * A NULL column yields null rather than a date at 0 ms.
     */
    static Date getArchivedate(Cursor cursor) {
        return cursor.isNull(cursor
                .getColumnIndex(Fields.Archivedate)) ? null
                : new Date(cursor.getLong(cursor.getColumnIndex(Fields.Archivedate)));
    }

       /**
        * Arguments follow the entity constructor's order of contact, isLast, isFirst, downloaded
        * and date; the row id is attached afterwards.
        */
       private ArchiveChatEntity createArchiveItem(Cursor cursor) {
           

        ArchiveChatEntity messageItem = new ArchiveChatEntity(
                getText(cursor),
                isLast(cursor),
                isFirst(cursor),
                isDownloaded(cursor),
                getArchivedate(cursor));
        messageItem.setId(getId(cursor));
        return messageItem;
    }

       
       /**
        * Walks the inherited no-argument list query. An empty cursor gives an empty list, and the
        * finally block closes the cursor even if building an entity throws.
        */
       public ArrayList<ArchiveChatEntity> listAll() {
           ArrayList<ArchiveChatEntity> messageItems = new ArrayList<>();
           Cursor cursor = list();
           try {
               if (cursor.moveToFirst()){
               do {
                   ArchiveChatEntity messageItem = createArchiveItem(cursor);
                   messageItems.add(messageItem);
               } while (cursor.moveToNext());
           }
           } finally {
               cursor.close();
           }
           return messageItems;
       }
       
       /**
        * Same walk, over the rows that match one contact and one exact start time.
        */
       public ArrayList<ArchiveChatEntity> listArchiveByDate(String WITH,String Archivedate) {
           ArrayList<ArchiveChatEntity> messageItems = new ArrayList<>();
           Cursor cursor = getArchiveByDate(WITH,Archivedate);
           try {
               if (cursor.moveToFirst()){
               do {
                   ArchiveChatEntity messageItem = createArchiveItem(cursor);
                   messageItems.add(messageItem);
               } while (cursor.moveToNext());
           }
           } finally {
               cursor.close();
           }
           return messageItems;
       }
       
       /**
        * Same walk, over one contact's rows, keeping the query's oldest-first order.
        */
       public ArrayList<ArchiveChatEntity> listWith(String WITH) {
           ArrayList<ArchiveChatEntity> messageItems = new ArrayList<>();
           Cursor cursor = list(WITH);
           try {
               if (cursor.moveToFirst()){
               do {
                   ArchiveChatEntity messageItem = createArchiveItem(cursor);
                   messageItems.add(messageItem);
               } while (cursor.moveToNext());
           }
           } finally {
               cursor.close();
           }
           return messageItems;
       }

}

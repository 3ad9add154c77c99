/*
 * Constants: distinct int codes 1 to 3 for insert, update and delete, plus two package-scoped
 * string keys.
 */
package com.draderel.bgv.sync;

public interface SQLiteOperation {
    int INSERT = 1;
    int UPDATE = 2;
    int DELETE = 3;

    String KEY_LAST_ID = "com.draderel.bgv.sync.sqlite.KEY_LAST_ID";
    String KEY_AFFECTED_ROWS = "com.draderel.bgv.sync.sqlite.KEY_AFFECTED_ROWS";
}

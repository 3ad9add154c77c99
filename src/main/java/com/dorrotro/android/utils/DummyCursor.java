package com.dorrotro.android.utils;

import android.database.MatrixCursor;

/**
 * An empty cursor, with no columns and no rows: stands where a query gave none.
 */
public class DummyCursor extends MatrixCursor {

	public DummyCursor() {
		super(new String[0]);
	}

}

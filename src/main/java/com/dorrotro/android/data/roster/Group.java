package com.dorrotro.android.data.roster;

/**
 * A roster group.
 */
public interface Group {

	String getName();

}

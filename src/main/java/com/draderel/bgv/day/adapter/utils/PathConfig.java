/*
 * Builds fixed paths under the external storage root once, when the class is initialised. All of
 * them except GENERAL end with a slash, so a file name can be appended directly.
 */
package com.draderel.bgv.day.adapter.utils;

import android.os.Environment;

public class PathConfig {

	public static final String AVATAR = Environment
			.getExternalStorageDirectory().toString() + "/Lem_Folder/avatar/";
	/**
	 * The shared parent folder; it has no trailing slash, so add one before appending a name.
	 */
	public static final String GENERAL = Environment
			.getExternalStorageDirectory().toString() + "/Lem_Folder";
	public static final String OFFERS = Environment
			.getExternalStorageDirectory().toString() + "/Lem_Folder/offers/";
	public static final String BONUS = Environment
			.getExternalStorageDirectory().toString() + "/Lem_Folder/bonus/";
	public static final String SEARCH = Environment
			.getExternalStorageDirectory().toString() + "/Lem_Folder/search/";
	public static final String OFFER = Environment
			.getExternalStorageDirectory().toString() + "/Lem_Folder/offer/";
}

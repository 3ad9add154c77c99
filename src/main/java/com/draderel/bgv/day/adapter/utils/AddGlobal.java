/*
 * Holds one public mutable static string and one eagerly created shared instance.
 */
package com.draderel.bgv.day.adapter.utils;

public class AddGlobal {
	
	public static String TOSERVER = "sender#mail.example@mail.example";

	private static final AddGlobal instance = new AddGlobal();
	public static AddGlobal getInstance(){
		return instance;
	}
}

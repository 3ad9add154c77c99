package com.dorrotro.android.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Text helpers for the chat.
 */
public class StringUtils {

	/**
	 * The time of day for today's messages, else the date and time.
	 */
	public static String getSmartTimeTextMod(Date timestamp) {
		if (timestamp == null)
			return "";
		Calendar then = Calendar.getInstance();
		then.setTime(timestamp);
		Calendar now = Calendar.getInstance();
		DateFormat format = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
				? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("dd.MM.yyyy HH:mm");
		return format.format(timestamp);
	}

}

package com.draderel.bgv.day.adapter.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts dates to Julian day numbers and back, on the scale of
 * android.text.format.Time.getJulianDay (1970-01-01 is 2440588).
 */
public class TimeJmenager {

	private static final TimeJmenager instance = new TimeJmenager();

	public static TimeJmenager getInstance() {
		return instance;
	}

	/**
	 * @param ymd year, month 1 to 12, day
	 */
	public long toJulian(int[] ymd) {
		int a = (14 - ymd[1]) / 12;
		int y = ymd[0] + 4800 - a;
		int m = ymd[1] + 12 * a - 3;
		return ymd[2] + (153 * m + 2) / 5 + 365L * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	/**
	 * @return year, month 1 to 12, day
	 */
	public int[] fromJulian(long julian) {
		long a = julian + 32044;
		long b = (4 * a + 3) / 146097;
		long c = a - 146097 * b / 4;
		long d = (4 * c + 3) / 1461;
		long e = c - 1461 * d / 4;
		long m = (5 * e + 2) / 153;
		int day = (int) (e - (153 * m + 2) / 5 + 1);
		int month = (int) (m + 3 - 12 * (m / 10));
		int year = (int) (100 * b + d - 4800 + m / 10);
		return new int[] { year, month, day };
	}

	/**
	 * The Julian day number of the date's local day.
	 */
	public long toJulianDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return toJulian(new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH) });
	}

}

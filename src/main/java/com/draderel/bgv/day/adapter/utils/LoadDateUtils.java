/*
 * Converts dates between several string forms: the stored "yyyy-MM-dd HH:mm:ss" form, the user
 * "HH:mm dd/MM/yyyy" form, date-only, header and counter forms. It also computes reminder times
 * and Julian day numbers. Parse methods print the exception and return null on bad input, while
 * the Calendar-based ones fall back to the current time. Every method builds its own
 * SimpleDateFormat, so no formatter is shared between calls. All formatting uses the default
 * locale and the device time zone, except getUTCDateTime.
 */
package com.draderel.bgv.day.adapter.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LoadDateUtils {

	/**
	 * When parsing this pattern, one-digit hours, days and months are accepted, and the unpadded
	 * strings built below rely on that.
	 */
	private static final String minutesTemplate = "HH:mm dd/MM/yyyy";
	/**
	 * Same pattern as databaseTemplate, so strings from getStringDateTime can be read back by
	 * getDBDateTime and getFormDateBase.
	 */
	private static final String yearTemplate = "yyyy-MM-dd HH:mm:ss";
	private static final String calendarTemplate = "dd MMMM yyyy";
	private static final String counterTemplate = "yyyyMMdd";
	private static final String userDateHeaderTemplate = "EEEE dd MMMM yyyy";
	private static final String databaseTemplate = "yyyy-MM-dd HH:mm:ss";
	private static final String userDateTemplate = "yyyy-MM-dd";
	private static final String userTimeTemplate = "HH:mm";

	/**
	 * Parses "HH:mm" only, so the date part falls on the epoch day in the default zone; returns
	 * null on a parse error, like the other parse methods here.
	 */
	public Date getFormTime(String putUserDate) {
		Date sqlTime = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(userTimeTemplate);
		try {
			sqlTime = dateFormat.parse(putUserDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sqlTime;
	}
	public Date getFormDateBase(String putUserDate) {
		Date sqlTime = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(databaseTemplate);
		try {
			sqlTime = dateFormat.parse(putUserDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sqlTime;
	}

	/**
	 * Reads a stored timestamp and returns a header with weekday, day, month name and year, in
	 * default-locale names and capitalised; null if it can't be parsed.
	 */
	public String getFormDateBaseToUser(String putUserDate) {
		String userDate = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(databaseTemplate);
		try {
			Date sqlTime = dateFormat.parse(putUserDate);
			userDate = convertDateHeader(sqlTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return userDate;
	}
	/**
	 * Turns a stored timestamp into eight digits ordered year, month, day, with month and day
	 * zero-padded; null on a parse error.
	 */
	public String getFormDateBaseToCounter(String putUserDate) {
		String userDate = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(databaseTemplate);
		try {
			Date sqlTime = dateFormat.parse(putUserDate);
			userDate = convertDateCounter(sqlTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return userDate;
	}
	/**
	 * The month name is read in the default locale, so input in another language fails and null is
	 * returned.
	 */
	public String getFormCalendarDate(String putUserDate) {
		String date = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(calendarTemplate);
		try {
			Date sqlTime = dateFormat.parse(putUserDate);
			SimpleDateFormat format1 = new SimpleDateFormat(userDateTemplate);
			date = format1.format(sqlTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	public Date getFormDate(String putUserDate) {
		Date sqlTime = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(userDateTemplate);
		try {
			sqlTime = dateFormat.parse(putUserDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sqlTime;
	}

	/**
	 * The current moment in the stored form.
	 */
	public String getNewDatabaseDate(){
		SimpleDateFormat dateFormat = new SimpleDateFormat(databaseTemplate);
		String sqlTime = dateFormat.format(new Date());
		return sqlTime;
	}

	/**
	 * Hours and minutes are zero-padded, but day and month are not. For example, 9:05 on the 3rd
	 * of July gives "09:05 3/7" followed by the year, which minutesTemplate still parses.
	 */
	public String getNewDoneTime(){
		Calendar cald = Calendar.getInstance();
		int cyear = cald.get(Calendar.YEAR);
		int cmonth = cald.get(Calendar.MONTH) + 1;
		int cday = cald.get(Calendar.DAY_OF_MONTH);
		int chour = cald.get(Calendar.HOUR_OF_DAY);
		int cminutes = cald.get(Calendar.MINUTE);
		return String.format("%02d", chour) + ":" + String.format("%02d", cminutes) + " " + cday +"/"+ cmonth +"/"+ cyear;
	}
	/**
	 * Gives tomorrow's date with the time fixed at the last second of that day. Adding the day on
	 * the Calendar rolls month and year, so day 31 of a 31-day month becomes day 1 of the next.
	 * The date passes through a minutesTemplate string and back before the date-only formatting.
	 */
	public String getNewDatabaseEndDate(){
		Calendar cald = Calendar.getInstance();
		cald.add(Calendar.DAY_OF_MONTH, +1);
		int cyear = cald.get(Calendar.YEAR);
		int cmonth = cald.get(Calendar.MONTH) + 1;
		int cday = cald.get(Calendar.DAY_OF_MONTH);
		int chour = cald.get(Calendar.HOUR_OF_DAY);
		int cminutes = cald.get(Calendar.MINUTE);
		String newdate = String.format("%02d", chour) + ":" + String.format("%02d", cminutes) + " " + cday +"/"+ cmonth +"/"+ cyear;
		Date calc = getDateTime(newdate);
		SimpleDateFormat dateFormat = new SimpleDateFormat(userDateTemplate);
		String sqlTime = dateFormat.format(calc);
		return sqlTime + " 23:59:59";
	}
	
	public String getNewDate(){
		SimpleDateFormat dateFormat = new SimpleDateFormat(userDateTemplate);
		String sqlTime = dateFormat.format(new Date());
		return sqlTime;
	}
	
	public String getSearchDate(Date d) {
		String sqlTime = null;
		try{
		SimpleDateFormat dateFormat = new SimpleDateFormat(userDateTemplate);
		sqlTime = dateFormat.format(d);
		}catch(Exception e){e.printStackTrace();}
		return sqlTime;
	}
	
	public String getStringDateTime(Date date){
		SimpleDateFormat dateformatJava = new SimpleDateFormat(yearTemplate);
	    String date_to_string = dateformatJava.format(date);	    
	    return date_to_string;
	}
	public String getDataBaseDateTime(String sdate){
		SimpleDateFormat df = new SimpleDateFormat(minutesTemplate);
		Date date = null;
		try {
			date = df.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dbdata = getStringDateTime(date);
		return dbdata;
	}
	/**
	 * Moves a stored timestamp back five minutes and rebuilds it as an unpadded minutesTemplate
	 * string. It returns that time in stored form only if it is still ahead, otherwise the fixed
	 * string. If the input can't be parsed, temp stays null and getTime throws
	 * NullPointerException.
	 */
	public String getAlarmMinusTen(String datetime){
		Calendar cald = Calendar.getInstance();
		Date temp = getDBDateTime(datetime);
		cald.setTimeInMillis(temp.getTime());
		cald.add(Calendar.MINUTE, -5);
		int cyear = cald.get(Calendar.YEAR);
		int cmonth = cald.get(Calendar.MONTH) + 1;
		int cday = cald.get(Calendar.DAY_OF_MONTH);
		int chour = cald.get(Calendar.HOUR_OF_DAY);
		int cminutes = cald.get(Calendar.MINUTE);
		String newdate = chour + ":" + String.format("%02d", cminutes) + " " + cday +"/"+ cmonth +"/"+ cyear;
		Date current = new Date();
		Date calc = getDateTime(newdate);
		// Compares against the device clock at call time; a result equal to now counts as past,
		// because before is strict.
		return current.before(calc) ? getDataBaseDateTime(newdate) : "2039-12-12 12:12:12";
	}
	/**
	 * Same flow as getAlarmMinusTen, but one calendar day earlier; for example, 00:30 on the 1st
	 * becomes 00:30 on the last day of the previous month.
	 */
	public String getAlarmMinusDay(String datetime){
		Calendar cald = Calendar.getInstance();
		Date temp = getDBDateTime(datetime);
		cald.setTimeInMillis(temp.getTime());
		cald.add(Calendar.DAY_OF_MONTH, -1);
		int cyear = cald.get(Calendar.YEAR);
		int cmonth = cald.get(Calendar.MONTH) + 1;
		int cday = cald.get(Calendar.DAY_OF_MONTH);
		int chour = cald.get(Calendar.HOUR_OF_DAY);
		int cminutes = cald.get(Calendar.MINUTE);
		String newdate = chour + ":" + String.format("%02d", cminutes) + " " + cday +"/"+ cmonth +"/"+ cyear;
		Date current = new Date();
		Date calc = getDateTime(newdate);
		return current.before(calc) ? getDataBaseDateTime(newdate) : "2039-12-12 12:12:12";
	}
	/**
	 * Like getAlarmMinusTen, but the input is in minutesTemplate form and every field of the
	 * rebuilt string is zero-padded.
	 */
	public String getMinusTen(String datetime){
		Calendar cald = Calendar.getInstance();
		Date temp = getDateTime(datetime);
		cald.setTimeInMillis(temp.getTime());
		// Crosses midnight when needed: 00:03 becomes 23:58 of the previous day.
		cald.add(Calendar.MINUTE, -5);
		int cyear = cald.get(Calendar.YEAR);
		int cmonth = cald.get(Calendar.MONTH) + 1;
		int cday = cald.get(Calendar.DAY_OF_MONTH);
		int chour = cald.get(Calendar.HOUR_OF_DAY);
		int cminutes = cald.get(Calendar.MINUTE);
		String newdate = String.format("%02d", chour) + ":" + String.format("%02d", cminutes) + " " + String.format("%02d", cday) +"/"+ String.format("%02d", cmonth) +"/"+ cyear;
		Date current = new Date();
		Date calc = getDateTime(newdate);
		return current.before(calc) ? getDataBaseDateTime(newdate) : "2039-12-12 12:12:12";
	}
	/**
	 * Takes minutesTemplate input, goes back one day and returns the stored form only if that
	 * moment is still ahead.
	 */
	public String getMinusDay(String datetime){
		Calendar cald = Calendar.getInstance();
		Date temp = getDateTime(datetime);
		cald.setTimeInMillis(temp.getTime());
		cald.add(Calendar.DAY_OF_MONTH, -1);
		int cyear = cald.get(Calendar.YEAR);
		int cmonth = cald.get(Calendar.MONTH) + 1;
		int cday = cald.get(Calendar.DAY_OF_MONTH);
		int chour = cald.get(Calendar.HOUR_OF_DAY);
		int cminutes = cald.get(Calendar.MINUTE);
		String newdate = chour + ":" + String.format("%02d", cminutes) + " " + cday +"/"+ cmonth +"/"+ cyear;
		Date current = new Date();
		Date calc = getDateTime(newdate);
		return current.before(calc) ? getDataBaseDateTime(newdate) : "2039-12-12 12:12:12";
	}
	/**
	 * Reads strings built by parseDateTime or getNewDoneTime; null on failure.
	 */
	public Date getDateTime(String sdate){
		SimpleDateFormat df = new SimpleDateFormat(minutesTemplate);
		Date date = null;
		try {
			date = df.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * Used by getAlarmMinusTen and getAlarmMinusDay, whose null checks are absent, so their input
	 * must be in the stored form.
	 */
	public Date getDBDateTime(String sdate){
		SimpleDateFormat df = new SimpleDateFormat(databaseTemplate);
		Date date = null;
		try {
			date = df.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	public String parseDateTime(Date sdate){
		SimpleDateFormat format1 = new SimpleDateFormat("HH:mm dd/MM/yyyy");
		String date = format1.format(sdate);
		return date;
	}
	/**
	 * Expects the day first and dashes as separators, unlike userDateTemplate.
	 */
	public Date getDayDateTime(String sdate){
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = df.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * Reformats a minutesTemplate string into the stored form, the same conversion as
	 * getDataBaseDateTime.
	 */
	public String convertDateTime(String sdate){
		SimpleDateFormat df = new SimpleDateFormat(minutesTemplate);
		Date date = null;
		try {
			date = df.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getStringDateTime(date);
	}

	/**
	 * If parsing fails, the Calendar keeps the current time, so today's Julian day is returned
	 * instead of an error.
	 */
	public int calcJulianDay(String datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat(minutesTemplate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		c.get(Calendar.MINUTE);
		Time endtime = new Time();
		// Minutes and seconds are zeroed. Calendar and Time both count months from zero, so month
		// passes through without adjustment.
		endtime.set(0, 0, hour, day, month, year);
		// normalize(true) ignores the daylight-saving flag when computing milliseconds, and gmtoff
		// then shifts them to local time for getJulianDay.
		long millisend = endtime.normalize(true);
		int todayJulianDay = Time.getJulianDay(millisend, endtime.gmtoff);
		return todayJulianDay;
	}
	/**
	 * Same calculation as above, but the caller chooses the pattern.
	 */
	public int calcJulianDay(String datetime, String fdateTemplate) {
		SimpleDateFormat sdf = new SimpleDateFormat(fdateTemplate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		c.get(Calendar.MINUTE);
		Time endtime = new Time();
		endtime.set(0, 0, hour, day, month, year);
		long millisend = endtime.normalize(true);
		int todayJulianDay = Time.getJulianDay(millisend, endtime.gmtoff);
		return todayJulianDay;
	}
	/**
	 * The Julian day of the hour after the given time: at 23:xx that is the next day. The result
	 * is always a whole number.
	 */
	public double calcJulianDayPlusOne(String datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat(minutesTemplate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Adding the hour on the Calendar carries into day, month and year, so 23:40 on the last
		// day of a month becomes 00:40 on the 1st.
		c.add(Calendar.HOUR_OF_DAY, 1);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		c.get(Calendar.MINUTE);
		Time endtime = new Time();
		endtime.set(0, 0, hour, day, month, year);
		long millisend = endtime.normalize(true);
		double todayJulianDay = Time.getJulianDay(millisend, endtime.gmtoff);
		return todayJulianDay;
	}
	/**
	 * Returns year, zero-based month, day, hour and minute in that order; a July value gives 6 at
	 * index 1. On a parse error, the fields come from the current time.
	 */
	public int [] getTime(String dateFromBD){
		SimpleDateFormat sdf = new SimpleDateFormat(yearTemplate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(dateFromBD));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int [] ymd = new int[]{c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
		return ymd;
	}
	public String convertDateCounter(Date date){
		SimpleDateFormat dateformatJava = new SimpleDateFormat(counterTemplate);		
	    return dateformatJava.format(date);
	}

	public String convertDateHeader(Date date){
		SimpleDateFormat dateformatJava = new SimpleDateFormat(userDateHeaderTemplate);		
	    String date_to_string = dateformatJava.format(date);	    
	    return firstUpperCase(date_to_string);
	}

	/**
	 * Null or empty input gives an empty string. Only the first character changes, so "monday 05"
	 * becomes "Monday 05".
	 */
	public String firstUpperCase(String word){
	    if(word == null || word.isEmpty()) return "";
	    return word.substring(0, 1).toUpperCase() + word.substring(1);
	}	

	/**
	 * Same parse as getFormDate: date-only input, null on failure.
	 */
	public Date convertDate(String sdate){
		SimpleDateFormat df = new SimpleDateFormat(userDateTemplate);
		Date date = null;
		try {
			date = df.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}	

	/**
	 * Attaches today's date to a time that must be "HH:mm:ss", because the result is parsed with
	 * databaseTemplate; "HH:mm" alone fails and returns null.
	 */
	public Date getAlarmDateTime(String time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(userDateTemplate);
		String sqlTime = dateFormat.format(new Date());
		String datetime = sqlTime + " " + time;
		return getFormDateBase(datetime);
	}

/**
 * Formats the current moment in the stored pattern, but in UTC instead of the device zone.
 */
private String getUTCDateTime() {
		
		SimpleDateFormat dateFormatGmt = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormatGmt.format(new Date());

	}
}

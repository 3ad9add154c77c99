/*
 * Carries one calendar event between storage and screens as independent fields with getters and
 * setters and no logic. Times appear three ways (int start and end time, long millis, text), and
 * no method derives one from another, so code that changes a start must update each form itself.
 * Most fields are Strings stored exactly as given, including flags and counters, so any test on
 * them compares text. The object is mutable and not synchronized, so sharing it between threads
 * needs outside locking.
 */
package com.draderel.bgv;

/**
 * An event of the shared calendar, as CalendarTable stores it and the day view shows it.
 */
public class Event {

	/**
	 * Stays 0 until setId is called; the day view turns it into the eventID text extra when an
	 * event is tapped.
	 */
	private long id;
	private String title;
	private String description;
	/**
	 * Color is a single int; no format is checked, and the value is stored and returned unchanged.
	 */
	private int color;
	private String location;
	/**
	 * DBDate and listDate are two separate strings; neither is parsed or checked, and setting one
	 * leaves the other as it was.
	 */
	private String DBDate;
	private String listDate;
	/**
	 * allDay defaults to false; it is only a flag, and setting it does not clear or change the
	 * start and end time fields.
	 */
	private boolean allDay;
	/**
	 * startDay/endDay, startTime/endTime and startMillis/endMillis are three independent pairs; no
	 * check keeps an end at or after its start.
	 */
	private int startDay;
	private int endDay;
	private int startTime;
	private int endTime;
	/**
	 * Millis are longs because an int holds at most 2147483647 ms, about 24.8 days.
	 */
	private long startMillis;
	private long endMillis;
	/**
	 * The text forms are stored as given and do not follow changes to the numeric times.
	 */
	private String startTimeText;
	private String endTimeText;
	/**
	 * TYPE and TYPES are distinct fields despite their near names; each setter touches only its
	 * own.
	 */
	private String TYPE;
	private String TYPES;
	private String EVENT_MEET_PLACE;
	/**
	 * The fifteen numbered EVENT_SHOP_DATA fields are independent strings with one getter and one
	 * setter each; there is no indexed access, so code that goes over all of them must name each
	 * one.
	 */
	private String EVENT_SHOP_DATA1;
	private String EVENT_SHOP_DATA2;
	private String EVENT_SHOP_DATA3;
	private String EVENT_SHOP_DATA4;
	private String EVENT_SHOP_DATA5;
	private String EVENT_SHOP_DATA6;
	private String EVENT_SHOP_DATA7;
	private String EVENT_SHOP_DATA8;
	private String EVENT_SHOP_DATA9;
	private String EVENT_SHOP_DATA10;
	private String EVENT_SHOP_DATA11;
	private String EVENT_SHOP_DATA12;
	private String EVENT_SHOP_DATA13;
	private String EVENT_SHOP_DATA14;
	private String EVENT_SHOP_DATA15;
	/**
	 * The three REMEMBER fields are strings, not booleans, so any test of them compares text.
	 */
	private String REMEMBER_TENMIN;
	private String REMEMBER_BEFORE;
	private String REMEMBER_INTIME;
	/**
	 * The ROSTER_USER fields are plain strings with no link to one another.
	 */
	private String ROSTER_USER_ID;
	private String ROSTER_USER_VIEWED;
	private String ROSTER_USER_NAME;
	private String ROSTER_USER_RECIVED;
	/**
	 * PRYORITY is a string, so ordering by it is textual: "10" sorts before "9".
	 */
	private String PRYORITY;
	private String EVENT_USER_ID;
	/**
	 * EVENT_IS_DONE and EVENT_IS_DONETIME are set separately; setting one does not stamp the
	 * other.
	 */
	private String EVENT_IS_DONE;
	private String EVENT_IS_DONETIME;
	/**
	 * UGMT and UUID are held as given; neither is generated or checked here, so both are null on a
	 * new Event until set.
	 */
	private String UGMT;
	private String UUID;
	/**
	 * The only array field; the setter keeps the caller's array and the getter returns that same
	 * array, so writes through either reference change this event's state.
	 */
	private char[] EVENT_SHOP_DATASTATE;
	/**
	 * A string like the other stamps, not a date or a number.
	 */
	private String EVENT_INSERTED_TIME;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getLocation() {
		return location;
	}

	public String getDBDate() {
		return DBDate;
	}

	public void setDBDate(String DBDate) {
		this.DBDate = DBDate;
	}

	public String getListDate() {
		return listDate;
	}

	public void setListDate(String listDate) {
		this.listDate = listDate;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public int getStartDay() {
		return startDay;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public int getEndDay() {
		return endDay;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public long getStartMillis() {
		return startMillis;
	}

	public void setStartMillis(long startMillis) {
		this.startMillis = startMillis;
	}

	public long getEndMillis() {
		return endMillis;
	}

	public void setEndMillis(long endMillis) {
		this.endMillis = endMillis;
	}

	public String getStartTimeText() {
		return startTimeText;
	}

	public void setStartTimeText(String startTimeText) {
		this.startTimeText = startTimeText;
	}

	public String getEndTimeText() {
		return endTimeText;
	}

	public void setEndTimeText(String endTimeText) {
		this.endTimeText = endTimeText;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}

	public String getTYPES() {
		return TYPES;
	}

	public void setTYPES(String TYPES) {
		this.TYPES = TYPES;
	}

	public String getEVENT_MEET_PLACE() {
		return EVENT_MEET_PLACE;
	}

	public void setEVENT_MEET_PLACE(String EVENT_MEET_PLACE) {
		this.EVENT_MEET_PLACE = EVENT_MEET_PLACE;
	}

	public String getEVENT_SHOP_DATA1() {
		return EVENT_SHOP_DATA1;
	}

	public void setEVENT_SHOP_DATA1(String EVENT_SHOP_DATA1) {
		this.EVENT_SHOP_DATA1 = EVENT_SHOP_DATA1;
	}

	public String getEVENT_SHOP_DATA2() {
		return EVENT_SHOP_DATA2;
	}

	public void setEVENT_SHOP_DATA2(String EVENT_SHOP_DATA2) {
		this.EVENT_SHOP_DATA2 = EVENT_SHOP_DATA2;
	}

	public String getEVENT_SHOP_DATA3() {
		return EVENT_SHOP_DATA3;
	}

	public void setEVENT_SHOP_DATA3(String EVENT_SHOP_DATA3) {
		this.EVENT_SHOP_DATA3 = EVENT_SHOP_DATA3;
	}

	public String getEVENT_SHOP_DATA4() {
		return EVENT_SHOP_DATA4;
	}

	public void setEVENT_SHOP_DATA4(String EVENT_SHOP_DATA4) {
		this.EVENT_SHOP_DATA4 = EVENT_SHOP_DATA4;
	}

	public String getEVENT_SHOP_DATA5() {
		return EVENT_SHOP_DATA5;
	}

	public void setEVENT_SHOP_DATA5(String EVENT_SHOP_DATA5) {
		this.EVENT_SHOP_DATA5 = EVENT_SHOP_DATA5;
	}

	public String getEVENT_SHOP_DATA6() {
		return EVENT_SHOP_DATA6;
	}

	public void setEVENT_SHOP_DATA6(String EVENT_SHOP_DATA6) {
		this.EVENT_SHOP_DATA6 = EVENT_SHOP_DATA6;
	}

	public String getEVENT_SHOP_DATA7() {
		return EVENT_SHOP_DATA7;
	}

	public void setEVENT_SHOP_DATA7(String EVENT_SHOP_DATA7) {
		this.EVENT_SHOP_DATA7 = EVENT_SHOP_DATA7;
	}

	public String getEVENT_SHOP_DATA8() {
		return EVENT_SHOP_DATA8;
	}

	public void setEVENT_SHOP_DATA8(String EVENT_SHOP_DATA8) {
		this.EVENT_SHOP_DATA8 = EVENT_SHOP_DATA8;
	}

	public String getEVENT_SHOP_DATA9() {
		return EVENT_SHOP_DATA9;
	}

	public void setEVENT_SHOP_DATA9(String EVENT_SHOP_DATA9) {
		this.EVENT_SHOP_DATA9 = EVENT_SHOP_DATA9;
	}

	public String getEVENT_SHOP_DATA10() {
		return EVENT_SHOP_DATA10;
	}

	public void setEVENT_SHOP_DATA10(String EVENT_SHOP_DATA10) {
		this.EVENT_SHOP_DATA10 = EVENT_SHOP_DATA10;
	}

	public String getEVENT_SHOP_DATA11() {
		return EVENT_SHOP_DATA11;
	}

	public void setEVENT_SHOP_DATA11(String EVENT_SHOP_DATA11) {
		this.EVENT_SHOP_DATA11 = EVENT_SHOP_DATA11;
	}

	public String getEVENT_SHOP_DATA12() {
		return EVENT_SHOP_DATA12;
	}

	public void setEVENT_SHOP_DATA12(String EVENT_SHOP_DATA12) {
		this.EVENT_SHOP_DATA12 = EVENT_SHOP_DATA12;
	}

	public String getEVENT_SHOP_DATA13() {
		return EVENT_SHOP_DATA13;
	}

	public void setEVENT_SHOP_DATA13(String EVENT_SHOP_DATA13) {
		this.EVENT_SHOP_DATA13 = EVENT_SHOP_DATA13;
	}

	public String getEVENT_SHOP_DATA14() {
		return EVENT_SHOP_DATA14;
	}

	public void setEVENT_SHOP_DATA14(String EVENT_SHOP_DATA14) {
		this.EVENT_SHOP_DATA14 = EVENT_SHOP_DATA14;
	}

	public String getEVENT_SHOP_DATA15() {
		return EVENT_SHOP_DATA15;
	}

	public void setEVENT_SHOP_DATA15(String EVENT_SHOP_DATA15) {
		this.EVENT_SHOP_DATA15 = EVENT_SHOP_DATA15;
	}

	public String getREMEMBER_TENMIN() {
		return REMEMBER_TENMIN;
	}

	public void setREMEMBER_TENMIN(String REMEMBER_TENMIN) {
		this.REMEMBER_TENMIN = REMEMBER_TENMIN;
	}

	public String getREMEMBER_BEFORE() {
		return REMEMBER_BEFORE;
	}

	public void setREMEMBER_BEFORE(String REMEMBER_BEFORE) {
		this.REMEMBER_BEFORE = REMEMBER_BEFORE;
	}

	public String getREMEMBER_INTIME() {
		return REMEMBER_INTIME;
	}

	public void setREMEMBER_INTIME(String REMEMBER_INTIME) {
		this.REMEMBER_INTIME = REMEMBER_INTIME;
	}

	public String getROSTER_USER_ID() {
		return ROSTER_USER_ID;
	}

	public void setROSTER_USER_ID(String ROSTER_USER_ID) {
		this.ROSTER_USER_ID = ROSTER_USER_ID;
	}

	public String getROSTER_USER_VIEWED() {
		return ROSTER_USER_VIEWED;
	}

	public void setROSTER_USER_VIEWED(String ROSTER_USER_VIEWED) {
		this.ROSTER_USER_VIEWED = ROSTER_USER_VIEWED;
	}

	public String getROSTER_USER_NAME() {
		return ROSTER_USER_NAME;
	}

	public void setROSTER_USER_NAME(String ROSTER_USER_NAME) {
		this.ROSTER_USER_NAME = ROSTER_USER_NAME;
	}

	public String getROSTER_USER_RECIVED() {
		return ROSTER_USER_RECIVED;
	}

	public void setROSTER_USER_RECIVED(String ROSTER_USER_RECIVED) {
		this.ROSTER_USER_RECIVED = ROSTER_USER_RECIVED;
	}

	public String getPRYORITY() {
		return PRYORITY;
	}

	public void setPRYORITY(String PRYORITY) {
		this.PRYORITY = PRYORITY;
	}

	public String getEVENT_USER_ID() {
		return EVENT_USER_ID;
	}

	public void setEVENT_USER_ID(String EVENT_USER_ID) {
		this.EVENT_USER_ID = EVENT_USER_ID;
	}

	public String getEVENT_IS_DONE() {
		return EVENT_IS_DONE;
	}

	public void setEVENT_IS_DONE(String EVENT_IS_DONE) {
		this.EVENT_IS_DONE = EVENT_IS_DONE;
	}

	public String getEVENT_IS_DONETIME() {
		return EVENT_IS_DONETIME;
	}

	public void setEVENT_IS_DONETIME(String EVENT_IS_DONETIME) {
		this.EVENT_IS_DONETIME = EVENT_IS_DONETIME;
	}

	public String getUGMT() {
		return UGMT;
	}

	public void setUGMT(String UGMT) {
		this.UGMT = UGMT;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	public char[] getEVENT_SHOP_DATASTATE() {
		return EVENT_SHOP_DATASTATE;
	}

	public void setEVENT_SHOP_DATASTATE(char[] EVENT_SHOP_DATASTATE) {
		this.EVENT_SHOP_DATASTATE = EVENT_SHOP_DATASTATE;
	}

	public String getEVENT_INSERTED_TIME() {
		return EVENT_INSERTED_TIME;
	}

	public void setEVENT_INSERTED_TIME(String EVENT_INSERTED_TIME) {
		this.EVENT_INSERTED_TIME = EVENT_INSERTED_TIME;
	}
}

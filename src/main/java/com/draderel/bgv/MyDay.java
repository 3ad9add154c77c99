/*
 * Holds one planner item as independent mutable fields with no logic. The begin and end times are
 * plain strings, so nothing here parses them or checks that the end comes after the begin.
 */
package com.draderel.bgv;

/**
 * An item of the day planner, as MyDayTable stores it.
 */
public class MyDay {

	/**
	 * Row id; it stays 0 until setId is called.
	 */
	private long id;
	private String timebegin;
	private String timeend;
	private String action;
	private String actiontext;
	/**
	 * type is an int code; any value is accepted and stored unchanged.
	 */
	private int type;
	private String EVENT_INSERTED_TIME;
	/**
	 * UUID and UGMT are strings held as given, and they are null on a new item until set.
	 */
	private String UUID;
	private String UGMT;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTimebegin() {
		return timebegin;
	}

	public void setTimebegin(String timebegin) {
		this.timebegin = timebegin;
	}

	public String getTimeend() {
		return timeend;
	}

	public void setTimeend(String timeend) {
		this.timeend = timeend;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActiontext() {
		return actiontext;
	}

	public void setActiontext(String actiontext) {
		this.actiontext = actiontext;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getEVENT_INSERTED_TIME() {
		return EVENT_INSERTED_TIME;
	}

	public void setEVENT_INSERTED_TIME(String EVENT_INSERTED_TIME) {
		this.EVENT_INSERTED_TIME = EVENT_INSERTED_TIME;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	public String getUGMT() {
		return UGMT;
	}

	public void setUGMT(String UGMT) {
		this.UGMT = UGMT;
	}
}

/*
 * Holds one day's counters as plain fields: the date both as parts (year, month, day) and as two
 * int date fields, plus the incomplete, complete and score counts. Nothing ties the fields
 * together: setting YEAR does not change FULLDATE or JULIANDATE, so whoever fills the object must
 * set each one.
 */
package com.draderel.bgv;

/**
 * The done and open event counts of one day, as CalendarCountTable stores them.
 */
public class CalendarCounter {

	/**
	 * Row id; it stays 0 until setId is called, as every numeric field here stays 0 until set.
	 */
	private long id;
	private int YEAR;
	private int MONTH;
	private int DAY;
	private int FULLDATE;
	private int JULIANDATE;
	private int INCOMPLETE;
	private int COMPLETE;
	private int SCORE;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getYEAR() {
		return YEAR;
	}

	public void setYEAR(int YEAR) {
		this.YEAR = YEAR;
	}

	public int getMONTH() {
		return MONTH;
	}

	public void setMONTH(int MONTH) {
		this.MONTH = MONTH;
	}

	public int getDAY() {
		return DAY;
	}

	public void setDAY(int DAY) {
		this.DAY = DAY;
	}

	public int getFULLDATE() {
		return FULLDATE;
	}

	public void setFULLDATE(int FULLDATE) {
		this.FULLDATE = FULLDATE;
	}

	public int getJULIANDATE() {
		return JULIANDATE;
	}

	public void setJULIANDATE(int JULIANDATE) {
		this.JULIANDATE = JULIANDATE;
	}

	public int getINCOMPLETE() {
		return INCOMPLETE;
	}

	public void setINCOMPLETE(int INCOMPLETE) {
		this.INCOMPLETE = INCOMPLETE;
	}

	public int getCOMPLETE() {
		return COMPLETE;
	}

	public void setCOMPLETE(int COMPLETE) {
		this.COMPLETE = COMPLETE;
	}

	public int getSCORE() {
		return SCORE;
	}

	public void setSCORE(int SCORE) {
		this.SCORE = SCORE;
	}
}

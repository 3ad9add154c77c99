/*
 * Holds one offer's fields as Strings, prices and counters included, with a getter and a setter
 * for each and no other logic.
 */
package com.draderel.bgv.day.ui.myoffer;

public class OfferBDItem {

	private String title;
	private String desc;
	private String price;
	/**
	 * Photo list as one string of "line#<id>#<name> " entries, read by
	 * MyOffersListAdapter.getFirstFoto.
	 */
	private String fotos;

	/**
	 * Null or empty means no reduced price, and the adapter then shows only the regular price
	 * without strike-through.
	 */
	private String redprice;//red price
	/**
	 * Currency code, used as the key into the adapter's code-to-label map.
	 */
	private String curr;// currency
	private String uuid;
	private String timecreated;// created time
	/**
	 * Shown by the adapter as the row's like count.
	 */
	private String requestcounter;// request counter
	private String viewcounter;// view counter
	private String event_user_id;
	private String titleshort;
	private String ugmt;
	private String type;

	public String getTitleshort() {
		return titleshort;
	}

	public void setTitleshort(String titleshort) {
		this.titleshort = titleshort;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getFotos() {
		return fotos;
	}

	public void setFotos(String fotos) {
		this.fotos = fotos;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getRedprice() {
		return redprice;
	}

	public void setRedprice(String redprice) {
		this.redprice = redprice;
	}
	
	public String getCurr() {
		return curr;
	}

	public void setCurr(String curr) {
		this.curr = curr;
	}
	
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getTimecreated() {
		return timecreated;
	}

	public void setTimecreated(String timecreated) {
		this.timecreated = timecreated;
	}
	
	public String getRequestcounter() {
		return requestcounter;
	}

	public void setRequestcounter(String requestcounter) {
		this.requestcounter = requestcounter;
	}

	public String getViewcounter() {
		return viewcounter;
	}

	public void setViewcounter(String viewcounter) {
		this.viewcounter = viewcounter;
	}
	
	public String getEvent_user_id() {
		return event_user_id;
	}

	public void setEvent_user_id(String event_user_id) {
		this.event_user_id = event_user_id;
	}
	
	public String getUgmt() {
		return ugmt;
	}

	public void setUgmt(String ugmt) {
		this.ugmt = ugmt;
	}
}

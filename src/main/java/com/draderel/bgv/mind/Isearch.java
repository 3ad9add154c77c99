/*
 * A mutable bean with one field per column of a market item, filled through its setters. Each
 * field keeps its Java default, 0 or null, until a setter runs. Nothing checks or converts values,
 * so numbers such as price, counters and times are kept as the text given, and any parsing is left
 * to callers.
 */
package com.draderel.bgv.mind;

/**
 * One market item as the lists and screens show it: a search or an offer (rows of isearch, ioffer,
 * search and offer), read from its table by OfferManager.
 */
public class Isearch {

	/**
	 * The id, the three place ids and itemstatus are the only int fields; each reads 0 until set,
	 * and callers can't tell that apart from a stored 0.
	 */
	private int id;
	private int cityId;
	private int countryId;
	private int regionId;
	private int itemstatus;
	/**
	 * The uuid is text kept apart from the int id; Isearchoffer's searchuuid holds a value of this
	 * kind to point at a search.
	 */
	private String uuid;
	private String curr;
	private String description;
	private String eventInsertTime;
	private String eventUserId;
	private String infoid;
	private String parentId;
	/**
	 * price and redprice are stored as text with no format check, so comparing or adding them
	 * needs parsing by the caller.
	 */
	private String price;
	private String redprice;
	/**
	 * Both counters are text as well and are never incremented here; a new count has to be set as
	 * a whole string.
	 */
	private String reqcounter;
	private String viewcounter;
	/**
	 * timecreated, timeupd and eventInsertTime are plain text with ugmt kept beside them; nothing
	 * here combines or converts them.
	 */
	private String timecreated;
	private String timeupd;
	private String title;
	private String type;
	private String types;
	private String ugmt;
	private String wpid;
	private String name;
	private String avatar;
	private String itisoffer;

	/**
	 * Getters return fields as stored and setters overwrite them without checks, so every String
	 * field accepts null.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public int getItemstatus() {
		return itemstatus;
	}

	public void setItemstatus(int itemstatus) {
		this.itemstatus = itemstatus;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCurr() {
		return curr;
	}

	public void setCurr(String curr) {
		this.curr = curr;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEventInsertTime() {
		return eventInsertTime;
	}

	public void setEventInsertTime(String eventInsertTime) {
		this.eventInsertTime = eventInsertTime;
	}

	public String getEventUserId() {
		return eventUserId;
	}

	public void setEventUserId(String eventUserId) {
		this.eventUserId = eventUserId;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public String getReqcounter() {
		return reqcounter;
	}

	public void setReqcounter(String reqcounter) {
		this.reqcounter = reqcounter;
	}

	public String getViewcounter() {
		return viewcounter;
	}

	public void setViewcounter(String viewcounter) {
		this.viewcounter = viewcounter;
	}

	public String getTimecreated() {
		return timecreated;
	}

	public void setTimecreated(String timecreated) {
		this.timecreated = timecreated;
	}

	public String getTimeupd() {
		return timeupd;
	}

	public void setTimeupd(String timeupd) {
		this.timeupd = timeupd;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getUgmt() {
		return ugmt;
	}

	public void setUgmt(String ugmt) {
		this.ugmt = ugmt;
	}

	public String getWpid() {
		return wpid;
	}

	public void setWpid(String wpid) {
		this.wpid = wpid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getItisoffer() {
		return itisoffer;
	}

}

package com.draderel.bgv;

/**
 * A contact row of SelectResponsabil's list: the contact's name and its JID as tag.
 */
public class ExpandListChild {

	private String name;
	private String tag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}

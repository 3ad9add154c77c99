/*
 * Pairs a group name with its contact list; the list is stored and returned by reference, so
 * changes made through getItems alter the group itself.
 */
package com.draderel.bgv;

import java.util.ArrayList;

/**
 * A roster group of SelectResponsabil's list with its contacts.
 */
public class ExpandListGroup {

	private String name;
	private ArrayList<ExpandListChild> items;

	public ExpandListGroup(String name, ArrayList<ExpandListChild> items) {
		this.name = name;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ExpandListChild> getItems() {
		return items;
	}

	public void setItems(ArrayList<ExpandListChild> items) {
		this.items = items;
	}

}

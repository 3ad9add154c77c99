package com.draderel.bgv.day.ui.bonus;

/**
 * A category (or other choice) of the filter lists: its id and its name.
 */
public class FilterItem {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}

package com.draderel.bgv.day.adapter;

/**
 * A row of the event-type menu: the type's icon and its title.
 */
public class RowTypeItem {

	private int imageId;
	private String title;

	public RowTypeItem(int imageId, String title) {
		this.imageId = imageId;
		this.title = title;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

}

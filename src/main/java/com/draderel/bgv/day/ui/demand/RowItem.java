package com.draderel.bgv.day.ui.demand;

/**
 * A row of the offer list: its picture, title and description.
 */
public class RowItem {

	private final int imageId;
	private final String title;
	private final String desc;

	public RowItem(int imageId, String title, String desc) {
		this.imageId = imageId;
		this.title = title;
		this.desc = desc;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public String toString() {
		return title + "\n" + desc;
	}

}

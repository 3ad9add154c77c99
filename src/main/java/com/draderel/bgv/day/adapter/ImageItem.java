package com.draderel.bgv.day.adapter;

import android.graphics.Bitmap;

/**
 * A picture of a grid with its title.
 */
public class ImageItem {

	private final Bitmap image;
	private final String title;

	public ImageItem(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

}

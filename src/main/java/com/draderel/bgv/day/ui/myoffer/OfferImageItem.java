package com.draderel.bgv.day.ui.myoffer;

import android.graphics.Bitmap;

/**
 * A photo slot of an offer or search: its template picture (for an empty slot), title, the
 * photo (a content URI just picked, or the server's file name; null for none) and its slot id.
 */
public class OfferImageItem {

	private final Bitmap image;
	private final String title;
	private final String urlimg;
	private final String id;

	public OfferImageItem(Bitmap image, String title, String urlimg, String id) {
		this.image = image;
		this.title = title;
		this.urlimg = urlimg;
		this.id = id;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUrlimg() {
		return urlimg;
	}

	public String getId() {
		return id;
	}

}

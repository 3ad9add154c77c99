package com.draderel.bgv.mind;

import java.util.List;

/**
 * A list of market items split in two: the favorites and all the others.
 */
public class ListResult {

	private List<Isearch> favorites;

	private List<Isearch> all;

	public List<Isearch> getFavorites() {
		return favorites;
	}

	public void setFavorites(List<Isearch> favorites) {
		this.favorites = favorites;
	}

	public List<Isearch> getAll() {
		return all;
	}

	public void setAll(List<Isearch> all) {
		this.all = all;
	}

}

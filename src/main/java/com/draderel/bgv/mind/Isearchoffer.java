package com.draderel.bgv.mind;

/**
 * An offer of another user that answers one of my searches (a row of isearchoffer), linked to
 * that search by its uuid.
 */
public class Isearchoffer extends Isearch {

	private String searchuuid;

	public String getSearchuuid() {
		return searchuuid;
	}

	public void setSearchuuid(String searchuuid) {
		this.searchuuid = searchuuid;
	}

}

/*
 * Maps a category index from 0 to 7 to a drawable and a string resource. In each method, any other
 * index, negative ones included, falls back to a shared default.
 */
package com.draderel.bgv.day.adapter.utils;

import com.draderel.bgv.R;

public class FindTypeImg {
	/**
	 * The cases use the same numbering as getMenuText. For example, 3 gives icon_sport here and
	 * cal_view_sport there, so adding a category means adding a case to both methods.
	 */
	public int setHints(int in){
		int ymd;
		switch (in) {
		case 0:
			ymd = R.drawable.heart;
			break;
		case 1:
			ymd = R.drawable.user;
			break;
		case 2:
			ymd = R.drawable.basket;
			break;
		case 3:
			ymd = R.drawable.icon_sport;
			break;
		case 4:
			ymd = R.drawable.suite;
			break;
		case 5:
			ymd = R.drawable.icon_phone_pressed;
			break;
		case 6:
			ymd = R.drawable.picture;
			break;
		case 7:
			ymd = R.drawable.mapsd;
			break;
		default:
			ymd = R.drawable.bullseve;
			break;
		}
		return ymd;
	}
	public int getMenuText(int in){
		int text;
		switch (in) {
		case 0:
			text = R.string.cal_view_family;
			break;
		case 1:
			text = R.string.cal_view_friends;
			break;
		case 2:
			text = R.string.cal_view_shopping;
			break;
		case 3:
			text = R.string.cal_view_sport;
			break;
		case 4:
			text = R.string.cal_view_work;
			break;
		case 5:
			text = R.string.cal_view_travel;
			break;
		case 6:
			text = R.string.cal_view_art;
			break;
		case 7:
			text = R.string.cal_view_meeting;
			break;
		default:
			text = R.string.cal_view_other;
			break;
		}
		return text;
	}

}

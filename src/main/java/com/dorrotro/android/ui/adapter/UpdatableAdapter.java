package com.dorrotro.android.ui.adapter;

/**
 * An adapter that shows the chats' messages and is told when they change.
 */
public interface UpdatableAdapter {

	void onChange();

}

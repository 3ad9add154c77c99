package com.dorrotro.android.data.roster;

/**
 * Keeps whether a group of an account's contact list is expanded; GroupConfiguration is given it.
 */
public interface GroupStateProvider {

}

/*
 * Orders contacts by display name ignoring case, breaking ties by account name ignoring case. One
 * shared instance is exposed for callers to reuse.
 */
package com.dorrotro.android.ui.adapter;

import com.dorrotro.android.data.roster.AbstractContact;

import java.util.Comparator;

public class ComparatorByName implements Comparator<AbstractContact> {
    public static final ComparatorByName COMPARATOR_BY_NAME = new ComparatorByName();
    final String LOG_TAG = "COMPARATOR_BY_NAME";

    @Override
    public int compare(AbstractContact object1, AbstractContact object2) {
        // Names "anna" and "Anna" compare equal, so the accounts decide; if both match the result
        // is 0.
        int result = object1.getName().compareToIgnoreCase(object2.getName());
        if (result == 0) {
            result = object1.getAccount().compareToIgnoreCase(object2.getAccount());
        }

        return result;
    }
}

/*
 * Enumerates an account's connection states, from offline through to connected, and maps each
 * state to its display string resource; callers test the state through the two predicates.
 */
package com.dorrotro.android.data.connection;

import com.draderel.bgv.R;

/**
 * Possible account connection states.
 * 
 */
public enum ConnectionState {
    offline,
    waiting,
    connecting,
    authentication,
    connected;

    public boolean isConnected() {
        return this == connected;
    }

    /**
     * True for every state except offline, so waiting and authentication also count as
     * connectable.
     */
    public boolean isConnectable() {
        return this != offline;
    }

    public int getStringId() {
        if (this == offline) {
            return R.string.account_state_offline;
        } else if (this == waiting) {
            return R.string.account_state_waiting;
        } else if (this == connecting) {
            return R.string.account_state_connecting;
        } else if (this == authentication) {
            return R.string.account_state_authentication;
        } else if (this == connected) {
            return R.string.account_state_connected;
        }
        throw new IllegalStateException();
    }

}

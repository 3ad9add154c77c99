/*
 * Holds one account's id, its password and the state of its connection; ConnectionManager moves
 * the state from offline through connecting and authentication to connected, or to waiting after a
 * failure.
 */
package com.dorrotro.android.data.account;

import com.dorrotro.android.data.connection.ConnectionState;

/**
 * An account: its id user@domain, its password and the state of its connection.
 */
public class AccountItem {

	private final String account;
	/**
	 * Not final: AccountManager.setPassword changes it in place.
	 */
	private String password;
	private ConnectionState state;

	AccountItem(String account, String password) {
		this.account = account;
		this.password = password;
		state = ConnectionState.offline;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public ConnectionState getState() {
		return state;
	}

	public void setState(ConnectionState state) {
		this.state = state;
	}

}

package com.dorrotro.android.data.account;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.xmpp.address.Jid;

/**
 * The chat account of this device: one account, its id user@domain and its password, kept in
 * SharedPreferences.
 */
public class AccountManager {

	private static final String PREFERENCES = "accounts";
	private static final String ACCOUNT = "account";
	private static final String PASSWORD = "password";

	private static final AccountManager instance = new AccountManager();

	/** The stored account's item, which keeps its connection state. */
	private final Map<String, AccountItem> accountItems = new HashMap<String, AccountItem>();

	private AccountManager() {
	}

	/**
	 * The stored account, or null without one.
	 */
	private synchronized AccountItem accountItem() {
		SharedPreferences preferences = preferences();
		String account = preferences.getString(ACCOUNT, null);
		if (account == null)
			return null;
		AccountItem accountItem = accountItems.get(account);
		if (accountItem == null) {
			accountItem = new AccountItem(account, preferences.getString(PASSWORD, ""));
			accountItems.put(account, accountItem);
		}
		return accountItem;
	}

	public static AccountManager getInstance() {
		return instance;
	}

	private static SharedPreferences preferences() {
		return Application.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the account, replacing the one there was; a replaced account's connection ends.
	 */
	public synchronized AccountItem addAccount(String account, String password) {
		AccountItem replaced = accountItem();
		preferences().edit().putString(ACCOUNT, account).putString(PASSWORD, password).commit();
		// no longer stored, the replaced account is only disconnected, not logged in again
		if (replaced != null && !replaced.getAccount().equals(account))
			ConnectionManager.getInstance().reconnect(replaced.getAccount());
		accountItems.remove(account);
		AccountItem accountItem = accountItem();
		Application.getInstance().startCalendarWork();
		return accountItem;
	}

	public Collection<String> getAllAccounts() {
		AccountItem accountItem = accountItem();
		if (accountItem == null)
			return Collections.emptyList();
		return Collections.singletonList(accountItem.getAccount());
	}

	public Collection<String> getAccounts() {
		return getAllAccounts();
	}

	/**
	 * The account the screens work with: the stored one, or null.
	 */
	public String getSelectedAccount() {
		AccountItem accountItem = accountItem();
		return accountItem == null ? null : accountItem.getAccount();
	}

	/**
	 * The account's name as the user knows it: its bare address.
	 */
	public String getVerboseName(String account) {
		return Jid.getBareAddress(account);
	}

	public AccountItem getAccount(String account) {
		AccountItem accountItem = accountItem();
		if (accountItem != null && accountItem.getAccount().equals(account))
			return accountItem;
		return null;
	}

	/**
	 * Returns the local part of the account's id and its password, or two empty strings without
	 * an account.
	 */
	public String[] getMyAccount() {
		AccountItem accountItem = accountItem();
		if (accountItem == null)
			return new String[] { "", "" };
		return new String[] { accountItem.getAccount().split("@")[0], accountItem.getPassword() };
	}

	/**
	 * Returns the password of the account whose id starts with the login, or "" for none.
	 */
	public String getAccountData(String login) {
		AccountItem accountItem = accountItem();
		if (accountItem == null || !accountItem.getAccount().split("@")[0].equals(login))
			return "";
		return accountItem.getPassword();
	}

	/**
	 * Gives the account a new password, kept in the settings when storePassword is set.
	 */
	public synchronized void setPassword(String account, boolean storePassword, String password) {
		AccountItem accountItem = getAccount(account);
		if (accountItem == null)
			return;
		accountItem.setPassword(password);
		if (storePassword)
			preferences().edit().putString(PASSWORD, password).commit();
	}

	/**
	 * Logs the account in again with what it has now.
	 */
	public void onAccountChanged(String account) {
		if (getAccount(account) != null)
			ConnectionManager.getInstance().reconnect(account);
	}

}

package com.dorrotro.android.data.entity;

/**
 * Something that belongs to an account.
 */
public class AccountRelated {

	/**
	 * Holds the account that equals and hashCode compare.
	 */
	protected final String account;

	protected AccountRelated(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	@Override
	public int hashCode() {
		// A null account gives 31, otherwise 31 plus the account's hash.
		return 31 + (account == null ? 0 : account.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Objects of two different classes never match, even with the same account.
		if (obj == null || getClass() != obj.getClass())
			return false;
		AccountRelated other = (AccountRelated) obj;
		return account == null ? other.account == null : account.equals(other.account);
	}

}

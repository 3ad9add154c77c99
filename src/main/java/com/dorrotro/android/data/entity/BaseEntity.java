/*
 * Identifies an entity by its account, held in the superclass, and by its user name. Equality,
 * hashing, ordering and the text form use only these two values, so the mutable global group name
 * never affects them.
 */
package com.dorrotro.android.data.entity;

public class BaseEntity extends AccountRelated implements Comparable<BaseEntity> {

	/**
	 * User name.
	 * 
	 */
	protected final String user;

	/**
	 * Global group name.
	 * 
	 */
	protected String globalname;

	public BaseEntity(String account, String user, String globalname) {
		super(account);
		this.user = user;
		this.globalname = globalname;
	}

	/**
	 * Copy constructor: the new object refers to the same account, user and group name strings as
	 * the source.
	 */
	public BaseEntity(BaseEntity baseEntity) {
		this(baseEntity.account, baseEntity.user, baseEntity.globalname);
	}

	public String getUser() {
		return user;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (user == null ? 0 : user.hashCode());
		return result;
	}

	/**
	 * Null-safe match against a raw account and user pair, without building an entity.
	 */
	public boolean equals(String account, String user) {
		return (this.account == null ? account == null : this.account
				.equals(account))
				&& (this.user == null ? user == null : this.user.equals(user));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		BaseEntity other = (BaseEntity) obj;
		if (user == null) {
			if (other.user != null) {
				return false;
			}
		} else if (!user.equals(other.user)) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(BaseEntity another) {
		int result;
		// Orders by account, then by user, with null placed before any non-null value; e.g. equal
		// accounts with users "alice" and "bob" give a negative result.
		if (account == null) {
			if (another.account != null) {
				return -1;
			}
		} else {
			if (another.account == null) {
				return 1;
			}
			result = account.compareTo(another.account);
			if (result != 0) {
				return result;
			}
		}

		if (user == null) {
			if (another.user != null) {
				return -1;
			}
		} else {
			if (another.user == null) {
				return 1;
			}
			result = user.compareTo(another.user);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return account + ":" + user;
	}

}

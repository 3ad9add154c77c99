/*
 * Builds an intent that carries an account under one extra key.
 */
package com.dorrotro.android.data.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an intent that names an account.
 */
public class AccountIntentBuilder {

	private static final String ACCOUNT = "com.dorrotro.android.data.intent.ACCOUNT";

	private final Intent intent;

	public AccountIntentBuilder(Context context, Class<?> cls) {
		// With no context or class the intent names no component.
		intent = context == null || cls == null ? new Intent() : new Intent(context, cls);
	}

	public AccountIntentBuilder setAccount(String account) {
		intent.putExtra(ACCOUNT, account);
		return this;
	}

	/**
	 * Returns the builder's own intent, so a later setAccount changes it too.
	 */
	public Intent build() {
		return intent;
	}

}

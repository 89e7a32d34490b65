package com.lanteza.game.manager;

import com.lanteza.game.data.UserSession;

/**
 * Account data kept outside the session user.
 */
public class AccountManager {
	private static final AccountManager INSTANCE = new AccountManager();

	private AccountManager() {
	}

	public static AccountManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Forgets the real-name pair typed for registering an account, so it cannot go with the next
	 * account's register-then-login call.
	 */
	public void clear() {
		UserSession.clear();
	}
}

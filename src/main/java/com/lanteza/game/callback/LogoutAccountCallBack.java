package com.lanteza.game.callback;

/**
 * Told when the account is logged out or switched.
 */
public interface LogoutAccountCallBack {
	void onLogout();

	void onSwitch();
}

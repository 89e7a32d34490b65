package com.lanteza.game.callback;

/**
 * Result of the SDK init for the game.
 */
public interface AuthCallBack {
	void onAuthSuccess();

	void onAuthFailed();
}

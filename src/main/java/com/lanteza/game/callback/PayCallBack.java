package com.lanteza.game.callback;

/**
 * Result of a payment for the game; onPayChecking = paid but not yet confirmed.
 */
public interface PayCallBack {
	void onPaySuccess();

	void onPayFailed();

	void onPayCancel();

	void onPayChecking();
}

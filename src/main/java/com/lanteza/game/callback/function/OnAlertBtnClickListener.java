package com.lanteza.game.callback.function;

/**
 * Buttons of a two-button alert: left = cancel, right = confirm.
 */
public interface OnAlertBtnClickListener {
	void onLeftBtnClickListener();

	void onRightBtnClickListener();
}

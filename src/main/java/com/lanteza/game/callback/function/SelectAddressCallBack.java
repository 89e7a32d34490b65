package com.lanteza.game.callback.function;

/**
 * Result of the address picker.
 */
public interface SelectAddressCallBack {
	void onSelectFinish(String province, String city, String area);
}

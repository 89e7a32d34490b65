package com.lanteza.game.callback.function;

/**
 * Result of the date picker: the date as shown, and its time stamp.
 */
public interface SelectDataCallBack {
	void onSelectFinish(String date, String timeStamp);
}

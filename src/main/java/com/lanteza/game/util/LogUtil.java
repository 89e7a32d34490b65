/*
 * Writes debug and error messages to Logcat under one fixed tag; String.valueOf turns a null
 * message into "null".
 */
package com.lanteza.game.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "LantezaSDK";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}

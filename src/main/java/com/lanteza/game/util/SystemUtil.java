/*
 * Returns the device's API level as read from Build.VERSION.SDK_INT.
 */
package com.lanteza.game.util;

import android.os.Build;

public class SystemUtil {

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}
}

/*
 * Shows toasts; the two-argument form takes the message before the context and always uses the
 * short duration.
 */
package com.lanteza.game.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(String msg, Context context) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}

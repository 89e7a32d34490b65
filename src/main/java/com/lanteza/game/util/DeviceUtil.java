/*
 * Reads device facts for requests and screens: the ANDROID_ID, the model, the SIM line number,
 * whether the API level is at least Honeycomb, and hiding the soft keyboard for a view.
 */
package com.lanteza.game.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtil {

	/** The device identifier sent with requests: Settings.Secure.ANDROID_ID, "" when unavailable. */
	public static String getIMEI(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getUnit() {
		return Build.MODEL;
	}

	/** The SIM's line number when the app may read it, else "". */
	public static String getPhone(Context context) {
		// Either permission is enough; "" is returned only when both are denied.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can still throw SecurityException, and that case also yields "".
		try {
			// A missing TelephonyManager or a null number both end up as "".
			String number = tm == null ? null : tm.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static boolean hasHoneycomb() {
		// True on API level 11 and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static void hideKeyboard(Context context, View view) {
		// The service can be null, in which case nothing is hidden.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}

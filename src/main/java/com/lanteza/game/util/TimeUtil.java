package com.lanteza.game.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** Formats a time given in epoch seconds as "yyyy-MM-dd HH:mm". */
	public static String formatDate(long epochSeconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(epochSeconds * 1000L));
	}

	public static long hoursToMillis(int hours) {
		return hours * 3600000L;
	}
}

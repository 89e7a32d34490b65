/*
 * Formats dates with a pattern in the default locale and draws random lower-case letters.
 */
package com.lanteza.game.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DateUtil {
	private static final Random RANDOM = new Random();

	public static String format(Date date, String pattern) {
		// A new formatter per call keeps threads from sharing one SimpleDateFormat, which is not
		// thread-safe.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** One random lower-case letter a-z. */
	public static char randomLetter() {
		return (char) ('a' + RANDOM.nextInt(26));
	}
}

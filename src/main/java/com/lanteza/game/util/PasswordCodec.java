package com.lanteza.game.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding of the passwords kept in the local account database.
 */
public class PasswordCodec {

	public static String encode(String password) {
		if (password == null) {
			return null;
		}
		return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String stored) {
		if (stored == null) {
			return null;
		}
		return new String(Base64.decode(stored, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}

package com.lanteza.game.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the config asset lanteza_game.info: its text is the UTF-8 JSON {"Pid":..,"PKey":..}
 * encoded with Base64 (line breaks and other whitespace are ignored).
 */
public class CipherUtil {

	public static String decrypt(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}

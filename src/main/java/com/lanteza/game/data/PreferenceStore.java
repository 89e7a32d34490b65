package com.lanteza.game.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent key/value store of the SDK (promotion info kept between inits).
 */
public class PreferenceStore {
	private static final String PREFS_NAME = "lanteza_game";
	/** Key of the promotion "other" value. */
	public static final String KEY_OTHER = "OTHER";
	private static PreferenceStore instance;
	private final SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	/**
	 * The stored value, or "" when there is none.
	 */
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}

package com.solsatra.android.iab.utils;

import android.content.Context;

/**
 * The billing code's context and its preference files.
 */
public class SUtils {
	private static Context context = null;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static void setPreference(String key, String value, String prefsFile) {
		context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static void setPreference(String key, int value, String prefsFile) {
		context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}

	/**
	 * The stored value as text, whatever its type; null when there is none.
	 */
	public static String getPreferenceString(String key, String prefsFile) {
		Object value = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getAll().get(key);
		return value != null ? value.toString() : null;
	}
}

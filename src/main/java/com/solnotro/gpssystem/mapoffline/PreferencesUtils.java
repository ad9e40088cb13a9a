/*
 * Stores long values in the private "MapDownload" preferences; getLong returns -1 for a missing
 * key, so a stored -1 reads the same as none. putLong commits synchronously and returns whether
 * the write succeeded.
 */
package com.solnotro.gpssystem.mapoffline;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 在 SharedPreferences 中存取数值。
 */
public class PreferencesUtils {
	private static final String PREFERENCE_NAME = "MapDownload";

	/** 没有该键时返回 -1 */
	public static long getLong(Context context, String key) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(key, -1);
	}

	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		return editor.commit();
	}
}

package com.quatelin.dating.authorization;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string flags of the QN module kept on the device (e.g. "startup", written at the first
 * launch).
 */
public class PreferenceHelper {

	private static final String PREFS_NAME = "qn_preference";

	private static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the value kept under the key, or "" when there is none
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}
}

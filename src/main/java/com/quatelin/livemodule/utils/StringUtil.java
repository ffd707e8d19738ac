package com.quatelin.livemodule.utils;

import android.text.TextUtils;

/**
 * Text helpers of the Live screens.
 */
public class StringUtil {

	/**
	 * Names longer than this are cut and end with "...".
	 */
	private static final int NAME_MAX_LENGTH = 12;

	public static String truncateName(String name) {
		return truncateSpecifiedLenString(name, NAME_MAX_LENGTH);
	}

	/**
	 * The text cut to maxLength characters with "..." after it when it is longer; "" for null.
	 */
	public static String truncateSpecifiedLenString(String text, int maxLength) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		if (text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, maxLength) + "...";
	}
}

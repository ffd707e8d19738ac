package com.quatelin.livemodule.utils;

import android.text.TextUtils;

/**
 * The member's name as the profile screens show it.
 */
public class UserInfoUtil {

	/**
	 * First and last name with a space between; either part may be missing.
	 */
	public static String getUserFullName(String firstName, String lastName) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(firstName)) {
			builder.append(firstName);
		}
		if (!TextUtils.isEmpty(lastName)) {
			if (builder.length() > 0) {
				builder.append(" ");
			}
			builder.append(lastName);
		}
		return builder.toString();
	}
}

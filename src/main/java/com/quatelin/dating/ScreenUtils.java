package com.quatelin.dating;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quatelin.baselibs.util.DisplayUtil;

/**
 * Screen sizes of the device: the full screen's metrics, and the height of the bottom navigation
 * bar as the start screen measured it (0 until measured).
 */
public class ScreenUtils {

	private static int navigationBarHeight = 0;

	public static DisplayMetrics getScreenMetrics(Context context) {
		return DisplayUtil.getDisplayMetrics(context);
	}

	public static void setNavigationBarHeight(Context context, int height) {
		navigationBarHeight = Math.max(height, 0);
	}

	public static int getNavigationBarHeight() {
		return navigationBarHeight;
	}
}

package com.quatelin.livemodule.utils;

import android.content.Context;

/**
 * Screen sizes and unit conversions of the Live screens: those of the base library, and px2sp.
 */
public class DisplayUtil extends com.quatelin.baselibs.util.DisplayUtil {

	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}

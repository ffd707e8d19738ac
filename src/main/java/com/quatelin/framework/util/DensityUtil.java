package com.quatelin.framework.util;

import android.content.Context;

/**
 * dp to px conversions. dip2px comes from the base library's DisplayUtil; the other names give
 * the same result.
 */
public class DensityUtil extends com.quatelin.baselibs.util.DisplayUtil {

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}

package com.quatelin.baselibs.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public class ImageUtil {

    private static final int COLOR_FILTER_DARK = Color.parseColor("#80000000");

    /**
     * Darkens the image with a half-black overlay, or takes the overlay off.
     */
    public static void showImageColorFilter(boolean show, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (show) {
            imageView.setColorFilter(COLOR_FILTER_DARK, PorterDuff.Mode.SRC_ATOP);
        } else {
            imageView.clearColorFilter();
        }
    }
}

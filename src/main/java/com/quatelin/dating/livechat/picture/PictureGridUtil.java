package com.quatelin.dating.livechat.picture;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Sizes of the square cells of the photo grids.
 */
public class PictureGridUtil {

    private PictureGridUtil() {
    }

    /**
     * The side of a cell when columns cells fill the screen's width.
     */
    public static int getItemSize(Context context, int columns) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return columns > 0 ? width / columns : width;
    }

    /**
     * Square layout params of that side.
     */
    public static RelativeLayout.LayoutParams toLayoutParams(int itemSize) {
        return new RelativeLayout.LayoutParams(itemSize, itemSize);
    }
}

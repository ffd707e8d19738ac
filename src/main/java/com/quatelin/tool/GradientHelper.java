package com.quatelin.tool;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Turns a view laid over the bottom edge of a list into a fade: transparent at the top to the
 * view's own background colour (white when it has none) at the bottom.
 */
public class GradientHelper {

    public static void applyGradient(View view) {
        if (null == view) {
            return;
        }
        int color = Color.WHITE;
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        int transparent = color & 0x00FFFFFF;
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{transparent, color});
        view.setBackground(gradient);
    }
}

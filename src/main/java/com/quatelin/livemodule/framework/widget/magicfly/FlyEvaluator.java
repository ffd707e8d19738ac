/*
 * Base for TypeEvaluator<FlyFrame> implementations that hold the drawing area size and the bitmap
 * being flown, and that supply their own start and end frames for a ValueAnimator.
 */
package com.quatelin.livemodule.framework.widget.magicfly;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;

public abstract class FlyEvaluator implements TypeEvaluator<FlyFrame> {
    private int width;
    private int height;
    private Bitmap bitmap;

    public FlyEvaluator(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public abstract FlyFrame startValue();

    public abstract FlyFrame endValue();

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}

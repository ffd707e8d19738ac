package com.quatelin.livemodule.framework.widget.magicfly;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;

/**
 * The rise of a picture from the bottom into view: every value goes in a straight line from the
 * start frame to the end frame.
 */
public class FlyRiseEvaluator implements TypeEvaluator<FlyFrame> {

    private final Bitmap bitmap;

    public FlyRiseEvaluator(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public FlyFrame evaluate(float fraction, FlyFrame startValue, FlyFrame endValue) {
        return FlyFrame.linear(fraction, startValue, endValue, bitmap);
    }
}

package com.quatelin.livemodule.framework.widget.magicfly;

import android.graphics.Bitmap;

/**
 * Flies up while it grows a little and fades, swaying once to the side.
 */
public class FlyPlainEvaluator extends FlyBasicEvaluator {

    public FlyPlainEvaluator(int width, int height, Bitmap bitmap) {
        super(width, height, bitmap);
    }

    @Override
    public FlyFrame evaluate(float fraction, FlyFrame startValue, FlyFrame endValue) {
        FlyFrame frame = super.evaluate(fraction, startValue, endValue);
        frame.position.x += (float) Math.sin(fraction * Math.PI) * getWidth() / 8f;
        frame.scale = startValue.scale * (1.0f + 0.2f * fraction);
        return frame;
    }
}

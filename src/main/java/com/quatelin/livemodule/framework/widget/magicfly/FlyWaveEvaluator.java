package com.quatelin.livemodule.framework.widget.magicfly;

import android.graphics.Bitmap;

/**
 * Flies up in a wave, swaying left and right twice on the way.
 */
public class FlyWaveEvaluator extends FlyBasicEvaluator {

    public FlyWaveEvaluator(int width, int height, Bitmap bitmap) {
        super(width, height, bitmap);
    }

    @Override
    public FlyFrame evaluate(float fraction, FlyFrame startValue, FlyFrame endValue) {
        FlyFrame frame = super.evaluate(fraction, startValue, endValue);
        frame.position.x += (float) Math.sin(fraction * 4 * Math.PI) * getWidth() / 10f;
        return frame;
    }
}

package com.quatelin.livemodule.framework.widget.magicfly;

import android.graphics.Bitmap;

/**
 * Flies up along an arc that bulges to the side opposite its end, turning as it goes.
 */
public class FlyArcEvaluator extends FlyBasicEvaluator {

    public FlyArcEvaluator(int width, int height, Bitmap bitmap) {
        super(width, height, bitmap);
    }

    @Override
    public FlyFrame evaluate(float fraction, FlyFrame startValue, FlyFrame endValue) {
        FlyFrame frame = super.evaluate(fraction, startValue, endValue);
        float bulge = (endValue.position.x < startValue.position.x ? 1 : -1) * getWidth() / 3f;
        frame.position.x += 4 * fraction * (1 - fraction) * bulge;
        frame.rotate = startValue.rotate + 30f * fraction;
        return frame;
    }
}

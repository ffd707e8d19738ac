package com.quatelin.livemodule.framework.widget.magicfly;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Random;

/**
 * Flies straight from the start to the end while it fades.
 */
public class FlyBasicEvaluator extends FlyEvaluator {

    private final Random random = new Random();

    public FlyBasicEvaluator(int width, int height, Bitmap bitmap) {
        super(width, height, bitmap);
    }

    /**
     * The picture at the bottom, in the middle, fully shown.
     */
    @Override
    public FlyFrame startValue() {
        Bitmap bitmap = getBitmap();
        int bw = bitmap == null ? 0 : bitmap.getWidth();
        int bh = bitmap == null ? 0 : bitmap.getHeight();
        return new FlyFrame(bitmap, 255, 1.0f, 0.0f, new PointF((getWidth() - bw) / 2f, getHeight() - bh));
    }

    /**
     * The picture at a random place of the top edge, faded out.
     */
    @Override
    public FlyFrame endValue() {
        Bitmap bitmap = getBitmap();
        int bw = bitmap == null ? 0 : bitmap.getWidth();
        int range = Math.max(1, getWidth() - bw);
        return new FlyFrame(bitmap, 0, 1.0f, 0.0f, new PointF(random.nextInt(range), 0));
    }

    @Override
    public FlyFrame evaluate(float fraction, FlyFrame startValue, FlyFrame endValue) {
        return FlyFrame.linear(fraction, startValue, endValue, getBitmap());
    }
}

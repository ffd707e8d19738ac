/*
 * Maps an integer motion code to a FlyEvaluator subclass, passing the area size and bitmap through
 * unchanged.
 */
package com.quatelin.livemodule.framework.widget.magicfly;

import android.graphics.Bitmap;

public class FlyEvaluatorFactory {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    public static FlyEvaluator create(int type, int width, int height, Bitmap bitmap) {
        switch (type) {
            case TYPE_ONE:
            // TYPE_ONE and every unrecognised code, such as 5 or -1, fall through to the plain
            // evaluator.
            default:
                return new FlyPlainEvaluator(width, height, bitmap);
            case TYPE_TWO:
                return new FlyArcEvaluator(width, height, bitmap);
            case TYPE_THREE:
                return new FlyWaveEvaluator(width, height, bitmap);
            case TYPE_ZERO:
                return new FlyBasicEvaluator(width, height, bitmap);
        }
    }
}

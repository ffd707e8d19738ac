package com.quatelin.livemodule.framework.widget.magicfly;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * One frame of a flying picture: where it is drawn, how big, turned and opaque.
 */
public class FlyFrame {
    public Bitmap bitmap;
    public int alpha = 255;
    public float scale = 1.0f;
    public float rotate = 0.0f;
    public PointF position = new PointF();

    public FlyFrame() {
    }

    public FlyFrame(Bitmap bitmap, int alpha, float scale, float rotate, PointF position) {
        this.bitmap = bitmap;
        this.alpha = alpha;
        this.scale = scale;
        this.rotate = rotate;
        this.position = position;
    }

    /**
     * The frame a fraction of the way from start to end, every value in a straight line.
     */
    static FlyFrame linear(float fraction, FlyFrame start, FlyFrame end, Bitmap bitmap) {
        FlyFrame frame = new FlyFrame();
        frame.bitmap = bitmap;
        frame.alpha = (int) (start.alpha + (end.alpha - start.alpha) * fraction);
        frame.scale = start.scale + (end.scale - start.scale) * fraction;
        frame.rotate = start.rotate + (end.rotate - start.rotate) * fraction;
        frame.position = new PointF(start.position.x + (end.position.x - start.position.x) * fraction,
                start.position.y + (end.position.y - start.position.y) * fraction);
        return frame;
    }
}

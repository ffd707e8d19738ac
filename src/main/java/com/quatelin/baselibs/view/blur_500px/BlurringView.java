package com.quatelin.baselibs.view.blur_500px;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a blurred copy of the part of another view (setBlurredView) that lies under it. Each
 * draw paints that view into a small bitmap (a quarter of the size in each direction), blurs it
 * with a box blur and draws it stretched over this view with a light overlay. Call invalidate
 * when the blurred view has changed.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 4;
    private static final int RADIUS = 4;
    private static final int OVERLAY = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private View blurredView;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int[] pixels;
    private int[] buffer;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurredView(View view) {
        this.blurredView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = Math.max(1, getWidth() / DOWNSAMPLE);
        int h = Math.max(1, getHeight() / DOWNSAMPLE);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            pixels = new int[w * h];
            buffer = new int[w * h];
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        blurredView.getLocationInWindow(theirs);
        bitmapCanvas.save();
        bitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        bitmapCanvas.translate(theirs[0] - mine[0] - blurredView.getScrollX(), theirs[1] - mine[1] - blurredView.getScrollY());
        blurredView.draw(bitmapCanvas);
        bitmapCanvas.restore();
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, buffer, w, h, RADIUS);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        canvas.save();
        canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
        canvas.drawColor(OVERLAY);
    }

    /**
     * One horizontal and one vertical pass of a box blur, in place.
     */
    private static void boxBlur(int[] src, int[] tmp, int w, int h, int r) {
        blurPass(src, tmp, w, h, r, true);
        blurPass(tmp, src, w, h, r, false);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, Math.max(0, Math.min(len - 1, i)), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            int div = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int outC = in[index(line, Math.max(0, i - r), w, horizontal)];
                int inC = in[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                a += (inC >>> 24) - (outC >>> 24);
                red += ((inC >> 16) & 0xFF) - ((outC >> 16) & 0xFF);
                g += ((inC >> 8) & 0xFF) - ((outC >> 8) & 0xFF);
                b += (inC & 0xFF) - (outC & 0xFF);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}

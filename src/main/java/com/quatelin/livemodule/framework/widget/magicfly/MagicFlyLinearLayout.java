/*
 * Draws bitmaps flying over a LinearLayout's children in one phase whose path is chosen by the
 * flyAnimatorType attribute and whose length comes from flyDuration, defaulting to TYPE_ONE and
 * 4000 ms. Each start() picks a random registered bitmap, asks FlyEvaluatorFactory for an
 * evaluator that also supplies the start and end frames, and runs one ValueAnimator. Its updater
 * stores the current FlyFrame in the frames map under its own hash code, dispatchDraw paints every
 * stored frame, and a remover drops the entry when the animator ends or is cancelled.
 */
package com.quatelin.livemodule.framework.widget.magicfly;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.quatelin.livemodule.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MagicFlyLinearLayout extends LinearLayout {
    /**
     * Current frame per running flight, keyed by the hash code of that flight's updater.
     */
    private SparseArray<FlyFrame> frames;
    private List<Bitmap> bitmaps;
    private Matrix matrix;
    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private Rect srcRect;
    private Rect dstRect;
    private int animatorType;
    private int duration;

    public MagicFlyLinearLayout(Context context) {
        this(context, null);
    }

    public MagicFlyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicFlyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frames = new SparseArray<>();
        bitmaps = new ArrayList<>();
        matrix = new Matrix();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MagicFlyLinearLayout);
        animatorType = typedArray.getInt(R.styleable.MagicFlyLinearLayout_flyAnimatorType, FlyEvaluatorFactory.TYPE_ONE);
        duration = typedArray.getInt(R.styleable.MagicFlyLinearLayout_flyDuration, 4000);
        typedArray.recycle();

        srcRect = new Rect();
        dstRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        for (int i = 0; i < frames.size(); i++) {
            FlyFrame frame = frames.valueAt(i);
            // Only a null frame is skipped; a frame reaching this point must carry a bitmap.
            if (null != frame) {

                srcRect.left = 0;
                srcRect.top = 0;

                srcRect.right = frame.bitmap.getWidth();
                srcRect.bottom = frame.bitmap.getHeight();

                dstRect.left = (int) frame.position.x;
                dstRect.top = (int) frame.position.y;

                // The bitmap is scaled into a rectangle whose top-left is the frame position: a
                // 60x80 bitmap at scale 0.5 and position (100, 200) fills (100, 200) to (130,
                // 240).
                dstRect.right = dstRect.left + (int) (frame.scale * (float) frame.bitmap.getWidth());
                dstRect.bottom = dstRect.top + (int) (frame.scale * (float) frame.bitmap.getHeight());

                // Alpha is set per frame because one Paint is shared by all flights.
                paint.setAlpha(frame.alpha);

                canvas.drawBitmap(frame.bitmap, srcRect, dstRect, paint);
            }
        }
    }

    public void addResource(int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext()
                .getResources(), res);
        bitmaps.add(bitmap);
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    public void clear(){
        // Running flights are not stopped; only later start() calls lose their bitmaps.
        bitmaps.clear();
        postInvalidate();
    }

    public void start() {
        MagicFlyStarter starter = new MagicFlyStarter();
        // Before the first measure both sizes are zero, so the starter runs after layout, when the
        // evaluator can be given the real area.
        if (viewHeight <= 0 && viewWidth <= 0) {
            post(starter); // 尚未测量时延后到布局之后执行
        } else {
            starter.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    private class MagicFlyStarter implements Runnable {
        @Override
        public void run() {
            // An empty bitmap list makes nextInt throw IllegalArgumentException.
            int index = new Random().nextInt(bitmaps.size());
            FlyEvaluator evaluator = FlyEvaluatorFactory.create(animatorType,
                    viewWidth, viewHeight, bitmaps.get(index));
            // The evaluator decides both ends of the path, so the layout passes it only the area
            // size and the bitmap.
            ValueAnimator animator = ValueAnimator.ofObject(evaluator,
                    evaluator.startValue(), evaluator.endValue());
            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateInterpolator()); // 加速度插值器
            MagicFlyFrameUpdater updater = new MagicFlyFrameUpdater();
            animator.addUpdateListener(updater);
            // The remover is keyed by the updater's hash code, matching the key the updater writes
            // under.
            animator.addListener(new MagicFlyFrameRemover(updater.hashCode()));
            animator.start();
        }
    }

    private class MagicFlyFrameUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each update replaces this flight's previous frame, then requests a redraw that runs
            // dispatchDraw.
            frames.put(this.hashCode(), (FlyFrame) animation.getAnimatedValue());
            postInvalidate();
        }
    }

    private class MagicFlyFrameRemover extends AnimatorListenerAdapter {
        private int frameKey;

        public MagicFlyFrameRemover(int key) {
            this.frameKey = key;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            frames.remove(frameKey);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            frames.remove(frameKey);
        }
    }
}

/*
 * Draws bitmaps flying upward over a LinearLayout's children in two phases: a short rise from the
 * bottom centre while growing, then a longer flight toward the top while fading out. Each start()
 * picks one registered element and builds two chained ValueAnimators that share one updater. The
 * updater stores the current FlyFrame in the frames map under its own hash code, dispatchDraw
 * paints every stored frame, and a remover drops the entry when the animation set ends or is
 * cancelled. Positions depend on the size cached in onMeasure, so start() posts itself when the
 * size is still unknown.
 */
package com.quatelin.livemodule.framework.widget.magicfly;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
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
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.quatelin.livemodule.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlyLinearLayout extends LinearLayout {
    /**
     * Current frame of each running flight, keyed by the hash code of that flight's updater, so
     * several flights can be drawn at once.
     */
    private SparseArray<FlyFrame> frames;
    private List<FlyElement> elements;
    private Matrix matrix;
    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private Rect srcRect;
    private Rect dstRect;
    private int animatorType;
    private int duration;

    public FlyLinearLayout(Context context) {
        this(context, null);
    }

    public FlyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frames = new SparseArray<>();
        elements = new ArrayList<>();

        matrix = new Matrix();
        initAttributes(context, attrs);
    }

    private FlyFrame createFrame(Bitmap bitmap, int alpha, float scale, float rotate, PointF position) {
        FlyFrame frame = new FlyFrame();
        frame.bitmap = bitmap;
        frame.alpha = alpha;
        frame.scale = scale;
        frame.rotate = rotate;
        frame.position = position;
        return frame;
    }

    private PointF bottomCenterPoint(int width, int height, Bitmap bmp){

        // Ignores its arguments and uses the cached view size; for a 400x800 view and a 60 px tall
        // bitmap this yields (200, 770), using integer division.
        return new PointF(viewWidth/2, viewHeight - bmp.getHeight() / 2);
    }

    private PointF randomTopPoint(int width, int height, Bitmap bmp){

        PointF point = new PointF();
        Random rand = new Random();

        point.x = rand.nextFloat() * width;
        point.y = 0;

        return point;
    }

    private PointF randomLowerPoint(int width, int height, Bitmap bmp) {

        PointF point = new PointF();
        Random rand = new Random();

        // Subtracting the bitmap width keeps a full-scale bitmap whose left edge sits here inside
        // the view width; y is fixed at four fifths of the height.
        point.x = rand.nextFloat() * (width - bmp.getWidth());
        point.y = (float)height * 4.0f / 5.0f;

        return point;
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

        // Drawn after super.dispatchDraw so the flying bitmaps appear on top of the child views;
        // frames whose bitmap was cleared by the remover are skipped.
        for (int i = 0; i < frames.size(); i++) {
            FlyFrame frame = frames.valueAt(i);
            if (null != frame && null != frame.bitmap) {
                //Create our matrix -- move it to location and set the scale and rotation

                matrix.setTranslate((int)frame.position.x, (int)frame.position.y);
                // preScale and preRotate apply before the translation, so the bitmap is rotated
                // about its own centre, then scaled, and only then moved so its top-left corner
                // lands on the frame position.
                matrix.preScale(frame.scale, frame.scale);
                matrix.preRotate(frame.rotate, frame.bitmap.getWidth()/2, frame.bitmap.getHeight()/2);

                paint.setAlpha(frame.alpha);
                canvas.drawBitmap(frame.bitmap, matrix, paint);
            }
        }
    }

    public void addResource(int res, FlyElement.Type type) {
        // Each call decodes the resource again, so adding the same resource twice holds two
        // bitmaps.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext()
                .getResources(), res);
        elements.add(new FlyElement(bitmap, type));
    }

    public void addElement(FlyElement element) {
        elements.add(element);
    }

    public void clear(){
        // Only the element list is emptied; flights already running keep drawing until their
        // animators finish.
        elements.clear();
        postInvalidate();
    }

    public void start() {
        FlyStarter starter = new FlyStarter();
        // Both sizes are zero before the first measure, so the starter is posted to run after
        // layout instead of working with a zero-size area.
        if (viewHeight <= 0 && viewWidth <= 0) {
            post(starter); // 尚未测量时延后到布局之后执行
        } else {
            starter.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because start() and the point helpers read the size outside of layout.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    private class FlyStarter implements Runnable {
        @Override
        public void run() {
            // An empty element list makes nextInt throw IllegalArgumentException, so at least one
            // element must be added before start().
            int index = new Random(System.currentTimeMillis()).nextInt(elements.size());

            FlyElement element = elements.get(index);

            // All three points are fixed once per flight: the rise starts at bottom centre and
            // ends at the lower point, where the flight toward the top point begins.
            PointF startPoint = bottomCenterPoint(viewWidth, viewHeight, element.bitmap);
            PointF decideLowerPoint = randomLowerPoint(viewWidth, viewHeight, element.bitmap);
            PointF decideUpPoint = randomTopPoint(viewWidth, viewHeight, element.bitmap);

            // 1 滑动显示
            FlyFrameUpdater updater = new FlyFrameUpdater();
            // The rise keeps full opacity and grows the bitmap from 0.2 to 1.0 scale over 500 ms.
            ValueAnimator animator1 = ValueAnimator.ofObject(
                    new FlyRiseEvaluator(element.bitmap), createFrame(element.bitmap, 255, 0.2f, 0.0f, startPoint), createFrame(element.bitmap, 255, 1.0f, 0.0f, decideLowerPoint));
            animator1.setDuration(500);
            animator1.addUpdateListener(updater);
            // 2 飞行
            ValueAnimator animator2 = ValueAnimator.ofObject(FlyEvaluatorFactory.create(element.animType, viewWidth, viewHeight * 4 / 5, element.bitmap),
                    createFrame(element.bitmap, 255, 1.0f, 0.0f, decideLowerPoint),
                    createFrame(element.bitmap, 0, 1.0f, 0.0f, decideUpPoint));
            // The flight evaluator comes from the element's motion code and gets four fifths of
            // the height as its area; alpha falls from 255 to 0 over 2500 ms.
            animator2.setDuration(2500);
            // Both animators share one updater, so the rise and the flight overwrite the same
            // frames entry rather than adding two.
            animator2.addUpdateListener(updater);
            // 3 动画集合
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animator1);
            // The rise plays first and the flight follows, 3000 ms in total; the linear
            // interpolator set next is applied to both.
            animatorSet.playSequentially(animator1, animator2);
            animatorSet.setInterpolator(new LinearInterpolator());
            // The remover gets the updater's hash code, the same key the updater writes under, so
            // it removes exactly this flight's frame.
            animatorSet.addListener(new FlyFrameRemover(updater.hashCode()));
            animatorSet.start();
        }
    }

    private class FlyFrameUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // put replaces this flight's previous frame, so the map holds at most one frame per
            // flight.
            frames.put(this.hashCode(), (FlyFrame) animation.getAnimatedValue());
            postInvalidate(); // 重绘以更新位置
        }
    }

    private class FlyFrameRemover extends AnimatorListenerAdapter {
        private int frameKey;

        public FlyFrameRemover(int key) {
            this.frameKey = key;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // The bitmap is cleared before the entry is removed; dispatchDraw skips any frame
            // without a bitmap.
            frames.get(frameKey).bitmap = null;
            frames.remove(frameKey);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            frames.get(frameKey).bitmap = null;
            frames.remove(frameKey);
        }
    }
}

/*
 * Shows a card image that the user drags sideways and that either snaps back or flies off the
 * view. The touch listener set up in init moves and tilts imageMatrix relative to baseMatrix,
 * which is the centred position stored by resetMatrix, and turns the horizontal offset into
 * drag-direction callbacks on SwipeListener. On release, a large enough offset switches touchState
 * to RELEASE and starts animHandler, which steps the image toward returnQuadrant every 10 ms until
 * it leaves the view and then fires onAnimationEnd. onMeasure records the view size that
 * resetMatrix and the swipe thresholds depend on.
 */
package com.quatelin.dating.quickmatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.baselibs.util.Log;

/**
 * QuickMatch卡片View
 *
 */
@SuppressLint("RtlHardcoded")
public class QuickMatchImageView extends ImageView {

    /**
     * Largest movement in pixels from the down point, on each axis, for a release to count as a
     * tap; the differences are truncated to int first, so a 2.9 px move still counts as a tap.
     */
    static final int TAP_SLOP = 3;
    /**
     * NONE accepts a new drag and DRAG follows the finger; RELEASE blocks new drags and makes
     * resetMatrix a no-op while the fly-out animation runs.
     */
    private enum TouchState{
        NONE,
        DRAG,
        RELEASE
    }
    /**
     * Named by screen direction, with y growing downward: FIRST is right and up, SECOND left and
     * up, THIRD left and down, FOURTH right and down.
     */
    private enum Quadrant {
        FIRST,
        SECOND,
        THIRD,
        FOURTH
    }
    /**
     * Records which side the card was last dragged past the tenth-of-width threshold; CENTER means
     * it is within that threshold.
     */
    private enum SwipeDirection {
        LEFT,
        RIGHT,
        CENTER
    }
    //当前滑动方向
    private SwipeDirection swipeDirection = SwipeDirection.CENTER;
    //按下时所在象限
    private Quadrant dragQuadrant = Quadrant.FIRST;
    //释放后飞出方向所在象限
    private Quadrant returnQuadrant = Quadrant.FIRST;

    /**
     * 图片Matrix
     */
    private Matrix imageMatrix;
    /**
     * 初始Matrix
     */
    private Matrix baseMatrix;
    /**
     * 图片透明度
     */
    private int imageAlpha;
    /**
     * 上一次触摸点的信息,以ImageView左上角为原点
     */
    private PointF lastTouch;
    /**
     * 按下的点的信息,以ImageView左上角为原点
     */
    private PointF downTouch;
    /**
     * ImageView的宽度
     */
    private int viewWidth;
    /**
     * ImageView的高度
     */
    private int viewHeight;

    /**
     * Last nonzero measured size, so that onMeasure resets the image only when the size actually
     * changes.
     */
    private int lastHeight;
    private int lastWidth;
    /**
     * Optional receiver of drag, swipe and animation events; every call site checks it for null.
     */
    private SwipeListener swipeListener = null;
    /**
     * Drives the fly-out. It is created without a Looper, so its messages run on the thread that
     * constructs the view.
     */
    private Handler animHandler;
    private TouchState touchState;

    public QuickMatchImageView(Context context) {
        super(context);
        init(context);
    } 

    public QuickMatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors. It allocates the matrices and points that the listener and
     * handler use, and it switches to MATRIX scale type so that imageMatrix alone positions the
     * drawable.
     */
    private void init(Context context){
        super.setClickable(true);
        imageMatrix = new Matrix();
        baseMatrix = new Matrix();
        lastTouch = new PointF();
        downTouch = new PointF();
        touchState = TouchState.NONE;

        //初始化
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(imageMatrix);
        animHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                float top = 0;
                float left = 0;
                float[] imageMatrixValues = new float[9];
                imageMatrix.getValues(imageMatrixValues);
                left = imageMatrixValues[Matrix.MTRANS_X];
                top = imageMatrixValues[Matrix.MTRANS_Y];

                // 只要图片尚未在水平或竖直方向完全移出View就继续飞出动画
                if(Math.abs(left) < viewWidth || Math.abs(top) < viewHeight){
                    // Each tick moves 50 px on both axes toward returnQuadrant; for example, FIRST
                    // adds (+50, -50). With a 1080x1600 view, the loop ends only once the x
                    // translation reaches 1080 in magnitude and the y translation reaches 1600.
                    switch (returnQuadrant) {
                        case FIRST:
                            top = -50;
                            left = 50;
                            break;
                        case SECOND:
                            top = -50;
                            left = -50;
                            break;
                        case THIRD:
                            top = 50;
                            left = -50;
                            break;
                        case FOURTH:
                            top = 50;
                            left = 50;
                            break;
                    }

                    imageMatrix.postTranslate(left, top);
                    // Schedules the next tick 10 ms later, so the loop keeps itself going until
                    // the image is out of view.
                    animHandler.sendEmptyMessageDelayed(0, 10);

                    //移动
                    QuickMatchImageView.this.setImageMatrix(imageMatrix);
                    invalidate();
                }else{
                    // Going back to NONE lets the next ACTION_DOWN start a drag again; the matrix
                    // stays off-screen until resetMatrix is called.
                    touchState = TouchState.NONE;
                    if(swipeListener != null){
                        swipeListener.onAnimationEnd();
                    }
                }
                super.handleMessage(msg);
            }
        };

        this.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These coordinates are relative to the view, while the edge check below uses raw
                // screen coordinates.
                PointF touchPoint = new PointF(event.getX(), event.getY());

                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        if(touchState == TouchState.NONE){
                            PointF location = getScreenLocation(v);
                            // Ignores downs within 20 px of the view's left or right screen edge;
                            // for example, a view at screen x=0 that is 1080 wide accepts raw x
                            // from 20 to 1060.
                            if(v.getWidth() + location.x - event.getRawX() >= 20
                                    && event.getRawX() - location.x >= 20){
                                // Stops the parent from taking the following moves as its own
                                // gesture for the rest of the drag.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                touchState = TouchState.DRAG;
                                swipeDirection = SwipeDirection.CENTER;
                                lastTouch.set(touchPoint);
                                downTouch.set(lastTouch);
                                // Recentres the image and rewrites baseMatrix, so later offsets
                                // are measured from this drag's start.
                                resetMatrix();
                                // The quarter of the view where the finger lands decides the sign
                                // of the tilt during moves.
                                updateQuadrant(touchPoint);
                                if(swipeListener != null){
                                    swipeListener.onDragStart();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if(touchState == TouchState.DRAG){
                            v.getParent().requestDisallowInterceptTouchEvent(false);

                            int xDiff = (int) Math.abs(touchPoint.x - downTouch.x);
                            int yDiff = (int) Math.abs(touchPoint.y - downTouch.y);
                            if (xDiff < TAP_SLOP && yDiff < TAP_SLOP) {
                                performClick();
                            }

                            float[] imageMatrixValues = new float[9];
                            imageMatrix.getValues(imageMatrixValues);

                            float[] baseMatrixValues = new float[9];
                            baseMatrix.getValues(baseMatrixValues);
                            // The offset uses only the translation relative to baseMatrix;
                            // rotating about the touch point also shifts this value.
                            float deltaX = imageMatrixValues[Matrix.MTRANS_X] - baseMatrixValues[Matrix.MTRANS_X];

                            // An offset under a tenth of the width snaps back. viewWidth / 10 is
                            // integer division, so a 1085 px view gives 108. An offset of exactly
                            // that amount flies out, but MOVE needs strictly more to leave CENTER,
                            // so then no swipe callback fires.
                            if(Math.abs(deltaX) < viewWidth / 10){
                                touchState = TouchState.NONE;
                                resetMatrix();
                                if(swipeListener != null){
                                    swipeListener.onCancel();
                                }
                            }else{
                                // RELEASE makes resetMatrix a no-op and ignores new downs until
                                // the handler sees the image leave the view.
                                touchState = TouchState.RELEASE;
                                animHandler.sendEmptyMessage(0);
                                // The swipe callback fires right away, while the fly-out is only
                                // starting.
                                switch(swipeDirection){
                                    case LEFT:
                                        if(swipeListener != null){
                                            swipeListener.onLeftSwipe();
                                        }
                                        break;
                                    case RIGHT:
                                        if(swipeListener != null){
                                            swipeListener.onRightSwipe();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    // A second finger lifting or a cancel ends the drag and snaps the card back. The
                    // following ACTION_UP then does nothing, because the state is no longer DRAG.
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if(touchState == TouchState.DRAG){
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            touchState = TouchState.NONE;
                            resetMatrix();
                            if(swipeListener != null){
                                swipeListener.onCancel();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchState == TouchState.DRAG){
                            //平移并旋转
                            float xDiff = touchPoint.x - lastTouch.x;
                            float yDiff = touchPoint.y - lastTouch.y;
                            lastTouch.set(touchPoint.x, touchPoint.y);
                            imageMatrix.postTranslate(xDiff, yDiff);

                            // lastTouch was just set to touchPoint, so the pivot is the current
                            // touch point. The tilt is xDiff/30 degrees, so a 15 px move turns 0.5
                            // degrees: clockwise for a rightward move in the top half and
                            // counter-clockwise in the bottom half.
                            switch (dragQuadrant) {
                                case FIRST:
                                    imageMatrix.postRotate(xDiff / 30, ((touchPoint.x + lastTouch.x) / 2), ((touchPoint.y + lastTouch.y) / 2));
                                    break;
                                case SECOND:
                                    imageMatrix.postRotate(xDiff / 30, ((touchPoint.x + lastTouch.x) / 2), ((touchPoint.y + lastTouch.y) / 2));
                                    break;
                                case THIRD:
                                    imageMatrix.postRotate(-xDiff / 30, ((touchPoint.x + lastTouch.x) / 2), ((touchPoint.y + lastTouch.y) / 2));
                                    break;
                                case FOURTH:
                                    imageMatrix.postRotate(-xDiff / 30, ((touchPoint.x + lastTouch.x) / 2), ((touchPoint.y + lastTouch.y) / 2));
                                    break;
                            }

                            float[] imageMatrixValues = new float[9];
                            imageMatrix.getValues(imageMatrixValues);

                            float[] baseMatrixValues = new float[9];
                            baseMatrix.getValues(baseMatrixValues);
                            float deltaX = imageMatrixValues[Matrix.MTRANS_X] - baseMatrixValues[Matrix.MTRANS_X];

                            // Direction callbacks fire only when swipeDirection changes, not on
                            // every move.
                            if(Math.abs(deltaX) > viewWidth / 10){
                                if(deltaX < 0){
                                    if(swipeDirection != SwipeDirection.LEFT){
                                        swipeDirection = SwipeDirection.LEFT;
                                        if(swipeListener != null){
                                            swipeListener.onLeftDrag();
                                        }
                                    }
                                }else{
                                    if(swipeDirection != SwipeDirection.RIGHT){
                                        swipeDirection = SwipeDirection.RIGHT;
                                        if(swipeListener != null){
                                            swipeListener.onRightDrag();
                                        }
                                    }
                                }
                            }else{
                                if(swipeDirection != SwipeDirection.CENTER){
                                    swipeDirection = SwipeDirection.CENTER;
                                    if(swipeListener != null){
                                        swipeListener.onCenter();
                                    }
                                }
                            }

                            // Recomputed on each move, so the fly-out follows the card's latest
                            // offset.
                            returnQuadrant = computeQuadrant();
                        }
                        break;
                }

                //移动
                QuickMatchImageView.this.setImageMatrix(imageMatrix);
                invalidate();
                // Every event is consumed, including downs ignored near the edges, and the matrix
                // is reapplied and redrawn after each one.
                return true;
            }
        });
    }

    /**
     * 获取某个View的在屏幕中的坐标
     */
    private PointF getScreenLocation(View imageView) {
        // Copies the view's on-screen left and top into a PointF for comparison with raw event
        // coordinates.
        int[] location = new int[] {0,0};
        imageView.getLocationOnScreen(location);
        PointF screenLocation = new PointF();
        screenLocation.x = location[0];
        screenLocation.y = location[1];
        return screenLocation;
    }

    /**
     * 重置图片
     */
    public void resetMatrix() {
        // Skipped during the fly-out, so a layout pass cannot pull the card back in the middle of
        // the animation.
        if(touchState == TouchState.RELEASE){
            return;
        }

        Drawable image = getDrawable();
        // Without a drawable, or with a zero intrinsic size, nothing changes, including
        // baseMatrix.
        if (image == null || image.getIntrinsicWidth() == 0
                || image.getIntrinsicHeight() == 0) {
            return;
        }

        int imageWidth = image.getIntrinsicWidth();
        int imageHeight = image.getIntrinsicHeight();

        // Centres the drawable at its intrinsic size without scaling: a 1000x1400 image in a
        // 1080x1600 view is translated by (40, 100), and a larger image gives negative offsets.
        float right = (viewWidth*1f);
        right -= imageWidth;
        float bottom = (viewHeight*1f);
        bottom -= imageHeight;
        float[] tranlsationValues = new float[]{right / 2, bottom / 2};

        imageMatrix.setTranslate(tranlsationValues[0], tranlsationValues[1]);
        // baseMatrix keeps this centred position as the zero point for every later offset.
        baseMatrix.set(imageMatrix);
        imageAlpha = 255;
        // setImageAlpha exists from API 16; older releases fall back to ImageView's setAlpha(int).
        if(Build.VERSION.SDK_INT >= 16){
            setImageAlpha(255);
        }else{
            setAlpha(255);
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * 判断当前图片最终落于哪个Quadrant
     */
    public Quadrant computeQuadrant() {
        Quadrant result = Quadrant.FIRST;
        float[] imageMatrixValues = new float[9];
        imageMatrix.getValues(imageMatrixValues);

        float[] baseMatrixValues = new float[9];
        baseMatrix.getValues(baseMatrixValues);
        // Classifies the signs of the offset from baseMatrix; when either offset is exactly zero,
        // no branch matches and FIRST is returned.
        float deltaX = imageMatrixValues[Matrix.MTRANS_X] - baseMatrixValues[Matrix.MTRANS_X];
        float deltaY = imageMatrixValues[Matrix.MTRANS_Y] - baseMatrixValues[Matrix.MTRANS_Y];

        if(deltaX > 0 && deltaY < 0){
            return Quadrant.FIRST;
        }else if(deltaX < 0 && deltaY < 0){
            return Quadrant.SECOND;
        }else if(deltaX < 0 && deltaY > 0){
            return Quadrant.THIRD;
        }else if(deltaX > 0 && deltaY > 0){
            return Quadrant.FOURTH;
        }
        return result;
    }

    private void updateQuadrant(PointF point){
        // Compares the down point with the view's centre; a point exactly on either centre line
        // matches no branch and keeps the previous dragQuadrant.
        float middleY = viewHeight / 2;
        float middleX = viewWidth / 2;
        if(point.x > middleX && point.y < middleY){
            dragQuadrant = Quadrant.FIRST;
        }else if(point.x < middleX && point.y < middleY){
            dragQuadrant = Quadrant.SECOND;
        }else if(point.x < middleX && point.y > middleY){
            dragQuadrant = Quadrant.THIRD;
        }else if(point.x > middleX && point.y > middleY){
            dragQuadrant = Quadrant.FOURTH;
        }
    }

    public void setSwipeListener(SwipeListener swipeListener){
        this.swipeListener = swipeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取ImageView的尺寸
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Recentres only when the size changes and both sides are nonzero, so a re-measure at the
        // same size leaves a drag in place. The sizes come from the measure specs, which are the
        // parent's limits and not the measured dimension.
        if((lastWidth != viewWidth || lastHeight != viewHeight)&& viewWidth!= 0 && viewHeight != 0){
            lastHeight = viewHeight;
            lastWidth = viewWidth;

            Log.d("QuickMatch.QuickMatchImageView", "onMeasure( viewWidth : "+String.valueOf(viewWidth)+", viewHeight : "+String.valueOf(viewHeight)+" )");

            resetMatrix();
        }
    }

}

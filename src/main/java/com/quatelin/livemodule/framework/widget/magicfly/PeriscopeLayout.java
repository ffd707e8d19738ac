/*
 * Floats heart images upward from the bottom of a RelativeLayout, one ImageView per addBubble
 * call. Each heart runs a 5 s translation phase and then a 5 s curved path from the bottom centre
 * to a random point on the top edge, fading out as it goes, with one of four interpolators picked
 * at random for the whole sequence. The heart view is removed when the sequence ends. Positions
 * rely on the size cached in onMeasure, so hearts should only be added once the layout has been
 * measured.
 */
package com.quatelin.livemodule.framework.widget.magicfly;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {
    private Random random = new Random();
    private int viewHeight;
    private int viewWidth;

    /**
     * Indexed by random.nextInt(4) in createAnimator, so the array length must stay at four.
     */
    private Interpolator[] interpolators;

    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    private Drawable[] drawables ;
    private LayoutParams layoutParams ;

    /**
     * Size of the first heart, used for every heart's start point and travel range.
     */
    private int drawableHeight;
    private int drawableWidth;

    public PeriscopeLayout(Context context) {
        super(context);
        initDrawables() ;
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables() ;
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables() ;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDrawables() ;
    }

    private Animator createAnimator(View bubble) {
        AnimatorSet bubbleAnimator = createFadeAnimator(bubble) ;
        ValueAnimator xyAnimator = createPathAnimator(bubble) ;

        //合并动画，使用接口Interpolator修改bubbleAnimator的动画
        AnimatorSet allAnimator = new AnimatorSet() ;
        allAnimator.playSequentially(bubbleAnimator);
        // The translation set plays first and the Bezier path follows, 10 s in total; one of the
        // four interpolators is then chosen per heart.
        allAnimator.playSequentially(bubbleAnimator, xyAnimator);
        allAnimator.setInterpolator(interpolators[random.nextInt(4)]);
        allAnimator.setTarget(bubble);
        return allAnimator ;
    }


    /**
     * Control points come from randomPoint, the first with its y range halved and the second over
     * the full range; the path starts at bottom centre and ends at a random x on the top edge.
     */
    private ValueAnimator createPathAnimator(View bubble) {
        //Path
        BezierEvaluator evaluator = new BezierEvaluator(randomPoint(2), randomPoint(1));
        //开始、结束点

        ValueAnimator mBezierValueAnimator =
                ValueAnimator.ofObject(evaluator,
                        new PointF((viewWidth - drawableWidth) / 2, viewHeight - drawableHeight),
                        new PointF(random.nextInt(getWidth()), 0));

        // The updater moves the heart along the curve and fades it as the path progresses.
        mBezierValueAnimator.addUpdateListener(new BubbleUpdater(bubble));
        mBezierValueAnimator.setTarget(bubble);
        mBezierValueAnimator.setDuration(5 * 1000) ;
        return mBezierValueAnimator ;
    }

    private AnimatorSet createFadeAnimator(final View bubble) {
        //设置透明度、X轴、Y轴的动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bubble, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bubble, View.SCALE_X, 0.2F, 1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bubble, View.SCALE_Y, 0.2F, 1F);

        // nextInt needs viewWidth greater than drawableWidth; otherwise it throws
        // IllegalArgumentException, for example before the view is measured.
        int translateXDestination = new Random().nextInt(viewWidth - drawableWidth) ;   //X轴偏移的距离, 范围 0 到 viewWidth-DrawableWidth
        int translateYDestination = viewHeight - DisplayUtil.dip2px(getContext(), 48.f) ;             //Y轴偏移的距离

        int translateXStart = 0 ;
        int translateYStart = 0 ;

        ObjectAnimator translateX = ObjectAnimator.ofFloat(bubble, View.TRANSLATION_X, translateXStart, translateXDestination);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(bubble, View.TRANSLATION_Y, translateYStart, translateYDestination);

        Log.i("periscope", "mWidth : " + viewWidth + " dWidth:" + drawableWidth
                + " mHeight: " + viewHeight
                + " translateXDestination: " + translateXDestination
                + " translateYDestination: " + translateYDestination
                + " translateXStart: 0"
                + " translateYStart:0");

        AnimatorSet animatorSet = new AnimatorSet() ;
        animatorSet.setDuration(5 * 1000) ;
        animatorSet.setInterpolator(new LinearInterpolator());
        // X and Y move together over the same 5 s.
        animatorSet.playTogether(translateX, translateY);
        animatorSet.setTarget(bubble);
        return animatorSet ;
    }

    private class BubbleUpdater implements ValueAnimator.AnimatorUpdateListener {
        private View mView;

        public BubbleUpdater(View targetObject) {
            mView = targetObject;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();

            Log.i("periscope", "onAnimationUpdate pointF.x: " + pointF.x + "  pointF.y: " + pointF.y);

            // setX and setY set the translation so the view lands on the absolute point, replacing
            // the offset left by the first phase.
            mView.setX(pointF.x);
            mView.setY(pointF.y);

            // Opacity follows the path's animated fraction: 1 at the start, 0.5 when the fraction
            // reaches 0.5, 0 at the end.
            mView.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    private class BubbleRemover extends AnimatorListenerAdapter{
        private View view ;
        public BubbleRemover(View view){
            this.view = view;
        }
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            //最后移除心形
            removeView(view);
        }
    }

    /**
     * share divides the y range: with an 800 px tall view, share 2 gives y in 0 to 349 and share 1
     * gives 0 to 699; both axes need the view larger than 100 px.
     */
    private PointF randomPoint(int share) {
        PointF point = new PointF() ;
        point.x = random.nextInt(viewWidth - 100) ;
        point.y = random.nextInt(viewHeight - 100) / share ;
        return point ;
    }

    private void initDrawables(){
        drawables = new Drawable[3] ;
        Drawable heart1 = getResources().getDrawable(R.drawable.ic_live_buttom_flylove_1) ;
        Drawable heart2 = getResources().getDrawable(R.drawable.ic_live_buttom_flylove_2) ;
        Drawable heart3 = getResources().getDrawable(R.drawable.ic_live_buttom_flylove_3) ;
        drawables[0] = heart1;
        drawables[1] = heart2;
        drawables[2] = heart3;

        // Only heart1's intrinsic size is read, and it is applied to all three hearts.
        drawableHeight = heart1.getIntrinsicHeight();
        drawableWidth = heart1.getIntrinsicWidth();

        layoutParams = new LayoutParams(drawableWidth,drawableHeight) ;
        layoutParams.addRule(CENTER_HORIZONTAL,TRUE);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM,TRUE);

        interpolators = new Interpolator[4] ;
        interpolators[0] = linearInterpolator ;
        interpolators[1] = accelerateInterpolator ;
        interpolators[2] = decelerateInterpolator ;
        interpolators[3] = accelerateDecelerateInterpolator ;
    }

    public void addBubble(){
        ImageView imageView = new ImageView(getContext()) ;
        // Picks one of the three hearts at random.
        imageView.setImageDrawable(drawables[random.nextInt(3)]);
        // The heart stays a child of this layout until BubbleRemover takes it out when the
        // sequence ends.
        addView(imageView);
        Animator animator = createAnimator(imageView) ;
        animator.addListener(new BubbleRemover(imageView));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the position math in the animators that addBubble builds.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}

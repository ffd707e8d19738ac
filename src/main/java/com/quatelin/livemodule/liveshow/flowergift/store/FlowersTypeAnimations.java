/*
 * Static helpers that animate the flower-type picker. Scale-in and scale-out grow or shrink a view
 * over 300 ms around a point on its right edge, halfway down. Showing and hiding the top layer
 * pair a 300 ms fade of its background view with an XML animation on its list view. Both layer
 * methods first make the layout visible and never change its visibility afterwards. The caller's
 * listener receives the list animation's events, so any final visibility change belongs there.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.quatelin.livemodule.R;

public class FlowersTypeAnimations {

    /**
     * 缩小并隐藏视图
     */
    private static void scaleOut(final View view, Handler handler) {
        // The measured size sets the pivot to the right edge at mid-height, so the view shrinks
        // toward that point; a 200x80 view pivots at (200, 40). An unmeasured view reports 0x0,
        // which puts the pivot at its top-left corner.
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        // Scale is reset to full first, so the animation always runs from 1 to 0 even if an
        // earlier animation stopped partway.
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(w);
        view.setPivotY(h / 2);
        view.animate()
                .scaleX(0)
                .scaleY(0)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // INVISIBLE keeps the view's layout space, unlike GONE. The view also
                        // stays at scale 0, so scaleIn is needed to bring it back.
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
    }

    /**
     * 隐藏整个点击层
     */
    public static void hideTopLayout(final FlowersTypeLayout showView, Animation.AnimationListener listener) {
        // The layer is made visible even when hiding it, so the out animation can be seen; nothing
        // in this method hides it afterwards.
        showView.setVisibility(View.VISIBLE);
        // Cancels any in or out animation still running on the list, so the new set starts from
        // its own beginning.
        showView.getListView().clearAnimation();
        // The cast requires the resource's root element to be a set; any other root would throw
        // ClassCastException here.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(showView.getContext(), R.anim.anim_top_out);
        animationSet.setAnimationListener(listener);
        showView.getListView().startAnimation(animationSet);
        View bgView = showView.getBgView();
        // Alpha is reset to 1 so the fade always runs the full range from 1 to 0.
        bgView.setAlpha(1);
        bgView.animate()
                .alpha(0f)
                .setDuration(300)
                .start();
    }

    /**
     * 放大并显示视图
     */
    public static void scaleIn(final View showView, Handler handler) {
        // The view is made visible before it is scaled to 0, so it grows from nothing around the
        // same right-edge, mid-height pivot that scaleOut uses.
        showView.setVisibility(View.VISIBLE);
        int w = showView.getMeasuredWidth();
        int h = showView.getMeasuredHeight();
        showView.setScaleX(0);
        showView.setScaleY(0);
        showView.setPivotX(w);
        showView.setPivotY(h / 2);
        showView.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
    }

    /**
     * 显示整个点击层
     */
    public static void showTopLayout(FlowersTypeLayout showView, Animation.AnimationListener listener) {
        showView.setVisibility(View.VISIBLE);
        showView.getListView().clearAnimation();
        View bgView = showView.getBgView();
        // The background starts fully transparent so it always fades in over the whole range while
        // the list plays its in animation.
        bgView.setAlpha(0);
        bgView.animate()
                .alpha(1f)
                .setDuration(300)
                .start();
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(showView.getContext(), R.anim.anim_top_in);
        animationSet.setAnimationListener(listener);
        showView.getListView().startAnimation(animationSet);
    }
}

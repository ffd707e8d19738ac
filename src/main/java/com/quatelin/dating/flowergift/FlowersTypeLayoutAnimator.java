/*
 * Plays the opening and closing animations of the gift type drop-down. Both methods make the
 * layout visible, cancel any running list animation, slide the list with anim_top_in or
 * anim_top_out, and fade the grey background in or out over 300 ms. The caller's listener receives
 * only the list animation's events, and nothing here sets the layout back to GONE after hiding.
 */
package com.quatelin.dating.flowergift;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.view.FlowersTypeLayout;

/**
 * Gift Store页面类型下拉框动画抽取
 */
public class FlowersTypeLayoutAnimator {

    /**
     * 显示类型弹出层动画
     */
    public static void showTypeLayout(FlowersTypeLayout view, Animation.AnimationListener listener){
        view.setVisibility(View.VISIBLE);
        // Clearing first drops any half-finished slide, so the new one starts from its own first
        // frame.
        view.getListView().clearAnimation();

        //背灰色
        View bgView = view.getBgView();
        bgView.setAlpha(0f);
        bgView.animate().alpha(1f).setDuration(300).start();

        //List View.
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_top_in);
        set.setAnimationListener(listener);
        view.getListView().startAnimation(set);
    }

    /**
     * 隐藏类型弹出层动画
     */
    public static void hideTypeLayout(FlowersTypeLayout view, Animation.AnimationListener listener){
        // Visibility is set even when hiding, so the slide-out is seen; nothing here hides the
        // layout afterwards.
        view.setVisibility(View.VISIBLE);
        view.getListView().clearAnimation();

        //List View.
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_top_out);
        set.setAnimationListener(listener);
        view.getListView().startAnimation(set);

        //背灰色
        View bgView = view.getBgView();
        // Alpha is reset to 1 so the fade always starts fully opaque, even if a show was cut
        // short.
        bgView.setAlpha(1f);
        bgView.animate().alpha(0f).setDuration(300).start();
    }
}

/*
 * Add-animation listener that ScaleInAnimator creates for each added holder. Both callbacks only
 * defer to BaseItemAnimator's DefaultAddVpaListener, and the animator reference is kept in the
 * subclass.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.liveshow.bubble.anim.BaseItemAnimator;

class ScaleInAddListener extends BaseItemAnimator.DefaultAddVpaListener {
    final ScaleInAnimator animator;

    ScaleInAddListener(final ScaleInAnimator animator, final RecyclerView.ViewHolder holder) {
        // DefaultAddVpaListener is an inner class of BaseItemAnimator
        animator.super(holder);
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
    }

    @Override
    public void onAnimationStart(View view) {
        super.onAnimationStart(view);
    }
}

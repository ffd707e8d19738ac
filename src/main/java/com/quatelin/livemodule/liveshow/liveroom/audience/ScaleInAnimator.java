/*
 * Item animator for the audience strip. It grows added rows from zero scale to full size and
 * shrinks removed rows to zero, both linearly over DURATION milliseconds. setInitialState gives a
 * view the zero-scale start point that animateAddImpl grows from. Completion is handed to the
 * listeners built on BaseItemAnimator's default add and remove listeners.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.liveshow.bubble.anim.BaseItemAnimator;

public class ScaleInAnimator extends BaseItemAnimator {

    /**
     * 200 ms, set as both the add and the remove duration in the constructor.
     */
    public static final long DURATION = 200;

    public ScaleInAnimator() {
        setInterpolator(new LinearInterpolator());
        setAddDuration(DURATION);
        setRemoveDuration(DURATION);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new ScaleInAddListener(this, holder))
                .start();
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .start();
    }

    @Override
    protected void setInitialState(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleX(holder.itemView, 0f);
        ViewCompat.setScaleY(holder.itemView, 0f);
    }
}

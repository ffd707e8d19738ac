package com.quatelin.baselibs.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides a bar at the top or bottom of the screen in and out: out means moved by its own height
 * beyond its edge, then hidden.
 */
public class TopBottomAnimHandler {

    private static final long DURATION = 250;

    /**
     * Slides the view in (visible) or out (gone). A view whose top is at its parent's top goes
     * out upwards, any other downwards.
     */
    public static void showView(final View view, final boolean show) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        final float outY = view.getTop() <= 0 ? -view.getHeight() : view.getHeight();
        if (show) {
            view.setTranslationY(outY);
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(0).setDuration(DURATION).setListener(null).start();
        } else {
            view.animate().translationY(outY).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    view.animate().setListener(null);
                }
            }).start();
        }
    }

    /**
     * Puts the view back in its place, shown, with no animation running.
     */
    public static void resetViewLocation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setTranslationY(0);
        view.setVisibility(View.VISIBLE);
    }
}

package com.quatelin.baselibs.util;

import android.view.View;

/**
 * A click listener that passes on one click and drops the clicks that follow within
 * MIN_CLICK_DELAY_TIME milliseconds.
 */
public abstract class NoDoubleOnClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

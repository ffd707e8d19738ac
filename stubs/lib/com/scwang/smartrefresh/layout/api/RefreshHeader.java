package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Stands in for RefreshHeader of SmartRefreshLayout 1.x (com.scwang, not served by any registry):
 * the view shown above the content while it is pulled down and while it refreshes. Written for the
 * callers.
 */
public interface RefreshHeader {

    /** The header's view, placed above the content by the layout. */
    @NonNull
    View getView();

    /**
     * The pull changed.
     *
     * @param isDragging whether a finger pulls (false while the layout animates)
     * @param percent offset / height (1 is the refresh threshold)
     * @param offset how far the content is pulled down, in pixels
     * @param height the header's height, in pixels
     * @param maxDragHeight the furthest the content can be pulled, in pixels
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The refresh started: the header may start its animation. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh ended; returns how many milliseconds the header stays before it slides away.
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}

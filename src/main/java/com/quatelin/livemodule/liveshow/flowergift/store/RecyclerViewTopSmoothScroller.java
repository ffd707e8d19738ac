/*
 * Smooth scroller that brings a RecyclerView item to the start edge (top when vertical, left when
 * horizontal) instead of the nearest edge.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewTopSmoothScroller extends LinearSmoothScroller {

    /**
     *  RecyclerView bind
     */
    private RecyclerView mRecyclerView;

    public RecyclerViewTopSmoothScroller ( Context context , RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    /**
     * listPos is an adapter position. The bound RecyclerView must already have a layout manager,
     * which runs this scroller.
     */
    public void scrollToListPosition(int listPos) {
        setTargetPosition(listPos);
        mRecyclerView.getLayoutManager().startSmoothScroll(this);
    }
}

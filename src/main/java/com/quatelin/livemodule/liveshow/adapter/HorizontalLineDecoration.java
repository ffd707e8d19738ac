/*
 * Adds horizontal gaps between the items of a RecyclerView laid out by a LinearLayoutManager.
 * Every item gets spacing on its left, and the item at the end of the list also gets it on its
 * right, so the gaps are even across the run and at both ends.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager横向列表间距设置
 */
public class HorizontalLineDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public HorizontalLineDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Only the field changes here; the new value applies the next time RecyclerView asks for item
     * offsets.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildAdapterPosition(view);
        // The cast throws if the RecyclerView uses any other layout manager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getReverseLayout()) {
            outRect.left = spacing;
            // In a reversed layout adapter position 0 sits at the far end, so it takes the extra
            // right gap.
            boolean isLastH = adapterPosition == 0;
            if (isLastH) {
                outRect.right = spacing;
            }
        } else {
            int size = layoutManager.getItemCount();
            outRect.left = spacing;
            // Example: with 3 items and spacing 8, positions 0 and 1 get left 8, and position 2
            // gets left 8 and right 8.
            boolean isLastH = adapterPosition == size - 1;
            if (isLastH) {
                outRect.right = spacing;
            }
        }

    }
}

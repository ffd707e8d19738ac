package com.quatelin.baselibs.view.stickyDecoration4Recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.view.stickyDecoration4Recyclerview.listener.PowerGroupListener;

/**
 * Draws a header view above the first item of each group of a vertical list (the listener gives
 * the group's name and view). With group holding the header of the group at the top stays
 * pinned there until the next group's header pushes it out.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener groupListener;
    private final int groupHeight;
    private final boolean groupHolding;

    private PowerfulStickyDecoration(PowerGroupListener listener, int groupHeight, boolean groupHolding) {
        this.groupListener = listener;
        this.groupHeight = groupHeight;
        this.groupHolding = groupHolding;
    }

    private String groupName(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return position == 0 || !name.equals(groupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        String pinnedName = null;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            boolean first = isFirstInGroup(position);
            boolean pin = groupHolding && i == 0 && !name.equals(pinnedName);
            if (!first && !pin) {
                continue;
            }
            int bottom = first ? child.getTop() : groupHeight;
            if (pin) {
                bottom = Math.max(groupHeight, child.getTop());
                String next = groupName(position + 1);
                if (next != null && !next.equals(name) && child.getBottom() < groupHeight) {
                    bottom = child.getBottom();
                }
                pinnedName = name;
            }
            View header = groupListener.getGroupView(position);
            if (header == null) {
                continue;
            }
            drawHeader(c, header, left, right, bottom - groupHeight);
        }
    }

    private void drawHeader(Canvas c, View header, int left, int right, int top) {
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, right - left, groupHeight);
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    public static class Builder {

        private final PowerGroupListener listener;
        private int groupHeight = 120;
        private boolean groupHolding = true;

        private Builder(PowerGroupListener listener) {
            this.listener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder isGroupHolding(boolean groupHolding) {
            this.groupHolding = groupHolding;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(listener, groupHeight, groupHolding);
        }
    }
}

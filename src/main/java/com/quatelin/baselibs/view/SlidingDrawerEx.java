/*
 * Sliding drawer that lets touches on views registered through setTouchableIds reach those views,
 * and starts its own drag only when a gesture begins on the handle. onInterceptTouchEvent moves
 * the touch point into screen coordinates and compares it with screen rectangles built by
 * getRectOnScreen.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 可处理中间的索引等按钮
 */
public class SlidingDrawerEx extends SlidingDrawer {

    private int[] mTouchableIds = null;

    public SlidingDrawerEx(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public SlidingDrawerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public Rect getRectOnScreen(View mView) {

        Rect mRect = new Rect();
        int[] location = new int[2];

        // The hit rect is in the parent's coordinates, so offsetting it by the parent's screen
        // position gives a screen rectangle; a view without a View parent uses its own position
        // instead.
        View parent = mView.getParent() instanceof View ? (View)mView.getParent() : mView;
        parent.getLocationOnScreen(location);
        mView.getHitRect(mRect);
        mRect.offset(location[0], location[1]);

        return mRect;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int[] location = new int[2];
        // Event coordinates are relative to this drawer; adding its screen location puts them in
        // the same space as the rectangles.
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        this.getLocationOnScreen(location);
        x += location[0];
        y += location[1];

        //在可点击控件的区域内，交由该控件处理，不拦截
        if (mTouchableIds != null) {

            for (int mTouchableId : mTouchableIds) {

                // Ids are looked up in this drawer's subtree on every intercepted event.
                View mView = this.findViewById(mTouchableId);
                Rect mRect = this.getRectOnScreen(mView);
                if (mRect.contains(x, y)) {

                    // Returning false keeps the drawer from taking the gesture, so the child gets
                    // it through the normal dispatch.
                    return false;
                }
            }
        }

        //判断点击范围是否在滑动把手内 --> 滑动
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // Only the down event is tested, so moves of a gesture that started on the handle go
            // on to the superclass.
            if (!this.getRectOnScreen(this.getHandle()).contains(x, y)) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * 设置可点击item，传ID
     */
    public void setTouchableIds(int... idList) {
        // The varargs array is kept as passed and replaces any earlier list.
        mTouchableIds = idList;
    }
}

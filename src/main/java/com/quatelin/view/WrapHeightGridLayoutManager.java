/*
 * Grid layout manager that sizes the RecyclerView to the summed height of its rows when that sum
 * is below the height it is given. onMeasure measures the first item of each row through
 * measureScrapChild and adds up the heights. If the sum fits, it sets its own measured size;
 * otherwise it falls back to GridLayoutManager's measuring. mMeasuredDimension is a reused
 * out-array that measureScrapChild fills and onMeasure reads right after.
 */
package com.quatelin.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * WrapHeightGridLayoutManager，按行测量子项高度，实现WrapHeight效果
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

    private int[] mMeasuredDimension = new int[2];
    /**
     * Same as the span count; it is the step between the first items of consecutive rows.
     */
    private int mChildPerLines;

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.mChildPerLines = spanCount;
    }

    /**
     * 提前获取子项的大小
     * @param recycler
     * @param position
     * @param widthSpec
     * @param heightSpec
     * @param measuredDimension
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        // The view is handed back with recycleView below, so measuring leaves no extra child
        // attached.
        View view = recycler.getViewForPosition(position);
        measureChildWithMargins(view, 0, 0);
        if (view != null) {
            //获取子项布局参数
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view),
                    p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view),
                    p.height);
            view.measure(childWidthSpec, childHeightSpec);
            //获取该view的宽高测量值
            measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;

        // 每行只测量首个子项，累加行高
        for (int i = 0; i < getItemCount(); i += mChildPerLines) {
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            height = height + mMeasuredDimension[1];
        }

        // Example: rows of 120, 120 and 80 give 320; with a height size of 500 the result is 500
        // in EXACTLY mode and 320 otherwise, while a sum of 500 or more uses the superclass.
        if(height < heightSize){
            setMeasuredDimension(widthSize, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
        } else{
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}

package com.quatelin.livemodule.liveshow.bubble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.utils.DisplayUtil;

/**
 * The sizes of the invitation bubbles and the time each is shown: a bubble counts down from the
 * moment it was first shown, and its progress is what is left of its time, in percent.
 */
public class BubbleHelper {

    private static final float ICON_BIG_DP = 48;
    private static final float ICON_SMALL_DP = 20;
    private static final float ITEM_MARGIN_DP = 10;

    private final int iconBigSize;
    private final int iconSmallSize;
    private final int itemMargin;

    public BubbleHelper(Context context) {
        iconBigSize = DisplayUtil.dip2px(context, ICON_BIG_DP);
        iconSmallSize = DisplayUtil.dip2px(context, ICON_SMALL_DP);
        itemMargin = DisplayUtil.dip2px(context, ITEM_MARGIN_DP);
    }

    public int getIconBigSize() {
        return iconBigSize;
    }

    public int getIconSmallSize() {
        return iconSmallSize;
    }

    /**
     * Gives a bubble's view the width of the list and the space around it.
     */
    public void setupItemView(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        RecyclerView.LayoutParams itemParams = params instanceof RecyclerView.LayoutParams
                ? (RecyclerView.LayoutParams) params
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        itemParams.leftMargin = itemMargin;
        itemParams.rightMargin = itemMargin;
        itemParams.topMargin = itemMargin / 2;
        itemParams.bottomMargin = itemMargin / 2;
        itemView.setLayoutParams(itemParams);
    }

    public void initItemView(View itemView) {
        setupItemView(itemView);
    }

    /**
     * What is left of a bubble's time, 0 to 100; 100 before it was first shown.
     *
     * @param firstShowTime when it was first shown, in milliseconds
     * @param maxShowTime   how long it is shown, in milliseconds
     */
    public static int getProgress(long firstShowTime, long maxShowTime) {
        if (firstShowTime <= 0) {
            return 100;
        }
        if (maxShowTime <= 0) {
            return 0;
        }
        long left = maxShowTime - (System.currentTimeMillis() - firstShowTime);
        if (left <= 0) {
            return 0;
        }
        return (int) Math.min(100, left * 100 / maxShowTime);
    }

    public static int calculateProgress(long firstShowTime, long maxShowTime) {
        return getProgress(firstShowTime, maxShowTime);
    }
}

/*
 * Shows a small bubble popup saying who cancelled a one-on-one, placed below or above an anchor
 * view. The constructor inflates and measures the content, so showAt can use its measured width to
 * position it. Every showing posts a runnable that closes the bubble after three seconds. dismiss
 * removes that runnable, so closing early does not leave it queued.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatelin.livemodule.R;

public class ScheduleOOODetailCancelByPopWindow extends PopupWindow {
    private Context context;
    private BubbleLocalType bubbleLocalType;
    private View contentView;
    private String cancelerName;
    private TextView cancelContentText;

    public enum BubbleLocalType {
        // 显示在锚点下方
        BOTTOM,
        // 显示在锚点上方
        TOP
    }

    /**
     * Posted on the content view by showAt and removed in dismiss.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Defaults to showing the bubble below the anchor.
     */
    public ScheduleOOODetailCancelByPopWindow(Context context, String cancelerName) {
        this(context, cancelerName, BubbleLocalType.BOTTOM);
    }

    public ScheduleOOODetailCancelByPopWindow(Context context,
                                              String cancelerName,
                                              BubbleLocalType bubbleLocalType) {
        super(context);
        this.context = context;
        this.cancelerName = cancelerName;
        this.bubbleLocalType = bubbleLocalType;

        //设置宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景t
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setFocusable(true);
        //设置contentView
        contentView = createContentView();
        setContentView(contentView);

        // Measuring with unspecified sizes gives the content a measured width before it is shown,
        // which showAt needs for placing it.
        contentView.measure(0, 0);
    }



    private View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.dialog_schedule_ooo_cancel_by_pop, null);

        // The bubble drawable depends on the side, and is fixed at construction.
        if(bubbleLocalType == BubbleLocalType.BOTTOM) {
            contentView.setBackgroundResource(R.drawable.ic_schedule_cancel_by_bubble);
        } else {
            contentView.setBackgroundResource(R.drawable.ic_schedule_cancel_by_bubble_top);
        }

        cancelContentText = contentView.findViewById(R.id.tv_cancel_content);
        cancelContentText.setText(context.getString(R.string.schedule_ooo_cancel_by, cancelerName));

        return contentView;
    }

    private int getContentWidth() {
        return contentView.getMeasuredWidth();
    }

    /**
     * 显示
     */
    public void showAt(View anchor) {
        // Showing again while already visible does nothing, so a second 3-second timer is not
        // queued. For BOTTOM the right part of the bubble lines up near the anchor's left edge,
        // just below the anchor. For TOP it sits slightly left of the anchor, one and a half
        // anchor heights above it. Example with the anchor at (500, 800), 40px high, content 300px
        // wide and a 60px margin: BOTTOM shows at (260, 840) and TOP at (480, 740).
        if (isShowing())
            return;
        int bubbleMarginHori = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int contentWidth = getContentWidth();

        if(bubbleLocalType == BubbleLocalType.BOTTOM) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - contentWidth + bubbleMarginHori,
                    location[1] + anchor.getHeight());
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - bubbleMarginHori/3,
                    location[1] - anchor.getHeight() * 3/2);
        }

        // Closes the bubble automatically after 3000 ms.
        contentView.postDelayed(dismissRunnable, 3000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        contentView.removeCallbacks(dismissRunnable);
    }

}

package com.flyco.tablayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

/**
 * Stands in for UnreadMsgUtils of FlycoTabLayout (not served by any registry): shows a count or a
 * dot in a MsgView and sizes it. Written from the callers.
 */
public class UnreadMsgUtils {

    /**
     * Shows num in the view: a positive number as text ("99+" above 99), 0 as a dot, a negative
     * number hides it.
     */
    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        if (num < 0) {
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        int padding = dp(msgView, 5);
        if (num == 0) {
            msgView.setText("");
            msgView.setPadding(0, 0, 0, 0);
            lp.width = dp(msgView, 8);
            lp.height = dp(msgView, 8);
        } else {
            msgView.setText(num > 99 ? "99+" : String.valueOf(num));
            msgView.setPadding(num > 9 ? padding : 0, 0, num > 9 ? padding : 0, 0);
            lp.height = dp(msgView, 18);
            lp.width = num > 9 ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(msgView, 18);
        }
        msgView.setLayoutParams(lp);
    }

    /** Makes the view a square (a dot) of size pixels. */
    public static void setSize(MsgView msgView, int size) {
        if (msgView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }

    private static int dp(View view, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics());
    }
}

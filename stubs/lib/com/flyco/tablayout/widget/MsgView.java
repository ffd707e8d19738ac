package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stands in for MsgView of FlycoTabLayout (not served by any registry): the rounded count or dot
 * shown on a tab. Its background is a rounded shape whose fill and stroke the setters change.
 * Written from the callers.
 */
public class MsgView extends TextView {

    private final GradientDrawable mShape = new GradientDrawable();
    private int mBackgroundColor = 0xFFF6404F;
    private int mStrokeColor = Color.TRANSPARENT;
    private int mStrokeWidth;

    public MsgView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setIncludeFontPadding(false);
        mShape.setShape(GradientDrawable.RECTANGLE);
        applyShape();
        setBackground(mShape);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        applyShape();
    }

    /** Stroke color as an ARGB value. */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        applyShape();
    }

    /** Stroke width in dp. */
    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        applyShape();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Fully rounded ends at any height.
        mShape.setCornerRadius(Math.max(getHeight(), 1) / 2f);
    }

    private void applyShape() {
        mShape.setColor(mBackgroundColor);
        mShape.setStroke(dp(mStrokeWidth), mStrokeColor);
        mShape.setCornerRadius(Math.max(getHeight(), dp(18)) / 2f);
        invalidate();
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}

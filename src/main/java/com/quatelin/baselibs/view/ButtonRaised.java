package com.quatelin.baselibs.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button with a centred title, an optional icon before it and a progress circle that takes the
 * title's place while work runs. In a layout it takes android:text, android:textColor,
 * android:textSize and android:src (the icon).
 */
public class ButtonRaised extends FrameLayout {

    private static final int[] ATTRS = new int[]{
            android.R.attr.textSize, android.R.attr.textColor, android.R.attr.src, android.R.attr.text};

    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView titleView;
    private ProgressBar progressBar;

    public ButtonRaised(Context context) {
        this(context, null);
    }

    public ButtonRaised(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonRaised(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);

        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        contentLayout.addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(false);
        contentLayout.addView(titleView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            float textSize = a.getDimension(0, 0);
            if (textSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            ColorStateList textColor = a.getColorStateList(1);
            if (textColor != null) {
                titleView.setTextColor(textColor);
            }
            CharSequence text = a.getText(3);
            if (!TextUtils.isEmpty(text)) {
                titleView.setText(text);
            }
            Drawable icon = a.getDrawable(2);
            if (icon != null) {
                iconView.setImageDrawable(icon);
                iconView.setVisibility(View.VISIBLE);
            }
            a.recycle();
        }
    }

    public void setButtonTitle(CharSequence title) {
        titleView.setText(title);
    }


    public void setButtonTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Fills the background with the colour.
     */
    public void setButtonBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * Sets the background drawable resource.
     */
    public void setBgDrawableRes(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Sets the icon before the title; 0 takes it away.
     */
    public void setIcon(int resId) {
        if (resId == 0) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(resId);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress circle in place of the title, or the title again.
     */
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }
}

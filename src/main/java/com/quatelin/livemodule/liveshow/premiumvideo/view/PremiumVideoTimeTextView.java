/*
 * Wraps a single TextView that shows a premium video's duration, inflated when the constructor
 * chain runs. The setters change its text, background and text size. The int overload of
 * setVideoTimeText converts its value with TimeUtils.toMillis and formats the result with
 * NiceUtil.formatTime before displaying it.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.xiao.nicevideoplayer.NiceUtil;

public class PremiumVideoTimeTextView extends FrameLayout {

    private TextView timeTextView;

    public PremiumVideoTimeTextView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_premium_video_duration, this, false);
        // The root of the inflated layout must itself be a TextView, otherwise this cast fails.
        timeTextView = (TextView) view;
        addView(timeTextView);
    }

    public void setVideoTimeText(String timeStr) {
        timeTextView.setText(timeStr);
    }

    public void clearBackground() {
        // Removes any background, including the one set by the layout.
        timeTextView.setBackground(null);
    }

    public void setVideoTimeText(int timeStamp) {
        String time = NiceUtil.formatTime(TimeUtils.toMillis(timeStamp));
        timeTextView.setText(time);
    }

    public void setLightBackground() {
        setVideoTimeTextBg(R.drawable.bg_premium_video_duration_light_shape);
    }

    public void setVideoTimeTextBg(@DrawableRes int res) {
        timeTextView.setBackgroundResource(res);
    }

    public void setVideoTimeTextSize(float size) {
        // TextView's single-argument setTextSize interprets the size as scaled pixels.
        timeTextView.setTextSize(size);
    }

    public PremiumVideoTimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the text view exists before any setter can be called.
     */
    public PremiumVideoTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}

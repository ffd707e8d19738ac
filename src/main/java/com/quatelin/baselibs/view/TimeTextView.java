/*
 * Shows a video duration label: a frame holding one inflated text view whose text, size and
 * background the public setters change.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.R;
import com.quatelin.baselibs.util.GMTFormatUtil;
import com.xiao.nicevideoplayer.NiceUtil;

public class TimeTextView extends FrameLayout {
    private TextView mTvDuration;

    public TimeTextView(@NonNull Context context) {
        this(context, null);
    }

    public TimeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The layout root must be a TextView or this cast fails; with attachToRoot false it is
        // returned unattached, so the next line adds it exactly once.
        mTvDuration = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_premium_video_duration, this, false);
        addView(mTvDuration);
    }

    public void setVideoTimeText(int time){
        // The int is converted by GMTFormatUtil.getTimeStampLong before NiceUtil.formatTime builds
        // the displayed string.
        String durationString = NiceUtil.formatTime(GMTFormatUtil.getTimeStampLong(time));
        mTvDuration.setText(durationString);
    }

    public void setVideoTimeText(String durationString){
        mTvDuration.setText(durationString);
    }

    public void setVideoTimeTextBg(@DrawableRes int resId){
        mTvDuration.setBackgroundResource(resId);
    }

    public void clearVideoTimeTextBg(){
        // Leaves no background at all, not the layout's original one.
        mTvDuration.setBackground(null);
    }

    public void setVideoTimeTextSize(float size){
        // TextView.setTextSize(float) reads size in scaled pixels.
        mTvDuration.setTextSize(size);
    }

    public void setVideoTimeTextBgLight(){
        // Applies the light-styled background drawable.
        setVideoTimeTextBg(R.drawable.bg_premium_video_duration_light_shape);
    }

}

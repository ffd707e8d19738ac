package com.quatelin.dating.livechat.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quatelin.dating.R;

import java.io.File;

/**
 * A private video of the live chat: its thumbnail with one state mark in the middle, a play mark
 * when the video is on disk, a progress while it downloads, a download mark before that.
 */
public class LivechatVideoItem extends FrameLayout {

    protected ImageView thumbView;
    protected ImageView stateView;
    protected ProgressBar progressBar;

    public LivechatVideoItem(Context context) {
        this(context, null);
    }

    public LivechatVideoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivechatVideoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbView.setBackgroundColor(Color.BLACK);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        stateView = new ImageView(context);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showNotDownloaded();
    }

    /**
     * Shows the thumbnail file; a missing or unreadable file leaves the one shown.
     */
    public void setVideoThumb(String thumbPath) {
        if (thumbPath != null && new File(thumbPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
            if (bitmap != null) {
                thumbView.setImageBitmap(bitmap);
            }
        }
    }

    public void showNotDownloaded() {
        showMark(android.R.drawable.stat_sys_download_done);
    }

    public void showDownloading() {
        stateView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showDownloaded() {
        showMark(R.drawable.ic_play_circle_outline_white_24dp);
    }

    /**
     * Paid for and not downloaded yet: a tap downloads it.
     */
    public void showUnlocked() {
        showMark(R.drawable.ic_lock_open_white_18dp);
    }

    protected void showMark(int drawableId) {
        progressBar.setVisibility(GONE);
        stateView.setImageResource(drawableId);
        stateView.setVisibility(VISIBLE);
    }
}

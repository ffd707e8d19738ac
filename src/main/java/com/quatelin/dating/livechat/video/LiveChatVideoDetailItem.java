package com.quatelin.dating.livechat.video;

import android.content.Context;
import android.util.AttributeSet;

import com.quatelin.dating.R;

/**
 * The private video on its preview page: the video item, which also shows the lock of a video not
 * paid for.
 */
public class LiveChatVideoDetailItem extends LivechatVideoItem {

    public LiveChatVideoDetailItem(Context context) {
        super(context);
    }

    public LiveChatVideoDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChatVideoDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Not paid for: a tap buys it.
     */
    public void showLocked() {
        showMark(R.drawable.ic_lock_outline_white_18dp);
    }
}

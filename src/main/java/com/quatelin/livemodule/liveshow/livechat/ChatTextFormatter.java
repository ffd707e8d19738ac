package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;

import app.chat.cache.EmotionManager;

/**
 * 聊天文本格式化: turns the emotion tags of a chat text ("|[tag]|") into images of the given size,
 * through the shared EmotionManager. Unknown tags stay as text.
 */
public class ChatTextFormatter {

    private final Context context;
    private final int emotionWidth;
    private final int emotionHeight;

    public ChatTextFormatter(Context context, int emotionWidth, int emotionHeight) {
        this.context = context;
        this.emotionWidth = emotionWidth;
        this.emotionHeight = emotionHeight;
    }

    /**
     * 格式化聊天文本
     */
    public CharSequence format(String message) {
        return EmotionManager.getInstance().toSpannable(context, message, emotionWidth, emotionHeight);
    }
}

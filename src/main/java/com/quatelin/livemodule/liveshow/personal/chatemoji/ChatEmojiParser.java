package com.quatelin.livemodule.liveshow.personal.chatemoji;

import android.content.Context;
import android.text.TextUtils;

import app.chat.cache.EmotionManager;

/**
 * Shows the emotion tokens of a chat text ("|[tag]|") as their pictures, at the size given;
 * tokens whose picture is not on the device stay text.
 */
public class ChatEmojiParser {

    private static ChatEmojiParser instance;

    public static synchronized ChatEmojiParser getInstance() {
        if (instance == null) {
            instance = new ChatEmojiParser();
        }
        return instance;
    }

    private ChatEmojiParser() {
    }

    public CharSequence parseEmoji(Context context, String message, int width, int height) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return EmotionManager.getInstance().toSpannable(context, message, width, height);
    }
}

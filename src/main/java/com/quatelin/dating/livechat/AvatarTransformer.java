package com.quatelin.dating.livechat;

import android.content.Context;

import app.chat.cache.EmotionManager;

/**
 * Turns the emotion tags of a chat text into emotion images of one size, through the shared
 * EmotionManager, for the chat rows, the invitations and the contacts' last messages.
 */
public class AvatarTransformer {

    private final Context context;
    private final int width;
    private final int height;

    public AvatarTransformer(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * The text with its emotion tags as images; a null text gives an empty one.
     */
    public CharSequence transform(String text) {
        return EmotionManager.getInstance().toSpannable(context, text == null ? "" : text, width, height);
    }

    /** Same as {@link #transform(String)}, in the name the home screen's invite bubble uses. */
    public CharSequence toSpanned(String text) {
        return transform(text);
    }

    /** Same as {@link #transform(String)}, in the name the contacts adapter uses. */
    public CharSequence formatText(String text) {
        return transform(text);
    }
}

package com.quatelin.dating.livechat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.chat.cache.EmotionManager;

/**
 * Turns the emotion tags of a chat text into emotion images of one size, through the shared
 * EmotionManager, and the free emotions' "[img:N]" codes (as ChatActivity.insertEmotionSpan
 * writes them) into their drawable eN, for the chat rows, the invitations and the contacts' last
 * messages.
 */
public class AvatarTransformer {

    private static final String TAG = AvatarTransformer.class.getSimpleName();
    private static final Pattern FREE_EMOTION = Pattern.compile("\\[img:(\\d+)\\]");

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
        SpannableString spannable = EmotionManager.getInstance().toSpannable(context, text == null ? "" : text, width, height);
        Matcher codes = FREE_EMOTION.matcher(spannable);
        while (codes.find()) {
            try {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.class.getDeclaredField("e" + codes.group(1)).getInt(null));
                drawable.setBounds(0, 0, width, height);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), codes.start(), codes.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                Log.e(TAG, "transform no image for " + codes.group());
            }
        }
        return spannable;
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

package com.quatelin.baselibs.view.keyboardLayout;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last measured height of the soft keyboard, so panels can take its size before it
 * opens.
 */
public class KeyBoardManager {

    private static final String PREFS_NAME = "keyboard";
    private static final String KEY_HEIGHT = "keyboard_height";

    public static void saveKeyboardHeight(Context context, int height) {
        if (context == null || height <= 0) {
            return;
        }
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_HEIGHT, height).apply();
    }

    /**
     * 0 until a height has been saved.
     */
    public static int getKeyboardHeight(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_HEIGHT, 0);
    }
}

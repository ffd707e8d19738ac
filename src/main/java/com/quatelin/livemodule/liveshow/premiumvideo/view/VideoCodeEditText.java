/*
 * An EditText for a video access code that displays one space between characters and moves the
 * cursor to the end after each edit and each touch. A TextWatcher classifies each user edit as an
 * insertion or a deletion in beforeTextChanged, then rewrites the text in afterTextChanged. The
 * selfChanging flag marks that rewrite, so the watcher callback it triggers only clears the flag.
 * getRawText returns the code without the spaces.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * 视频访问码 EditText
 * 输入访问码：每个字符之间插入一个空格
 * 删除访问码：删除时同时删除末尾的字符（空格）
 */
public class VideoCodeEditText extends AppCompatEditText {

    private static final String SPACE = " ";
    private static final String EMPTY = "";
    Context context;
    /**
     * True while the watcher is applying its own rewrite; the nested callback resets it instead of
     * reformatting again.
     */
    boolean selfChanging;
    /**
     * Whether the last user edit added more characters than it removed.
     */
    boolean isInserting;
    int cursorPosition;

    public VideoCodeEditText(@NonNull Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        // Consumes every touch: the cursor jumps to the end, focus is requested and the keyboard
        // is shown, so the cursor cannot be placed in the middle of the code.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                setSelection(getText() != null ? getText().length() : 0);
                requestFocus();
                showKeyboard();
                // Clears the rewrite flag so the next edit is handled as a user edit.
                selfChanging = false;
                return true;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!selfChanging) {
                    // Skipped during the watcher's own rewrite, so the classification of the user
                    // edit is kept.
                    isInserting = after > count;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (selfChanging) {
                    selfChanging = false;
                } else {
                    selfChanging = true;

                    if (isInserting) {// 插入状态
                        // Example: "1 2" plus a typed "3" gives "1 23", which is stripped to
                        // "123", rebuilt as "1 2 3 " and trimmed to "1 2 3"; setText re-enters the
                        // watcher with selfChanging set.
                        String string = s.toString().replaceAll(SPACE, "");
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < string.length(); i++) {
                            stringBuilder.append(string.charAt(i)).append(SPACE);
                        }
                        setText(stringBuilder.toString().trim());
                    } else {// 删除状态
                        // Removes one more character, so deleting "3" from "1 2 3" leaves "1 2 ",
                        // and removing the trailing space gives "1 2"; this delete re-enters the
                        // watcher as a self change.
                        int length = s.length();
                        int pos = 0;
                        if (length > 0) {
                            pos = length - 1;
                        } else {
                            // With nothing left to delete the flag is cleared here, since
                            // delete(0, 0) removes nothing.
                            selfChanging = false;
                        }
                        s.delete(pos, length);
                    }
                }
                // Runs on both passes, keeping the cursor after the last character.
                setSelection(getText() != null ? getText().length() : 0);
            }
        });
    }

    public void showKeyboard() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
    }

    public String getRawText() {
        if (getText() != null) {
            // Strips every space, so "1 2 3" yields "123"; when the text is null an empty string
            // is returned.
            return getText().toString().replaceAll(SPACE, EMPTY);
        } else {
            return EMPTY;
        }
    }

    public VideoCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListeners();
    }

}

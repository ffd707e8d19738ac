package com.quatelin.baselibs.view.textView.circularEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field in a rounded frame, with room for views on its right (an icon, a link). showError
 * draws the frame in the error colour until resetUI, or until the user touches the field, which
 * resets it and tells the listeners onClickedToResetUI. In a layout it takes android:hint and
 * android:text.
 */
public class CircularEditText extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#33FFFFFF");
    private static final int COLOR_ERROR = Color.parseColor("#FFF44336");
    private static final int[] ATTRS = new int[]{android.R.attr.hint, android.R.attr.text};

    private AutoCompleteTextView editor;
    private GradientDrawable background;
    private boolean isError = false;
    private final List<OnCircularEditTextEventListener> listeners = new ArrayList<>();
    private OnFocuseChangedCallback focusChangedCallback;

    public CircularEditText(Context context) {
        this(context, null);
    }

    public CircularEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(16), 0, dp(8), 0);
        background = new GradientDrawable();
        background.setCornerRadius(dp(24));
        background.setStroke(dp(1), COLOR_NORMAL);
        background.setColor(Color.TRANSPARENT);
        setBackground(background);

        editor = new AutoCompleteTextView(context);
        editor.setBackground(null);
        editor.setSingleLine(true);
        editor.setPadding(0, dp(12), 0, dp(12));
        editor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangedCallback != null) {
                    focusChangedCallback.onFocuseChanged(v, hasFocus);
                }
            }
        });
        editor.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && isError) {
                    resetUI();
                    for (OnCircularEditTextEventListener l : new ArrayList<>(listeners)) {
                        l.onClickedToResetUI();
                    }
                }
                return false;
            }
        });
        addView(editor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            CharSequence hint = a.getText(0);
            if (!TextUtils.isEmpty(hint)) {
                editor.setHint(hint);
            }
            CharSequence text = a.getText(1);
            if (!TextUtils.isEmpty(text)) {
                editor.setText(text);
            }
            a.recycle();
        }
    }

    public AutoCompleteTextView getEditor() {
        return editor;
    }

    public String getText() {
        return editor.getText() == null ? "" : editor.getText().toString();
    }

    public String getTextString() {
        return getText().trim();
    }

    public void setText(CharSequence text) {
        editor.setText(text);
        if (text != null) {
            editor.setSelection(editor.getText().length());
        }
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    public void setHint(CharSequence hint) {
        editor.setHint(hint);
    }

    public void setPassword() {
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setEmail() {
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * No suggestions from the keyboard.
     */
    public void setNoPredition() {
        editor.setInputType(editor.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void setInputActionDone() {
        editor.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public void addRightView(View view) {
        addRightView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void addRightView(View view, int width, int height) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = dp(4);
        addView(view, params);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editor.requestFocus(direction, previouslyFocusedRect);
    }

    public boolean isError() {
        return isError;
    }

    /**
     * Draws the frame in the error colour and tells the listeners.
     */
    public void showError() {
        isError = true;
        background.setStroke(dp(1), COLOR_ERROR);
        for (OnCircularEditTextEventListener l : new ArrayList<>(listeners)) {
            l.onShowError();
        }
    }

    /**
     * Draws the frame in the normal colour again and tells the listeners.
     */
    public void resetUI() {
        isError = false;
        background.setStroke(dp(1), COLOR_NORMAL);
        for (OnCircularEditTextEventListener l : new ArrayList<>(listeners)) {
            l.onShowNormal();
        }
    }

    public void addCircularEditTextEventListener(OnCircularEditTextEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setOnFocusChangedCallback(OnFocuseChangedCallback callback) {
        this.focusChangedCallback = callback;
    }

    public interface OnCircularEditTextEventListener {
        void onShowNormal();

        void onShowError();

        void onClickedToResetUI();
    }

    /**
     * Focus changes of the field; view is the editor.
     */
    public interface OnFocuseChangedCallback {
        void onFocuseChanged(View view, boolean hasFocus);
    }
}

package com.quatelin.baselibs.view.verifycodeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A code field shown as one box per digit. Typing goes into a hidden field; the listener hears
 * inputComplete when all boxes are filled and invalidContent on every other change.
 */
public class VerifyCodeView extends FrameLayout {

    private static final int DEFAULT_LENGTH = 4;

    private final LinearLayout boxLayout;
    private final EditText editText;
    private int length = DEFAULT_LENGTH;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxLayout.setGravity(Gravity.CENTER);
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setCursorVisible(false);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
                if (inputCompleteListener != null) {
                    if (s.length() == length) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setLength(DEFAULT_LENGTH);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The number of digits; the code typed so far is cleared.
     */
    public void setLength(int length) {
        this.length = length > 0 ? length : DEFAULT_LENGTH;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.length)});
        boxLayout.removeAllViews();
        for (int i = 0; i < this.length; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(dp(1), Color.parseColor("#FFCCCCCC"));
            bg.setCornerRadius(dp(4));
            box.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(40), dp(48));
            lp.leftMargin = i == 0 ? 0 : dp(8);
            boxLayout.addView(box, lp);
        }
        editText.setText("");
    }

    private void showCode(String code) {
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            View child = boxLayout.getChildAt(i);
            ((TextView) child).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public String getEditContent() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}

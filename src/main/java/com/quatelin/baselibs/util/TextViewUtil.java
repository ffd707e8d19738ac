package com.quatelin.baselibs.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Text styles set on a TextView: underline, strike-through, bold and coloured parts.
 */
public class TextViewUtil {

    /**
     * Underlines the whole of the view's current text.
     */
    public static void formatUnderLineText(TextView textView) {
        if (textView == null) {
            return;
        }
        formatUnderLineText(textView, textView.getText() == null ? "" : textView.getText().toString());
    }

    /**
     * Sets the text, underlined.
     */
    public static void formatUnderLineText(TextView textView, String text) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * Sets the text with the first occurrence of part underlined.
     */
    public static void formatUnderLineText(TextView textView, String text, String part) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new UnderlineSpan(), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * Sets the text with a line through its middle.
     */
    public static void formatCenterDeleteLineText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Sets the text with the first occurrence of part in the given colour.
     */
    public static void formatColorText(TextView textView, String text, String part, int color) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * Sets the text with the first occurrence of part in bold.
     */
    public static void formatTextBold(TextView textView, String text, String part) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    public static void setTextBold(TextView textView, boolean bold) {
        if (textView == null) {
            return;
        }
        textView.getPaint().setFakeBoldText(bold);
        textView.invalidate();
    }

    public static void setTextItalics(TextView textView, boolean italics) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(null, italics ? Typeface.ITALIC : Typeface.NORMAL);
    }
}

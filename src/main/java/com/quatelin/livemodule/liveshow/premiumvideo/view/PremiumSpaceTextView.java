/*
 * Text view that spreads a string out by placing a no-break space between each pair of characters,
 * so the added spacing never becomes a line-wrap point.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文本控件包含空格
 */
public class PremiumSpaceTextView extends AppCompatTextView {

    public PremiumSpaceTextView(Context context) {
        super(context);
    }

    public PremiumSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PremiumSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpaceText(String val) {
        // Null or empty input clears the text.
        if (!TextUtils.isEmpty(val)) {
            StringBuilder sb = new StringBuilder();

            //字符之间插入不换行空格
            for (int i = 0; i < val.length(); i++) {
                sb.append(val.charAt(i) + "");

                // Separator goes only between characters: "abc" becomes a, no-break space, b,
                // no-break space, c, with none trailing.
                if (i + 1 < val.length()) {
                    sb.append("\u00A0");
                }
            }

            setText(sb.toString());
        } else {
            setText("");
        }
    }
}

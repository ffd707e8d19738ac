/*
 * Builds a profile's birthday line: it picks a "Today" or "Tomorrow" message or one carrying the
 * date, then bolds and colours that key word. The class also picks the row background for birthday
 * profiles and tests whether a day offset counts as upcoming.
 */
package com.quatelin.dating.profileview;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

public class BirthdayViewHelper {
    public static void setBirthdayText(TextView textView, String birthdaydate, int daysLater, @ColorRes int keyColorRes) {
        String days = "";
        String completeString = "";
        // Offsets 0 and 1 use the is_her_birthday string with a fixed word; any other value,
        // negatives included, formats the given date into her_birthday_is instead.
        switch (daysLater) {
            case 0://本日生日
                days = "Today";
                completeString = textView.getContext().getString(R.string.is_her_birthday, days);
                break;
            case 1://明天生日
                days = "Tomorrow";
                completeString = textView.getContext().getString(R.string.is_her_birthday, days);
                break;
            default:
                days = birthdaydate;
                completeString = textView.getContext().getString(R.string.her_birthday_is, birthdaydate);
                break;
        }

        SpannableString ss = new SpannableString(completeString);


        //加粗 相关文字
        int start = completeString.indexOf(days); //返回day 在string展示的index
        int end = start + days.length(); // 结束位置

        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //指定字体颜色
        int textColor = ContextCompat.getColor(textView.getContext(), keyColorRes);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        ss.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
    }

    public static void setBirthdayBackground(View view, boolean isBirthday) {
        if (isBirthday) {
            view.setBackgroundResource(R.drawable.touch_feedback_holo_light_birthday);
        } else {
            view.setBackgroundResource(R.drawable.touch_feedback_holo_light);
        }
    }

    /**
     * Any offset of zero or more counts, so 0 and 30 give true and -1 gives false.
     */
    public static boolean hasUpcomingBirthday(int daysLater) {
        return daysLater >= 0;
    }

}

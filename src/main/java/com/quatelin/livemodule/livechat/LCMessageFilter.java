package com.quatelin.livemodule.livechat;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds contact details in chat text (e-mail addresses, web addresses, phone numbers) and masks
 * them with '*' in received messages.
 */
public class LCMessageFilter {

    private static final Pattern ILLEGAL_PATTERN = Pattern.compile(
            "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"              // e-mail
            + "|(?i:(?:https?://|www\\.)[^\\s]+)"                           // web address
            + "|\\+?\\d[\\d\\s\\-()]{6,}\\d");                               // phone number, 8 digits or more

    public static boolean isIllegalMessage(String msg) {
        return !TextUtils.isEmpty(msg) && ILLEGAL_PATTERN.matcher(msg).find();
    }

    public static String filterMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        Matcher matcher = ILLEGAL_PATTERN.matcher(msg);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            StringBuilder mask = new StringBuilder();
            for (int i = 0; i < matcher.group().length(); i++) {
                mask.append('*');
            }
            matcher.appendReplacement(sb, mask.toString());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}

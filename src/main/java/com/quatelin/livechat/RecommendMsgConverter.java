package com.quatelin.livechat;

import android.text.Html;

import java.util.regex.Pattern;

/**
 * A recommend message may come as HTML (tags, entities); the bubble shows it as plain text.
 */
public class RecommendMsgConverter {

    private static final Pattern HTML_PATTERN = Pattern.compile("<[a-zA-Z/][^>]*>|&[a-zA-Z]+;|&#\\d+;");

    public static boolean isConvertible(String msg) {
        return msg != null && HTML_PATTERN.matcher(msg).find();
    }

    public static String convert(String msg) {
        if (!isConvertible(msg)) {
            return msg;
        }
        return Html.fromHtml(msg).toString().trim();
    }
}

/*
 * Stateless static helpers for premium video screens: favourite icon and link styling, cover
 * loading, choosing other videos to show next to the current one, rounded duration text, and spans
 * for highlighted or tagged titles. Each method works only on its arguments and the given views.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PremiumVideoHelper {

    public static void setFavIcon(ImageView favIcon, boolean isFav){
        favIcon.setImageResource(isFav?R.drawable.ic_pv_fav:R.drawable.ic_pv_unfav);
    }

    /**
     * Returns up to maxCount videos other than videoId. With at least maxCount items, it walks
     * forward from just after the current video, wrapping to the start and skipping duplicate ids.
     * For example, items A,B,C,D with current C and maxCount 2 give D,A. With fewer items, it
     * returns every other item in order, and duplicates are kept.
     */
    public static List<LSPremiumVideoInfoItem> filterOtherVideos(String videoId, int maxCount, LSPremiumVideoInfoItem[] items){
        List<LSPremiumVideoInfoItem> list = new ArrayList<>();

        if (items.length >= maxCount) {
            Map<String,LSPremiumVideoInfoItem> map = new HashMap<>();
            List<LSPremiumVideoInfoItem> itemsList = Arrays.asList(items);
            // the list twice over, so the walk can wrap around after the current video
            List<LSPremiumVideoInfoItem> doubledList = new ArrayList<>();
            doubledList.addAll(itemsList);
            doubledList.addAll(itemsList);
            // If videoId is not found, start stays 0. The walk then begins at the second item and
            // reaches the first only after wrapping.
            int start = 0;
            for (int i = 0; i < items.length; i++) {
                if (videoId.equals(items[i].videoId)) {
                    start = i;
                    break;
                }
            }

            int size = doubledList.size();
            for (int i = start + 1; i < size; i++) {
                LSPremiumVideoInfoItem item = doubledList.get(i);
                // The map records ids already picked, so each id is added at most once, even
                // though the doubled list holds every item twice.
                LSPremiumVideoInfoItem existing = map.get(item.videoId);
                if (!videoId.equals(item.videoId) && existing == null && list.size() < maxCount) {
                    list.add(item);
                    map.put(item.videoId, item);
                }
                if (list.size() == maxCount) {
                    break;
                }
            }
        } else {
            for (LSPremiumVideoInfoItem data: items) {
                if (!videoId.equals(data.videoId)) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * span絵柄設置
     * @param context
     * @param ds
     */
    public static void setLinkStyle(Context context, TextPaint ds){
        ds.setColor(ContextCompat.getColor(context, R.color.color_1E9EFB));
        ds.setUnderlineText(true);
    }

    public static String formatCountdown(int timestamp0, int timedeff, int duration){
        // The time left is duration minus the time elapsed since timedeff. For example, duration
        // 7200, timestamp0 1000 and timedeff 400 leave 6600 s, which prints as "110 minutes".
        return formatDuration(duration - (timestamp0 - timedeff));
    }

    public static String formatDuration(long sec) {
        // A negative value is treated as zero, so an expired countdown reads "0 minutes".
        if (sec < 0) {
            sec = 0;
        }
        long hours = sec / 3600;
        long min = (sec % 3600) / 60;
        long rsecs = sec % 60;

        // From two hours on, any leftover minutes or seconds round up to the next hour, so 7201 s
        // gives "3 hours". Below that, partial minutes round up, so 7199 s gives "120 minutes" and
        // 61 s gives "2 minutes".
        if (hours >= 2) {
            if (min > 0 || rsecs > 0) {
                hours++;
            }
            return hours+ " hours";
        } else {
            long minutes = 60 * hours + min;
            if (rsecs > 0) {
                minutes++;
            }
            return minutes + " minutes";
        }
    }

    public static void loadCover(Context context, SimpleDraweeView imageView, String cover) {
        // All four corners get a 4dp radius, and a third of the screen width is passed to the
        // loader as the load size.
        int r = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
        FrescoLoadUtil.loadUrlCenterCrop(context, imageView, cover,
                DisplayUtil.getScreenWidth(context) / 3, R.color.color_D8D8D8,
                r, r, r, r);
    }

    public static void highlightText(Context context, TextView view, String text, String highlightKey) {
        SpannableString spanString = new SpannableString(text);
        // Only the first occurrence is coloured and bolded. highlightKey must occur in text, or
        // start becomes -1 and setSpan rejects the range.
        int start = text.indexOf(highlightKey);
        int end = start + highlightKey.length();
        int color = ContextCompat.getColor(context, R.color.color_ff6600);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spanString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanString);
    }

    public static void setTitleWithTags(Context context, TextView titleText, String title, LSPremiumVideoTypeItem[] typeList){
        StringBuilder builder = new StringBuilder();
        int len = typeList != null ? typeList.length : 0;
        // For a title T and tags A and B, this builds "T  #A #B", with two spaces before the first
        // tag. With no tags, it builds "T" plus one trailing space.
        builder.append(title).append(" ");
        if (len > 0) {
            for (LSPremiumVideoTypeItem t: typeList) {
                builder.append(" ");
                builder.append("#").append(t.typeName);
            }
        }
        String text = builder.toString();
        SpannableString spanString = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.color_383838);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_16sp);
        // The title starts the built text, so this finds it at index 0. Only the title gets the
        // colour, the 16sp size and bold, and the tags keep the TextView's own style.
        int start = text.indexOf(title);
        int end = start + title.length();
        spanString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleText.setText(spanString);
    }
}

/*
 * Static helpers that turn schedule data into display strings and open help pages. They build
 * badge counts, dates and time ranges in a given timezone, and call status lines. The timezone
 * string is passed to TimeUtils.formatTime for formatting and is also inserted into the string
 * resource as a visible label. The two open methods build a URL from the current website host plus
 * a path resource and start WebViewActivity with it.
 */
package com.quatelin.dating.callServices;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.DateUtil;

public class ScheduleTextFormatter {

    public static final int REQUEST_CODE_CALL_SCHEDULE = 2001;

    private ScheduleTextFormatter() {
    }

    private static final String DATE_TIME_FORMAT = "MMM dd, yyyy HH:mm";

    /**
     * Negative totals clamp to 0 and anything above 99 collapses to "99+". Examples: -3 gives "0",
     * 42 gives "42", and 150 gives "99+".
     */
    public static String formatBadgeCount(int total) {
        if (total < 0) {
            total = 0;
        }
        if (total > 99) {
            return "99+";
        } else {
            return total + "";
        }
    }

    public static String getBadgeText(Context context, int total, @StringRes int format) {
        String totalStr = formatBadgeCount(total);
        return context.getString(format, totalStr);
    }

    /**
     * The timezone formats the time and is then passed again so the resource can show it beside
     * the formatted date.
     */
    public static String getScheduledTimeText(Context context, int scheduledTime, String timezone) {
        com.quatelin.baselibs.util.Log.i("info", "scheduledTime: " + scheduledTime);
        String timeStr = TimeUtils.formatTime(DATE_TIME_FORMAT, timezone, scheduledTime);
        com.quatelin.baselibs.util.Log.i("info", "timeStr: " + timeStr);
        String formatStr = context.getString(R.string.scheduled_call_list_time_format,timeStr, timezone);
        com.quatelin.baselibs.util.Log.i("info", "formatStr: " + formatStr);
        return formatStr;
    }

    /**
     * Only HH:mm is shown, so a period that crosses midnight reads like 23:00 to 01:00 with no
     * date.
     */
    public static String getTimePeriodText(Context context, int scheduledTime, int endTime, String timeZone) {
        String timeFormat = "HH:mm";
        String startTimeStr = TimeUtils.formatTime(timeFormat, timeZone, scheduledTime);
        String endTimeStr = TimeUtils.formatTime(timeFormat, timeZone, endTime);
        return context.getString(R.string.schedule_details_date_time_period_format,
                startTimeStr,
                endTimeStr,
                timeZone);
    }

    public static String getScheduledDate(int scheduledTime, String timeZone) {
        return TimeUtils.formatTime("MMM dd, yyyy", timeZone, scheduledTime);
    }

    /**
     * Confirmed maps to "Accepted", Decline to "Declined", and every other status to "Received".
     * addTime is formatted at zero offset, not in the call's timezone.
     */
    public static String getCallStatusText(Context context,
                                           RequestJniLoveCall.CallAuthFlag callStatus,
                                           int addTime) {
        String status;
        switch (callStatus) {
            case Confirmed:
                status = "Accepted";
                break;
            case Decline:
                status = "Declined";
                break;
            default:
                status = "Received";
                break;
        }
        // addTime is formatted at zero offset, so it is shown in a fixed offset rather than the
        // call's timezone.
        String timeStr = TimeUtils.formatTime(DateUtil.FORMAT_MMDDyyyyhhmm_24,
                TimeUtils.getZeroOffset(), addTime);
        return context.getString(R.string.schedule_details_time_accepted_format, status, timeStr);
    }

    /**
     * Without a current website the URL stays empty and nothing opens; otherwise the page path
     * from resources is appended to the site host.
     */
    public static void openHowItWorksCall(Context context) {
        String url = "";
        WebSiteBean webSite = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (webSite != null) {
            url = webSite.getAppSiteHost() + context.getString(R.string.call_center_how_it_work_links);
        }
        if (!TextUtils.isEmpty(url)) {
            String title = context.getString(R.string.call_center_how_it_work_web_title);
            context.startActivity(WebViewActivity.createIntent(context, title, url));
        }
    }

    /**
     * Works the same way as openHowItWorksCall, but uses the call-me link and title resources.
     */
    public static void openHowItWorksCallMe(Context context) {
        String url = "";
        WebSiteBean webSite = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (webSite != null) {
            url = webSite.getAppSiteHost() + context.getString(R.string.call_me_how_it_work_links);
        }
        if (!TextUtils.isEmpty(url)) {
            String title = context.getString(R.string.call_me_how_it_work_web_title);
            context.startActivity(WebViewActivity.createIntent(context, title, url));
        }
    }
}

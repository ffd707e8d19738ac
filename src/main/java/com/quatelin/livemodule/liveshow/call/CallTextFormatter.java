/*
 * Static helpers that build display text for call screens: status and time lines for scheduled
 * calls, weekday lists, hour labels in 24- and 12-hour form, phone numbers, and a check for call
 * privileges. Timestamps are ints; the status lines convert them with TimeUtils.toMillis and
 * DateUtil, while the schedule date and period helpers format them through TimeUtils.formatTime
 * with TimeUtils.getZeroOffset as the offset. Results combine fixed English status words with the
 * module's string resources. The private constructor keeps the class from being instantiated.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.IntRange;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSAnchorPrivItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthFlag;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallStatus;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.DateUtil;

public class CallTextFormatter {

    /**
     * Month abbreviation, day, year, then 12-hour time with an AM/PM marker; used only by
     * getScheduledListTime.
     */
    private static String scheduledDateFormat = "MMM dd, yyyy h:mm aa";
    /**
     * Splits 24-hour values into AM and PM halves and is also shown for hours 0, 12 and 24.
     */
    private static final int HOURS_PER_HALF_DAY = 12;
    private static final int INVALID_HOUR = -1;
    private final static String AM_MARKER = "AM";
    private final static String PM_MARKER = "PM";

    private CallTextFormatter() {

    }

    /**
     * 预约通话-主播接受/拒绝预约时间
     */
    public static String getAuthFlagDescription(Context context,
                                                LSCallMeAuthFlag callStatus,
                                                int actionTime,
                                                int addTime) {
        // Stays "Submitted" only for toBeConfirmed.
        String statusText = "Submitted";
        switch (callStatus) {
            case toBeConfirmed:
                // A toBeConfirmed flag with actionTime 0 or negative shows addTime instead; the
                // other flags use actionTime as given.
                if (actionTime <= 0) {
                    actionTime = addTime;
                }
                break;
            case confirmed:
                statusText = "Accepted";
                break;
            case decline:
                statusText = "Declined";
                break;
            // Any flag not listed above reads "Revoked"; a null callStatus throws
            // NullPointerException at the switch.
            default:
                statusText = "Revoked";
                break;
        }

        String dateStr = DateUtil.getDateStr(TimeUtils.toMillis(actionTime), DateUtil.FORMAT_MMDDyyyyhhmm_24);
        return context.getString(R.string.schedule_details_time_accepted_format, statusText, dateStr);
    }


    /**
     * 日期
     *
     * @param dateOn  0-礼拜天 1-一 2-二……
     * @param strarr  对应统计列表 （0-日 1-一 2-二……）
     */
    public static String getDateOnText(Context context, String[] dateOn, @ArrayRes int strarr) {
        // The array is indexed by weekday number, so entry 0 must be Sunday's text.
        String[] stringArray = context.getResources().getStringArray(strarr);
        StringBuilder dateStr = new StringBuilder("On: ");
        // A null or empty dateOn yields just "On: ".
        int arrCount = dateOn != null ? dateOn.length : 0;
        boolean printedAny = false;
        if (arrCount > 0) {
            for (int ixd = 0; ixd < arrCount; ++ixd) {
                String tmp = dateOn[ixd];
                // -1 marks empty or non-numeric entries, which are skipped; for dateOn
                // {"1","x","3"} the result is "On: " + array[1] + ", " + array[3]. Parsed values
                // must fall within the array's bounds.
                int index = -1;
                if (!TextUtils.isEmpty(tmp)) {
                    try {
                        index = Integer.parseInt(tmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (index > -1) {
                        // The separator is added only before the second and later printed days, so
                        // skipped entries leave no stray comma.
                        if (printedAny) {
                            dateStr.append(", ");
                        }
                        dateStr.append(stringArray[index]);
                        printedAny = true;
                    }
                }
            }
        }

        return dateStr.toString();
    }

    /**
     * 时间 hh - hh
     */
    public static String formatHourRange(int startHour, int endhour) {
        // For example, (9, 13) gives "09:00 AM - 1:00 PM".
        return formatHourShort(startHour) + " - " + formatHourShort(endhour);
    }

    /**
     * 时间 hh:00 (hAM/PM)
     */
    public static String formatHourLabel(@IntRange(from = 0, to = 24) int hour) {
        String dayPeriod = AM_MARKER;
        String hourDis;
        String hourDis12;
        // Both midnight values read as 12 AM: 0 gives "00:00 (12AM)" and 24 gives "24:00 (12AM)".
        if (hour == 0 || hour == 24) {
            hourDis = hour == 0 ? "00" : "24";
            hourDis12 = String.valueOf(HOURS_PER_HALF_DAY);
        } else {
            // Pads only the 24-hour part: 9 gives "09:00 (9AM)".
            if (hour < HOURS_PER_HALF_DAY) {
                hourDis = hour < 10 ? "0" + hour : String.valueOf(hour);
                hourDis12 = String.valueOf(hour);
            } else {
                hourDis = String.valueOf(hour);
                // Noon keeps 12 and later hours subtract 12: 12 gives "12:00 (12PM)", 15 gives
                // "15:00 (3PM)".
                hourDis12 = hour == HOURS_PER_HALF_DAY ? String.valueOf(hour) : String.valueOf(hour - HOURS_PER_HALF_DAY);
                dayPeriod = PM_MARKER;
            }
        }

        String val = hourDis + ":00 (" + hourDis12 + dayPeriod + ")";
        Log.i("info", "hour: " + hour + "---- val: " + val);
        return val;
    }

    /**
     * 12-hour form that, unlike formatHourLabel, zero-pads morning hours: 9 gives "09:00 AM", 15
     * gives "3:00 PM", 12 gives "12:00 PM", and 0 or 24 give "12:00 AM".
     */
    public static String formatHourShort(@IntRange(from = 0, to = 24) int hour) {
        String dayPeriod = AM_MARKER;

        String hourDis12;
        if (hour == 0 || hour == 24) {
            hourDis12 = String.valueOf(HOURS_PER_HALF_DAY);

        } else {
            if (hour < HOURS_PER_HALF_DAY) {
                hourDis12 = hour < 10 ? "0" + hour : String.valueOf(hour);
            } else {
                hourDis12 = hour == HOURS_PER_HALF_DAY ? String.valueOf(hour) : String.valueOf(hour - HOURS_PER_HALF_DAY);
                dayPeriod = PM_MARKER;
            }
        }

        String val = hourDis12 + ":00 " + dayPeriod;
        Log.i("info", "hour: " + hour + "---- val: " + val);
        return val;
    }

    /***
     * 格式化电话号码以供显示
     */
    public static String formatPhoneNumber(LSPhoneItem phoneItem) {
        // phoneItem must be non-null; a mobile gives "+CN phone", a landline adds the area code
        // between them, and any other type, including null, gives an empty string.
        if (phoneItem.phoneType == LSPhoneType.mobile) {
            //+CN phone
            return "+" + phoneItem.phoneCN + " " + phoneItem.phone;

        } else if (phoneItem.phoneType == LSPhoneType.landLine) {
            //+CN phoneAC phone
            return "+" + phoneItem.phoneCN + " " + phoneItem.phoneAC + " " + phoneItem.phone;

        } else {
            //unknown
            return "";

        }
    }


    /***
     * 预约通话状态与时间提示文案
     */
    public static String getScheduledStatusText(Context context, LSScheduledCallStatus callStatus, int actionTime, int addTime){
        //待审核
        //已拒绝
        //已确认
        String statusText = "Received";
        // confirmed and declineAfterConfirmed both show "Accepted"; decline shows "Declined"; all
        // other statuses keep "Received" and always use addTime, unlike getAuthFlagDescription,
        // which falls back only when actionTime is 0 or less.
        switch(callStatus){
            case decline:
                statusText = "Declined";
                break;
            case confirmed:
            case declineAfterConfirmed:
                statusText = "Accepted";
                break;
            default:
                actionTime = addTime;
        }

        String dateStr = DateUtil.getDateStr(TimeUtils.toMillis(actionTime), DateUtil.FORMAT_MMDDyyyyhhmm_24);
        return context.getString(R.string.schedule_details_time_accepted_format, statusText, dateStr);
    }


    /**
     * 预约通话-预约日期
     */
    public static String getScheduledDate(int callTime) {
        // Date only, without the time, formatted with the zero offset.
        return TimeUtils.formatTime("MMM dd, yyyy", TimeUtils.getZeroOffset(), callTime);
    }

    /***
     * 预约期间
     */
    public static String getTimePeriodText(Context context, int startTime, int endTime, String timeZone) {
        // Both ends use the same 12-hour pattern; timeZone is only a label placed into the
        // resource string and does not shift the times.
        String startTimeStr = TimeUtils.formatTime(DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE, TimeUtils.getZeroOffset(), startTime);
        String endTimeStr = TimeUtils.formatTime(DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE, TimeUtils.getZeroOffset(), endTime);
        return context.getString(R.string.schedule_details_date_time_period_format, startTimeStr, endTimeStr, timeZone);
    }


    /**
     * Same as getTimePeriodText but uses the dialog resource, which also takes the caller's
     * dateStr as the fourth argument.
     */
    public static String getTimePeriodDialogText(Context context, int startTime, int endTime, String timeZone, String dateStr) {
        String startTimeStr = TimeUtils.formatTime(DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE, TimeUtils.getZeroOffset(), startTime);
        String endTimeStr = TimeUtils.formatTime(DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE, TimeUtils.getZeroOffset(), endTime);
        return context.getString(R.string.schedule_details_date_time_period_dialog_format, startTimeStr, endTimeStr, timeZone, dateStr);
    }

    /***
     *
     * @param scheduledTime 预约/过期的时间戳
     * @param timeZoneStr 时区
     * @return schedule call list Time文案展示
     */
    public static String getScheduledListTime(Context context, int scheduledTime, String timeZoneStr) {
        // Logs the raw timestamp, the formatted time and the final text on every call.
        Log.i("info", "scheduledTime: " + scheduledTime);
        String timeStr = TimeUtils.formatTime(scheduledDateFormat, TimeUtils.getZeroOffset(), scheduledTime);
        Log.i("info", "timeStr: " + timeStr);
        String formatStr = context.getString(R.string.scheduled_call_list_time_format, timeStr, timeZoneStr);
        Log.i("info", "formatStr: " + formatStr);
        return formatStr;
    }


    /**
     * Returns false when the user item, its anchorInfo or its anchorPriv is null; otherwise true
     * when either the instant or the scheduled privilege is set.
     */
    public static boolean hasCallPrivilege(UserInfoItem anchorUserInfoItem){
        boolean hasPriv = false;
        if(anchorUserInfoItem != null && anchorUserInfoItem.anchorInfo != null
                && anchorUserInfoItem.anchorInfo.anchorPriv != null){
            LSAnchorPrivItem privItem = anchorUserInfoItem.anchorInfo.anchorPriv;
            //"预约通话权限"或者“立即通话权限”其一
            if(privItem.callInstantPriv || privItem.callSchedulePriv){
                hasPriv = true;
            }
        }
        return hasPriv;
    }

}

/*
 * Converts between second and millisecond timestamps and formats or parses them in a schedule time
 * zone given as an offset such as "+08:00". It builds "start - end" texts for one-hour slots. The
 * zone-aware methods all pass through normalizeTimeZoneId and getTimeZoneFromId into createFormat
 * or getCalendar, so an empty zone falls back to GMT. Some helpers instead use DateUtil or the
 * device default zone. Summer time is handled only as a fixed one-hour shift from applySummerTime
 * applied before formatting. The formatters and calendars made here are created per call, so calls
 * share no formatting state.
 */
package com.quatelin.livemodule.liveshow.schedule.util;

import android.text.TextUtils;

import com.quatelin.livemodule.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 专用于schedule的timezone时间处理
 */
public class TimeUtils {

    public static final int MINUTE_SECONDS = 60;
    public static final int HOUR_SECONDS = 60 * MINUTE_SECONDS;
    public static final int DAY_SECONDS = 24 * HOUR_SECONDS;
    /**
     * 86400 / 4 = 21600 seconds.
     */
    public static final int SIX_HOURS_SECONDS = DAY_SECONDS / 4;

    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MMM_DD_HH_MM = "MMM dd, HH:mm";
    public static final String FORMAT_MMM_DD_YYYY = "MMM dd, yyyy";
    public static final String FORMAT_MMM_DD_YYYY_HH = "MMM dd, yyyy HH:00";
    public static final String FORMAT_MMM_DD_YYYY_HH_MM = "MMM dd, yyyy HH:mm";
    public static final String FORMAT_MMM_DD = "MMM dd";
    public static final String FORMAT_DATE_HOUR = "yyyy-MM-dd HH:00:00";
    public static final String FORMAT_DATE_START = "yyyy-MM-dd 00:00:00";
    public static final String FORMAT_HOUR = "HH:00";
    /**
     * Same pattern as FORMAT_MMM_DD_HH_MM under another name.
     */
    public static final String FORMAT_MMM_DD_TIME = FORMAT_MMM_DD_HH_MM;
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    public static final String GMT_ZONE_ID = "GMT";

    private TimeUtils() {
    }

    /**
     * 秒级时间戳 -> 毫秒级时间戳
     */
    public static long toMillis(int timeStamp) {
        // The cast to long comes before multiplying, so a value like 1,700,000,000 seconds does
        // not overflow int when scaled to milliseconds.
        return (long) timeStamp * 1000;
    }

    /**
     * 毫秒级时间戳 -> 秒级时间戳
     */
    public static int toSeconds(long timeStamp) {
        // Integer division drops the sub-second part, so 1999 ms gives 1 s.
        return (int) (timeStamp / 1000);
    }

    /**
     * 规范 GMT 时区 id（如 "+08:00" -> "GMT+08:00"）
     */
    private static String normalizeTimeZoneId(String timeZone) {
        // A null or empty zone becomes "GMT", and ids already starting with "GMT" are kept, while
        // "+08:00" becomes "GMT+08:00". TimeZone.getTimeZone returns GMT for ids it cannot parse,
        // so getID yields either the canonical id or "GMT".
        String timeZoneId = TextUtils.isEmpty(timeZone) ? GMT_ZONE_ID :
                (timeZone.startsWith(GMT_ZONE_ID) ? timeZone : GMT_ZONE_ID + timeZone);
        return TimeZone.getTimeZone(timeZoneId).getID();
    }

    /**
     * 根据时区id 获取对应的timezone
     */
    public static TimeZone getTimeZoneFromId(String timeZone) {
        return TimeZone.getTimeZone(normalizeTimeZoneId(timeZone));
    }

    /**
     * 创建指定时区的 SimpleDateFormat
     */
    private static SimpleDateFormat createFormat(String formatText, String timeZone) {
        // Locale.ENGLISH keeps MMM month names in English whatever the device language is.
        SimpleDateFormat df = new SimpleDateFormat(formatText, Locale.ENGLISH);
        df.setTimeZone(getTimeZoneFromId(timeZone));
        return df;
    }

    /**
     * 获取指定时区的 Calendar
     */
    private static Calendar getCalendar(long timeMillis, TimeZone timeZone) {
        // The calendar starts in the default zone; after setTimeZone, fields such as year and hour
        // are read in the given zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /**
     * 返回 +00:00
     *
     * @return 时区偏移
     */
    public static String getZeroOffset() {
        return "+00:00";
    }

    /**
     * 拼接 "startTime - endTime" 格式
     */
    public static String joinRange(String start, String end) {
        return start + " - " + end;
    }

    /**
     * 返回指定时间在指定时区下的年份
     *
     * @return 年份
     */
    public static int getYear(long timeMillis, TimeZone timeZone) {
        return getCalendar(timeMillis, timeZone).get(Calendar.YEAR);
    }

    /**
     * 按指定格式和时区转成 millis 时间
     *
     * @return 毫秒时间戳，解析失败返回0
     */
    public static long parseTimeMillis(String formatText, String timeStamp, String timeZone) {
        SimpleDateFormat df = createFormat(formatText, timeZone);
        // Any exception, including a text that does not match the pattern, returns 0. That is also
        // the value for the epoch itself.
        try {
            Date date = df.parse(timeStamp);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将时间按指定时区的本地时间格式化后，再按 +00:00 解析成毫秒时间戳
     *
     * @return 时间戳
     */
    public static long toZoneLocalMillis(long utcTime, String timeZone) {
        // The zone's wall-clock text is reparsed as if it were UTC, so the result is the UTC time
        // plus the zone offset. For example, 00:00 UTC with "+08:00" formats as 08:00:00 and comes
        // back 8 hours later. Milliseconds are dropped by toSeconds.
        return parseTimeMillis(FORMAT_DATE_TIME, formatTime(FORMAT_DATE_TIME, timeZone, toSeconds(utcTime)), getZeroOffset());
    }

    /**
     * 获取1小时时间段（如 "MMM dd, HH:mm - HH:mm"）
     *
     * @return 格式
     */
    public static String getHourRangeText(int beginTime) {
        // The range end is exactly 3600 seconds after the start.
        return getTimeRangeText(beginTime, beginTime + HOUR_SECONDS);
    }

    /**
     * 获取时间段说明文本
     *
     * @return 格式
     */
    public static String getTimeRangeText(int beginTime, int endTime) {
        long beginTimeMillis = toMillis(beginTime);
        // No zone is passed here. The begin text comes from DateUtil, while the end's hour and
        // minute are read from DateUtil and zero-padded by hand, so 9:05 becomes "09:05".
        String dateTextBegin = DateUtil.getDateStr(beginTimeMillis, DateUtil.FORMAT_MMMDDhhmm_24);

        Date dataEnd = new Date(toMillis(endTime));
        int hour = DateUtil.getCurHour(dataEnd);
        int min = DateUtil.getCurMin(dataEnd);
        String hourEnd = hour < 10 ? ("0" + hour) : String.valueOf(hour);
        String minuteEnd = min < 10 ? ("0" + min) : String.valueOf(min);

        return dateTextBegin + " - " + hourEnd + ":" + minuteEnd;
    }

    /**
     * 格式化1小时数据，返回时间段字符串
     *
     * @return 格式
     */
    public static String formatTimeRangeFromStart(String formatText, boolean isSummerTime, String timeZone, int startTime) {
        // The range covers one hour from the start, with the summer-time shift applied to both
        // ends.
        return formatSummerTimeRange(formatText, isSummerTime, timeZone, startTime, startTime + HOUR_SECONDS);
    }

    /**
     * 根据夏令时处理时间段的格式化显示
     *
     * @return 格式
     */
    public static String formatSummerTimeRange(String formatText, boolean isSummerTimeOn, String timeZone, int startTime, int endTime) {
        // Both ends are shifted the same way, so a one-hour slot stays one hour long. The start
        // uses the caller's pattern, while the end always uses HH:mm.
        int startTimeNew = applySummerTime(isSummerTimeOn, startTime);
        int endTimeNew = applySummerTime(isSummerTimeOn, endTime);

        String startText = formatTime(formatText, timeZone, startTimeNew);
        String endText = formatTime(FORMAT_HOUR_MINUTE, timeZone, endTimeNew);

        return joinRange(startText, endText);
    }

    /**
     * 返回时间段文本（如 "MMM dd, HH:mm - HH:mm"）
     *
     * @return 格式
     */
    public static String formatDateTimeRange(String timeZone, int startTime, int endTime) {
        // A second formatter is built for the end because the end shows only HH:mm.
        SimpleDateFormat format = createFormat(FORMAT_MMM_DD_HH_MM, timeZone);
        String startText = format.format(toMillis(startTime));
        format = createFormat(FORMAT_HOUR_MINUTE, timeZone);
        String endText = format.format(toMillis(endTime));
        return joinRange(startText, endText);
    }

    /**
     * 格式化时间（秒级时间戳 -> 指定格式文本）
     *
     * @return 格式
     */
    public static String formatTime(String formatText, String timeZone, int timeStamp) {
        SimpleDateFormat format = createFormat(formatText, timeZone);
        return format.format(toMillis(timeStamp));
    }

    /**
     * 按夏令时调整后格式化时间（秒级时间戳 -> 指定格式文本）
     *
     * @return 格式
     */
    public static String formatTime(String formatText, boolean isSummerTime, String timeZone, int timeStamp) {
        // The summer-time shift is applied first, then the result is formatted in the given zone.
        return formatTime(formatText, timeZone, applySummerTime(isSummerTime, timeStamp));
    }

    /**
     * 按手机本地时区格式化时间（如 "MMM dd, HH:mm"）
     *
     * @return 格式
     */
    public static String formatLocalTime(int timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_MMM_DD_HH_MM, Locale.ENGLISH);
        // Uses the device zone rather than a schedule zone, so the same timestamp can read
        // differently from the zone-aware formatters.
        format.setTimeZone(TimeZone.getDefault());
        return format.format(toMillis(timeStamp));
    }

    /**
     * 1. 向下取整到整点
     *
     * @return 整点时间戳
     */
    public static long floorToHour(long timeMillis, TimeZone timeZone) {
        // Minutes and seconds are cleared in the given zone. In a "+05:30" zone, 10:47 local
        // floors to 10:00 local, which is not a whole UTC hour.
        Calendar calendar = getCalendar(timeMillis, timeZone);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 2. 时间增加N天
     *
     * @return 增加n天后的时间戳
     */
    public static long addDays(long time, int offset, TimeZone timezone) {
        Calendar calendar = getCalendar(time, timezone);
        // Calendar days are added in the zone, so the local clock time is kept; a negative offset
        // moves backwards.
        calendar.add(Calendar.DATE, offset);
        return calendar.getTimeInMillis();
    }

    /**
     * 3. 获取日期
     *
     * @return 返回时间日期
     */
    public static int getDayOfMonth(long time, TimeZone timezone) {
        // Days of the month are 1-based.
        return getCalendar(time, timezone).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 3. 获取日期零点
     *
     * @return 返回时间日期
     */
    public static long getDayStart(long time, TimeZone timezone) {
        // Returns local midnight of the same day in the given zone.
        Calendar calendar = getCalendar(time, timezone);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 6. 时间增加一小时
     *
     * @return 返回时间日期
     */
    public static long addOneHour(long time) {
        // A fixed 3,600,000 ms is added, with no zone or calendar involved.
        return time + HOUR_SECONDS * 1000;
    }

    /**
     * 7. 时间减少一小时
     *
     * @return 返回时间日期
     */
    public static long subtractOneHour(long time) {
        return time - HOUR_SECONDS * 1000;
    }

    /**
     * 获取下一小时时间
     *
     * @return 下一小时时间
     */
    public static String getNextHourLabel(long time) {
        // The hour is added with the device-zone calendar, and identity returns the text
        // unchanged.
        String fresult = DateUtil.getDateStr(addHours(time, 1), FORMAT_HOUR_MINUTE);
        return identity(fresult);
    }

    /**
     * 8. 时间增加N个小时
     */
    public static long addHours(long time, int hours) {
        // Uses the default zone; addHoursInZone is the variant that takes a zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回指定时区下时间增加N小时的结果
     */
    public static long addHoursInZone(long time, int hours, TimeZone timeZone) {
        Calendar calendar = getCalendar(time, timeZone);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTimeInMillis();
    }

    /**
     * 9.获取时间显示
     *
     * @return 格式
     */
    public static String getTimeSlotText(long time) {
        // Produces "MMM dd, yyyy HH:mm - HH:mm" for the given time and one hour later.
        String title = DateUtil.getDateStr(time, FORMAT_MMM_DD_YYYY_HH_MM);
        return joinRange(title, getNextHourLabel(time));
    }

    /**
     * 时间区间格式化
     *
     * @return 格式
     */
    public static String formatSlotRange(String formatText, int time1, int time2) {
        // The start uses the caller's pattern, and the end shows only HH:mm.
        String start = DateUtil.getDateStr(toMillis(time1), formatText);
        String end = DateUtil.getDateStr(toMillis(time2), FORMAT_HOUR_MINUTE);
        return joinRange(start, identity(end));
    }

    /**
     * 10. 月份
     *
     * @return 月份（从0开始）
     */
    public static int getMonth(long time, TimeZone timezone) {
        // Months are 0-based, so January is 0.
        return getCalendar(time, timezone).get(Calendar.MONTH);
    }

    /**
     * 11. 获取小时
     *
     * @return 小时
     */
    public static int getHourOfDay(long time, TimeZone timezone) {
        return getCalendar(time, timezone).get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 12.指定时区下获取下一小时的整点文本（HH:00）
     *
     * @return 时间文本
     */
    public static String getNextHourLabelInZone(String timeZoneId, long startTimeMillis) {
        // The zone is resolved here for the calendar step, and formatTime resolves it again from
        // the raw id.
        TimeZone timeZone = getTimeZoneFromId(timeZoneId);
        long nextHourMillis = addHoursInZone(startTimeMillis, 1, timeZone);
        int nextHourSec = toSeconds(nextHourMillis);
        return identity(formatTime(FORMAT_HOUR, timeZoneId, nextHourSec));
    }

    /**
     * 判断夏令时开启之后调整时间，得到一个正确的时间
     *
     * @return 时间戳
     */
    public static int applySummerTime(boolean isSummerTimeOn, int timestamp) {
        // When the flag is on, 3600 seconds are added, so 7200 becomes 10800; otherwise the
        // timestamp is unchanged.
        return isSummerTimeOn ? timestamp + HOUR_SECONDS : timestamp;
    }

    /**
     * 返回当前时间是否在两个时间戳区间里
     *
     * @return true/false
     */
    public static boolean isInRange(int start, int end, int timestamp) {
        // The range is half-open: with start 0 and end 3600, 0 is inside and 3600 is not.
        return timestamp >= start && timestamp < end;
    }

    /**
     * Returns its argument unchanged.
     */
    private static String identity(String o) {
        return o;
    }
}

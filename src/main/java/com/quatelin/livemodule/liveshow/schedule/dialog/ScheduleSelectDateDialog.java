/*
 * Builds a 13-day date picker for one time zone, in which each day entry carries that day's
 * selectable hours. setData converts the given Unix seconds to milliseconds and shifts the base
 * one hour later when the following day falls inside the zone's summer-time range. It then builds
 * one ScheduleTimeInfo per day through getCurDateHours, which steps hour by hour in the zone.
 * Outside summer time, getCurDateHours calls filterSummerTimeList to drop entries that share the
 * wall-clock hour of the summer-time start. The first day is reported through the subclass's
 * onValueSelect before the labels reach the adapter.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.liveshow.schedule.model.ScheduleTimeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public abstract class ScheduleSelectDateDialog extends ScheduleSelectInputDialog<ScheduleTimeInfo> {
    public ScheduleSelectDateDialog(Context context) {
        super(context);
    }

    /**
     * Left empty because data arrives through setData instead.
     */
    @Override
    public void loadData() {
    }

    private void logInfo(String message){
        Log.i("info", "-----ScheduleSelectDateDialog------" + message);
    }

    /**
     * 过滤夏令时重复返回的时间段
     */
    private List<Long> filterSummerTimeList(List<Long> curListDate, LSTimeZoneItem zoneItem){
        int cutTimeStart = zoneItem.summerTimeStart;
        // A summerTimeStart of zero or less skips filtering and returns the list unchanged.
        if(cutTimeStart > 0){
            // Both sides of the later comparison are formatted to hour precision in the zone, so
            // entries match by wall-clock hour label rather than by exact instant.
            String curStartHour = TimeUtils.formatTime("yyyy-MM-dd HH:00:00", zoneItem.zoneValue, cutTimeStart);
            logInfo("filterSummerTimeList------- startHour ------- " + curStartHour);
            Iterator<Long> iterator = curListDate.iterator();
            while (iterator.hasNext()){
                long date = iterator.next();
                int dateTime = TimeUtils.toSeconds(date);
                if(TimeUtils.isInRange(zoneItem.summerTimeStart, zoneItem.summerTimeEnd, dateTime)){
                    String curHour = TimeUtils.formatTime("yyyy-MM-dd HH:00:00", zoneItem.zoneValue, TimeUtils.toSeconds(date));
                    if(curHour.equals(curStartHour)){
                        logInfo("filterSummerTimeList------- curHour remove------- " + curHour);
                        // Iterator.remove lets the list shrink while it is being walked; the
                        // caller's list is changed in place and also returned.
                        iterator.remove();
                    }
                }
            }
        }

        return curListDate;
    }

    /**
     * 返回当前date的所有时间
     */
    private List<Long> getCurDateHours(boolean isDayInSummerTime,boolean isFirstDay, long date, LSTimeZoneItem zoneItem){
        List<Long> listDate = new ArrayList<>();
        TimeZone curZone = TimeUtils.getTimeZoneFromId(zoneItem.zoneValue);
        // 第一天从当前小时至23:00,之后默认从00:00到23:00
        int remainHour = 24;
        long lastDate;
        if(isFirstDay){
            int curHour = TimeUtils.getHourOfDay(date, curZone);
            logInfo("------getCurDateHours-------curHour: " + curHour);
            // With curHour 15, remainHour is 9, giving entries 15:00 through 23:00.
            remainHour = 24 - curHour;
            // Flooring drops minutes and seconds so the first entry lands on the hour.
            lastDate = TimeUtils.floorToHour(date, curZone);
            logInfo("------getCurDateHours-------lastDate: " + lastDate);
        }else{
            lastDate = TimeUtils.getDayStart(date, curZone);
        }

        for (int i = 0; i < remainHour; i++) {
            if (i == 0) {
                listDate.add(lastDate);
                continue;
            }
            // Each entry is one zone-aware hour after the previous entry, so stepping continues
            // from lastDate rather than from the day start.
            long curDate = TimeUtils.addHoursInZone(lastDate, 1, curZone);
            listDate.add(curDate);
            lastDate = curDate;
        }
        if(!isDayInSummerTime){
            //过滤夏令时出现2次的时间段（如：欧洲 2:00 ~ 3:00会出现2次）
            listDate = filterSummerTimeList(listDate, zoneItem);
        }

        return listDate;
    }

    /**
     * 列出之后13天的日期，并默认选中第一天
     */
    public void setData(LSTimeZoneItem zoneItem, int unixTime){
        logInfo("-------------setData----------start--------------");
        mDataList.clear();

        List<String> listData = new ArrayList<>();
        // unixTime is in seconds; TimeUtils converts between seconds and milliseconds throughout.
        long dateTime = TimeUtils.toMillis(unixTime);
        TimeZone curZon =TimeUtils.getTimeZoneFromId(zoneItem.zoneValue);
        long tempDate = TimeUtils.addDays(dateTime, 1, curZon);
        boolean isDayInSummerTime = false;
        // Only the day after unixTime is checked. That single result decides both the one-hour
        // shift and whether filtering is skipped, for all 13 days.
        if(TimeUtils.isInRange(zoneItem.summerTimeStart, zoneItem.summerTimeEnd, TimeUtils.toSeconds(tempDate))){
            isDayInSummerTime = true;
            logInfo("------setData-------isDaylightTime--------------");
            dateTime = TimeUtils.addOneHour(dateTime);
        }
        // Days are offset 1 to 13 from the base, so the list starts the day after the base time.
        for (int i = 1; i <= 13; i++) {
            ScheduleTimeInfo info = new ScheduleTimeInfo();
            info.zoneItem = zoneItem;
            info.isFirstDay = i == 1;// 当前第一天
            long nextDate = TimeUtils.addDays(dateTime, i, curZon);
            logInfo("------setData-------nextDate: " + nextDate);
            info.date = nextDate;
            info.hourList = getCurDateHours(isDayInSummerTime, info.isFirstDay, nextDate, zoneItem);
            mDataList.add(info);
            String showText = TimeUtils.formatTime("MMM dd, yyyy", zoneItem.zoneValue, TimeUtils.toSeconds(nextDate));
            listData.add(showText);
            if (i == 1) {
                // The first day is reported as selected at once, before the adapter is filled.
                onValueSelect(0, showText, info);
            }
        }

        // Labels are added in the same order as mDataList, so a tapped position maps to its
        // ScheduleTimeInfo.
        mAdapter.setData(listData);
        logInfo("-------------setData----------end--------------");
    }

}

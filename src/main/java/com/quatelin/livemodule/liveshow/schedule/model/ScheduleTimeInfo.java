package com.quatelin.livemodule.liveshow.schedule.model;

import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import java.util.List;

/**
 * schedule的timezone和time value
 */
public class ScheduleTimeInfo {

    /**
     * No unit, ordering or range is enforced on date or hourList here.
     */
    public long date;
    public LSTimeZoneItem zoneItem;
    public List<Long> hourList;
    public boolean summerTime;		//夏令时
    public boolean isFirstDay;		//是否列表的第一天
}

package com.quatelin.livemodule.liveshow.schedule.model;

import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import java.util.List;

/**
 * schedule的timezone和time value
 */
public class ScheduleTimeInfo {

    /**
     * No unit, ordering or range is enforced on startTime or times here.
     */
    public long startTime;
    public LSTimeZoneItem timeZone;
    public List<Long> times;
    public boolean summerTime;		//夏令时
}

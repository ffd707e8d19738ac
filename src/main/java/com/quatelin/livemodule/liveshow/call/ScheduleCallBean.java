/*
 * Serializable holder for a scheduled call's reference number and its display date and time,
 * passed between call screens in intent extras; each setter returns this so the calls can be
 * chained.
 */
package com.quatelin.livemodule.liveshow.call;

import java.io.Serializable;

public class ScheduleCallBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable when the class changes.
     */
    private static final long serialVersionUID = 4086683914687732756L;

    String refNo;
    String scheduleDate;
    String scheduleTime;

    public ScheduleCallBean setRefNo(String refNo){
        this.refNo = refNo;
        return this;
    }

    public ScheduleCallBean setScheduleDate(String scheduleDate){
        this.scheduleDate = scheduleDate;
        return this;
    }

    public ScheduleCallBean setScheduleTime(String scheduleTime){
        this.scheduleTime = scheduleTime;
        return this;
    }

}

/*
 * Carries the fields of one schedule-invite message as a serializable value. The handle type is
 * held as a ScheduleHandleType but crosses to and from an int by its ordinal. getInttype returns
 * that ordinal, and the full constructor maps an int back, falling back to Pending when it is out
 * of range. The no-arg constructor sets every string to empty, every number to zero and the type
 * to Pending, so no field starts null.
 */
package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.io.Serializable;

public class LCScheduleInviteMsgItem implements Serializable  {

    private static final long serialVersionUID = -7292173717388991648L;
    public String scheduleId;
    public LiveChatClient.ScheduleHandleType type;
    public String timeZone;
    public int timeZoneValue;
    public int duration;//原始的邀请时长
    public int adjustDuration;//调整后的时长
    public int startTime;
    public String timePeriod;
    public String inviteId;
    public int actionGmtTime;

    public LCScheduleInviteMsgItem(){
        scheduleId = "";
        type = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending;
        timeZone = "";
        timeZoneValue = 0;
        duration = 0;
        adjustDuration = 0;
        startTime = 0;
        timePeriod = "";
        inviteId = "";
        actionGmtTime = 0;
    }

    /**
     * The result follows the declaration order of ScheduleHandleType, so reordering that enum
     * changes it. A null in the public type field makes this throw NullPointerException.
     */
    public int getInttype(){
        return type.ordinal();
    }

    /**
     * Builds a one-line text of all fields, printing a null string field as null.
     */
    public String toString(){
        return "LCScheduleInviteMsgItem[" +
                "scheduleId:" + scheduleId +
                " type:" + type +
                " timeZone:" + timeZone +
                " timeZoneValue:" + timeZoneValue +
                " duration:" + duration +
                " adjustDuration:" + adjustDuration +
                " startTime:" + startTime +
                " timePeriod:" + timePeriod +
                " inviteId:" + inviteId +
                " actionGmtTime:" + actionGmtTime +
        "]";
    }

    public LCScheduleInviteMsgItem(String scheduleId, int type, String timeZone, int timeZoneValue, int duration,
                               int adjustDuration, int startTime, String timePeriod, String inviteId, int actionGmtTime){
        this.scheduleId = scheduleId;
        // Any int below zero or at least values().length falls back to Pending, so -1 always
        // becomes Pending.
        if(type >= 0 && type < LiveChatClient.ScheduleHandleType.values().length)
        {
            this.type = LiveChatClient.ScheduleHandleType.values()[type];
        }else{
            this.type = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending;
        }
        this.timeZone = timeZone;
        this.timeZoneValue = timeZoneValue;
        this.duration = duration;
        this.adjustDuration = adjustDuration;
        this.startTime = startTime;
        this.timePeriod = timePeriod;
        this.inviteId = inviteId;
        this.actionGmtTime = actionGmtTime;
    }
}

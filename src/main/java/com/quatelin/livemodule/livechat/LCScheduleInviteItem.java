/*
 * Holds one schedule invite's state for display: handle status, requested and adjusted duration,
 * start time, time zone, and flags for loading and showing details. The constructor seeds
 * adjustDuration from duration and actionGmtTime from sendTime, so each pair starts equal.
 * updateByAccept or updateByDecline then records the outcome and its time and clears isLoading.
 */
package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.io.Serializable;

public class LCScheduleInviteItem implements Serializable {

    private static final long serialVersionUID = 2476138243161170330L;

    public String scheduleInviteId = "";

    public boolean isLoading = false;

    public boolean isShowDetail = false;

    public LiveChatClient.ScheduleHandleType scheduleHandleType;

    public int duration=0;
    public int adjustDuration=0;
    public int startTime =0;
    public String timePeriod="";
    public int sendTime=0;
    public int actionGmtTime=0;
    public String timeZome="";
    public int timeZoneValue=0;

    public LCScheduleInviteItem(String scheduleInviteId, LiveChatClient.ScheduleHandleType scheduleHandleType, int duration,
                                int startTime, String timePeriod, int sendTime, String timeZome, int timeZoneValue){
        this.scheduleInviteId = scheduleInviteId;
        this.scheduleHandleType = scheduleHandleType;
        this.duration = duration;
        // Until an accept brings a new length, adjusted equals requested; a duration of 30 gives
        // adjustDuration 30.
        this.adjustDuration = duration;
        this.startTime = startTime;
        this.timePeriod = timePeriod;
        this.sendTime = sendTime;
        // The last action time starts as the send time.
        this.actionGmtTime = sendTime;
        this.timeZome = timeZome;
        this.timeZoneValue = timeZoneValue;
    }

    public void updateByAccept(int adjustDuration, int actionGmtTime){
        this.scheduleHandleType = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Confirmed;
        this.adjustDuration = adjustDuration;
        this.actionGmtTime = actionGmtTime;
        // Clears a loading state a caller may have set while the request was pending.
        isLoading = false;
    }

    /**
     * adjustDuration is left as it was, so a declined invite keeps its last duration.
     */
    public void updateByDecline(int actionGmtTime){
        this.scheduleHandleType = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Declined;
        this.actionGmtTime = actionGmtTime;
        isLoading = false;
    }
}

/*
 * Holds the schedule id, daylight-saving flag and the start and send times of a schedule invite
 * being sent, with a toString for logging.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 邀请发送Schedule item
 *
 */
public class LSSendScheduleInviteItem {
	public String scheduleId;
	public boolean isSummerTime;
	public int startTime;
	public int sendTime;
	
	public LSSendScheduleInviteItem(){
		
	}
	
	public String toString(){
		return "LSSendScheduleInviteItem[scheduleId:"+scheduleId+
				" isSummerTime:"+isSummerTime+
				" startTime:"+startTime+
				" sendTime:"+sendTime+
				"]";
	}
	
    /**
     * Copies the four arguments unchanged, with no check or conversion.
     */
    public LSSendScheduleInviteItem(
			         String scheduleId
			        ,boolean isSummerTime
			        ,int startTime
			        ,int sendTime
    ){
		this.scheduleId = scheduleId;
		this.isSummerTime = isSummerTime;
		this.startTime = startTime;
		this.sendTime = sendTime;
	}	
}

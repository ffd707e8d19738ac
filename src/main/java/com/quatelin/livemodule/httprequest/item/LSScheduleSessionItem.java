/*
 * Holds one schedule session record, with its times, time zone, city code, send flag and invite
 * handling status, and can be serialized. The constructor that takes ints turns the two enum codes
 * into constants by their position in the enum. A code outside the enum's range falls back to a
 * fixed constant instead of throwing.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

/**
 * schedule数据Item
 *
 */
public class LSScheduleSessionItem implements Serializable{
	/**
	 * Fixed version id for serialization; changing it stops older serialized instances from being
	 * read back into this class.
	 */
	private static final long serialVersionUID = -5747496070534409618L;
	public String scheduleId;
	public LSScheduleSendFlagType sendFlag;
	public boolean isSummerTime;
	public int startTime;
	public int endTime;
	public int sendTime;
	public int statusUpdateTime;
	public String zoneValue;
	public String cityCode;
	public int duration;
	public LSScheduleInviteHandleStatus status;
	
	/**
	 * Leaves every field at its default: strings and enums null, numbers 0, booleans false.
	 */
	public LSScheduleSessionItem(){
		
	}
	
	public String toString(){
		return "LSScheduleSessionItem[scheduleId:"+scheduleId+
				" sendFlag:"+sendFlag+
				" isSummerTime:"+isSummerTime+
				" startTime:"+startTime+
				" endTime:"+endTime+
				" sendTime:"+sendTime+
				" statusUpdateTime:"+statusUpdateTime+
				" zoneValue:"+zoneValue+
				" cityCode:"+cityCode+
				" duration:"+duration+
				" status:"+status+
				"]";
	}
	
    public LSScheduleSessionItem(
         String scheduleId
        ,int sendFlag                    		 
        ,boolean isSummerTime                    		 
        ,int startTime
        ,int endTime
        ,int sendTime
        ,int statusUpdateTime
        ,String zoneValue
        ,String cityCode
        ,int duration
        ,int status
    ){
		this.scheduleId = scheduleId;
		// The int is used as an ordinal: code i selects the i-th declared constant, so reordering
		// or inserting LSScheduleSendFlagType constants changes which flag existing codes map to.
		if(sendFlag>=0 && sendFlag<LSScheduleSendFlagType.values().length){
			this.sendFlag = LSScheduleSendFlagType.values()[sendFlag];
		}else{
			
			// A negative code, or one equal to or above the constant count, maps to All.
			this.sendFlag = LSScheduleSendFlagType.All;
		}
		this.isSummerTime = isSummerTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.sendTime = sendTime;
		this.statusUpdateTime = statusUpdateTime;
		this.zoneValue = zoneValue;
		this.cityCode = cityCode;		
		this.duration = duration;
		// Same ordinal lookup as sendFlag; an out-of-range code such as -1 becomes Unknow.
		if(status>=0 && status<LSScheduleInviteHandleStatus.values().length){
			this.status = LSScheduleInviteHandleStatus.values()[status];
		}else{		
			this.status = LSScheduleInviteHandleStatus.Unknow;
		}
	}	
}

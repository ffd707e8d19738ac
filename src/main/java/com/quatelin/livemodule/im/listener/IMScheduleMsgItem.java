/*
 * Holds one schedule update notice as public, mutable, Serializable fields that start with
 * non-null defaults. The full constructor turns raw integer codes for status and send flag into
 * enum constants by their ordinal. It falls back to Pending and All when a code is out of range.
 * The getInt methods turn those constants back into ordinals, so an in-range code round-trips
 * unchanged. toString prints every field on one line for logging.
 */
package com.quatelin.livemodule.im.listener;

import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.io.Serializable;

/**
 * 约会计划更新通知信息对象
 * 
 */
public class IMScheduleMsgItem implements Serializable{

	private static final long serialVersionUID = -2781675685594191161L;

	public String scheduleId = "";// 定时器ID
	public LiveChatClient.ScheduleHandleType status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending;// 定时器状态

	public LSScheduleSendFlagType sendFlag = LSScheduleSendFlagType.All;//LSScheduleSendFlagType	通知类型标记
	public int duration = 0;// Int	约会时长 约会时长:分钟
	public int origintDuration = 0;// Int	约会原始时长:分钟
	public String period = "";// String	响铃间隔:秒
	public int startTime = 0;// Int	开始响铃时间
	public int actionGmtTime = 0;// Int	系统处理时间
	public int sendTime = 0;//	Int	定时邀请发起时间
	
	public String nickName = "";// String	男方昵称
	public String fromId = "";// String	男方ID
	public String toNickName = "";// String	女方昵称	

	/**
	 * Leaves the field defaults in place: empty strings, zeros, Pending status and the All send
	 * flag.
	 */
	public IMScheduleMsgItem() {
	}
	
	/**
	 * Returns the ordinal, the reverse of the index lookup in the full constructor. A code of 1
	 * passed in comes back as 1. An out-of-range code comes back as the ordinal of All.
	 */
	public int getIntSendFlag(){
		return sendFlag.ordinal();
	}
	
	/**
	 * Reverse of the status lookup. An out-of-range code given to the constructor comes back here
	 * as the ordinal of Pending.
	 */
	public int getIntStatus(){
		return status.ordinal();
	}

	@Override
	public String toString() {
		return "IMScheduleMsgItem[" +
				"scheduleId:"+scheduleId+
				" status:"+status+
				" sendFlag:"+sendFlag+
				" duration:"+duration+
				" origintDuration:"+origintDuration+
				" period:"+period+
				" startTime:"+startTime+
				" actionGmtTime:"+actionGmtTime+
				" sendTime:"+sendTime+
				" nickName:"+nickName+ 
				" fromId:"+fromId+ 
				" toNickName:"+toNickName+
				"]";
	}

	public IMScheduleMsgItem(String scheduleId, int status, int sendFlag,
			int duration, int origintDuration, String period, int startTime,
			int actionGmtTime, int sendTime, String nickName,
			String fromId, String toNickName) {
		super();
		this.scheduleId = scheduleId;
		// The range check keeps values() indexing from throwing ArrayIndexOutOfBoundsException. A
		// code such as -1, or one equal to values().length, yields Pending instead.
		if (status >= 0
				&& status < LiveChatClient.ScheduleHandleType
						.values().length) {
			this.status = LiveChatClient.ScheduleHandleType
					.values()[status];
		} else {
			this.status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending;
		}
		// Same guard as for status. An unknown flag code becomes All rather than throwing.
		if (sendFlag >= 0
				&& sendFlag < LSScheduleSendFlagType
						.values().length) {
			this.sendFlag = LSScheduleSendFlagType
					.values()[sendFlag];
		} else {
			this.sendFlag = LSScheduleSendFlagType.All;
		}
		this.duration = duration;
		this.origintDuration = origintDuration;
		// The string arguments are stored as passed, so a null argument replaces the empty-string
		// default with null.
		this.period = period;
		this.startTime = startTime;
		this.actionGmtTime = actionGmtTime;
		this.sendTime = sendTime;
		this.nickName = nickName;
		this.fromId = fromId;
		this.toNickName = toNickName;
	}

}

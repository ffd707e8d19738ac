/*
 * Serializable state of a schedule invite and its accept or decline outcome. The full constructor
 * seeds origintDuration and duration from the same value and sets actionGmtTime to sendTime.
 * updateByAccept and updateByDecline later overwrite status and action time, and clear isLoading.
 * On accept, duration is overwritten as well.
 */
package com.quatelin.livemodule.im.listener;

import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.io.Serializable;

/**
 * 邀请接受与邀请拒绝通知响应Item
 */
public class IMScheduleInviteContent implements Serializable{
	private static final long serialVersionUID = -6856146499951926183L;

	/**< 请求ID */
	public String scheduleId;
	public LiveChatClient.ScheduleHandleType status; //邀请拒绝通知响应 ScheduleHandleType_Confirmed--邀请已经被接受  ScheduleHandleType_Declined--邀请已经被拒绝
	public int origintDuration; 	//预约时长,原始
    public int duration; 	//预约时长
    public int startTime;  //预约开始时间戳
    public String period;  //预约时段
    public int sendTime;   //预约发送时间，接收消息时间
    public int actionGmtTime;   //预约操作时的unix时间戳
    public String toNickName; //对方昵称
	public boolean isLoading = false;  //本地自定义标识 是否正在加载中

	public IMScheduleInviteContent(){}

	/**
	 * 用户主动接受预约时更新bean 仅修改部分参数
	 * @param adjustDuration
	 * @param actionGmtTime
	 */
	public void updateByAccept(int adjustDuration, int actionGmtTime){
		status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Confirmed;
		// origintDuration is not changed here, so it keeps the length given at construction while
		// duration takes the adjusted value.
		duration = adjustDuration;
		this.actionGmtTime = actionGmtTime;
		// Clearing the local loading flag ends the pending state once the result is applied.
		isLoading = false;
	}

	/**
	 * 用户主动取消预约时更新bean 仅修改部分参数
	 * @param actionGmtTime
	 */
	public void updateByDecline(int actionGmtTime){
		// Unlike accept, decline leaves duration as it was.
		status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Declined;
		this.actionGmtTime = actionGmtTime;
		isLoading = false;
	}

    public IMScheduleInviteContent(
    		String scheduleInviteId,
    		LiveChatClient.ScheduleHandleType scheduleHandleType,
    		int duration,
    		int startTime,
    		String timePeriod,
    		int sendTime,
    		String toNickName
    		){
		this.scheduleId = scheduleInviteId;
        this.status = scheduleHandleType;
		// Both durations start equal; only updateByAccept can make them differ.
		this.origintDuration = duration;
		this.duration = duration;
		this.startTime = startTime;
		this.period = timePeriod;
		this.sendTime = sendTime;
		// The action time defaults to the send time until an accept or decline call overwrites it.
		this.actionGmtTime = sendTime;
		this.toNickName = toNickName;
    }
}

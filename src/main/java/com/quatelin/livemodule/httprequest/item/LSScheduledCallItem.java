/*
 * Holds a summary of one scheduled call with an anchor: identity, status, times and time zone. The
 * int-taking constructor converts the status code to an LSScheduledCallStatus by position and uses
 * unknown when the code is out of range.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduledCallItem {
	/**
	 * LSScheduledCallItem
	 * schedule call项Item
	 */
	//请求编号
	public String refNo;
	//主播Id
	public String anchorId;
	//主播昵称
	public String anchorNickName;
	//主播Cover照片url，可能为空
	public String anchorCoverImg;
	//schedule call状态
	public LSScheduledCallStatus callStatus;
	public int actionTime;
	//添加时间
	public int addTime;
	//时区
	public String timeZone;
	//主播与用户预约时间
	public int scheduledTime;
	public int lastCallTime;
	/**
	 * Neither constructor assigns this field, so it stays null until set directly, and toString
	 * does not print it.
	 */
	public String scheduledTimeAndTimeZoneString;
	
	public LSScheduledCallItem() {
		
	}
	
	public String toString() {
		return "LSScheduledCallItem[refNo:"+refNo+
		" anchorId:"+anchorId+
		" anchorNickName:"+anchorNickName+
		" anchorCoverImg:"+anchorCoverImg+
		" callStatus:"+callStatus+
		" actionTime:"+actionTime+
		" addTime:"+addTime+
		" timeZone:"+timeZone+
		" scheduledTime:"+scheduledTime+
		" lastCallTime:"+lastCallTime+
		"]";
	}
	
	/**
	 * Copies the arguments; only callStatus is converted.
	 */
	public LSScheduledCallItem(
		String refNo,
		String anchorId,
		String anchorNickName,
		String anchorCoverImg,
		int callStatus,
		int actionTime,
		int addTime,
		String timeZone,
		int scheduledTime,
		int lastCallTime) {
		
		this.refNo = refNo;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorCoverImg = anchorCoverImg;
		// Codes 0 to 4 index the five declared constants, so 1 gives toBeConfirmed.
		if(callStatus >= 0 && callStatus < LSScheduledCallStatus.values().length) {
			this.callStatus = LSScheduledCallStatus.values()[callStatus];
		} else {
			// Any code below 0 or above 4 becomes unknown, the same constant code 0 gives.
			this.callStatus = LSScheduledCallStatus.unknown;
		}
		this.actionTime = actionTime;
		this.addTime = addTime;
		this.timeZone = timeZone;
		this.scheduledTime = scheduledTime;
		this.lastCallTime = lastCallTime;
	}
}

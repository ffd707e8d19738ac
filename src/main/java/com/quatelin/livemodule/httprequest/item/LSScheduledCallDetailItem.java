/*
 * Holds the full details of one scheduled call with an anchor: who the anchor is, the call's
 * status and times, a message and a time zone. The int-taking constructor copies the plain values
 * and turns the two status codes into enum constants by position, using a fixed unknown constant
 * for any code out of range. toString prints every field for logging.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSScheduledCallDetailItem {
	//请求编号
	public String refNo;
	//主播Id
	public String anchorId;
	//主播昵称
	public String anchorNickName;
	//主播Cover照片url，可能为空
	public String anchorCoverImg;
	//主播在线状态
	public AnchorOnlineStatus onlineStatus;
	//主播年龄
	public int anchorAge;
	//主播国家
	public String anchorCountry;
	//schedule call状态
	public LSScheduledCallStatus callStatus;
	//添加时间
	public int addTime;
	/**
	 * Stored as given; the constructor does no conversion on this or the next two fields.
	 */
	public int actionTime;
	public int lastCallTime;
	public boolean isNeedTransaction;
	//消息
	public String message;
	//时区
	public String timeZone;
	//主播与用户预约时间
	public int scheduledTime;
	//可通话时间
	public int startTime;
	//可通话结束时间
	public int endTime;
	
	/**
	 * Leaves every field at its default, so onlineStatus and callStatus stay null rather than
	 * holding an unknown constant.
	 */
	public LSScheduledCallDetailItem() {
		
	}
	
	public String toString() {
		return "LSScheduledCallDetailItem[refNo:"+refNo+
		" anchorId:"+anchorId+
		" anchorNickName:"+anchorNickName+
		" anchorCoverImg:"+anchorCoverImg+
		" onlineStatus:"+onlineStatus+
		" anchorAge:"+anchorAge+
		" anchorCountry:"+anchorCountry+
		" callStatus:"+callStatus+
		" addTime:"+addTime+
		" actionTime:"+actionTime+
		" lastCallTime:"+lastCallTime+
		" isNeedTransaction:"+isNeedTransaction+
		" message:"+message+
		" timeZone:"+timeZone+
		" scheduledTime:"+scheduledTime+
		" startTime:"+startTime+
		" endTime:"+endTime+
		"]";
	}
	
	/**
	 * Arguments are copied in declaration order, and only onlineStatus and callStatus are
	 * converted.
	 */
	public LSScheduledCallDetailItem(
		String refNo,
		String anchorId,
		String anchorNickName,
		String anchorCoverImg,
		int onlineStatus,
		int anchorAge,
		String anchorCountry,
		int callStatus,
		int addTime,
		int actionTime,
		int lastCallTime,
		boolean isNeedTransaction,
		String message,
		String timeZone,
		int scheduledTime,
		int startTime,
		int endTime) {
		
		this.refNo = refNo;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorCoverImg = anchorCoverImg;
		// Maps the code to the AnchorOnlineStatus constant at that position, so the code's meaning
		// depends on the order of the enum's constants.
		if(onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length) {
			this.onlineStatus = AnchorOnlineStatus.values()[onlineStatus];
		} else {
			// Negative codes and codes equal to or above the constant count land here.
			this.onlineStatus = AnchorOnlineStatus.Unknown;
		}
		this.anchorAge = anchorAge;
		this.anchorCountry = anchorCountry;
		// LSScheduledCallStatus has five constants, so codes 0 to 4 map directly: 2 gives
		// confirmed and 4 gives declineAfterConfirmed.
		if(callStatus >= 0 && callStatus < LSScheduledCallStatus.values().length) {
			this.callStatus = LSScheduledCallStatus.values()[callStatus];
		} else {
			// A code of 5 or -1 becomes unknown here, which is also what code 0 maps to, so an
			// out-of-range code and code 0 can't be told apart afterwards.
			this.callStatus = LSScheduledCallStatus.unknown;
		}
		this.addTime = addTime;
		this.actionTime = actionTime;
		this.lastCallTime = lastCallTime;
		this.isNeedTransaction = isNeedTransaction;
		this.message = message;
		this.timeZone = timeZone;
		this.scheduledTime = scheduledTime;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}

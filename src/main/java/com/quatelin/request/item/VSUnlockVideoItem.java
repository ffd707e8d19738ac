/*
 * Public-field record for one unlocked video entry: the request and video ids, video details, the
 * woman's profile with online and cam flags, plus emfId, an isEmfRead flag, two int time values
 * and a favourite flag. It is built empty or through the seventeen-argument constructor, which
 * copies values in field order, and toString prints all seventeen fields.
 */
package com.quatelin.request.item;

public class VSUnlockVideoItem {
	/**
	 * Identifies the request and is stored separately from videoId; neither value is derived from
	 * the other.
	 */
	public String videoRequestId;
	public String videoId;
	public int time;
	public String thumbURL;
	public String womanId;
	public String firstName;
	public int age;
	public String photoURL;
	public boolean isOnlineStatus;
	public boolean isCamStatus;
	public String title; // 标题
	public String description; // 描述
	public String emfId;
	public boolean isEmfRead;
	/**
	 * codeExpireTime, like lastSendTime below, is a raw int with no unit conversion here, so
	 * whatever scale the caller passes is kept unchanged.
	 */
	public int codeExpireTime; 
	public int lastSendTime; // 上次发送时间
	public boolean isInterested; // 是否收藏
	
	public VSUnlockVideoItem(){
	}
	
	public String toString(){
		return "VSUnlockVideoItem["
				+ "videoRequestId:"+videoRequestId
				+ "videoId:"+videoId
				+ " time:"+time
				+ " thumbURL:"+thumbURL
				+ " womanId:"+womanId
				+ " firstName:"+firstName
				+ " age:"+age
				+ " photoURL:"+photoURL
				+ " isOnlineStatus:"+isOnlineStatus
				+ " isCamStatus:"+isCamStatus
				+ " title:"+title
				+ " description:"+description
				+ " emfId:"+emfId
				+ " isEmfRead:"+isEmfRead
				+ " codeExpireTime:"+codeExpireTime
				+ " lastSendTime:"+lastSendTime
				+ " isInterested:"+isInterested
				+ "]";
	}
	
	/**
	 * No argument is validated or converted: ints and flags are stored as passed and Strings may
	 * be null. Several adjacent parameters share a type, such as isOnlineStatus and isCamStatus,
	 * or codeExpireTime and lastSendTime, so a swap at the call site compiles without error.
	 */
	public VSUnlockVideoItem(
			String videoRequestId,
			String videoId,
			int time,
			String thumbURL,
			String womanId,
			String firstName,
			int age,
			String photoURL,
			boolean isOnlineStatus,
			boolean isCamStatus,
			String title,
			String description,
			String emfId,
			boolean isEmfRead,
			int codeExpireTime,
			int lastSendTime,
			boolean isInterested
			){
		this.videoRequestId = videoRequestId;
		this.videoId = videoId;
		this.time = time;
		this.thumbURL = thumbURL;
		this.womanId = womanId;
		this.firstName = firstName;
		this.age = age;
		this.photoURL = photoURL;
		this.isOnlineStatus = isOnlineStatus;
		this.isCamStatus = isCamStatus;
		this.title = title;
		this.description = description;
		this.emfId = emfId;
		this.isEmfRead = isEmfRead;
		this.codeExpireTime = codeExpireTime;
		this.lastSendTime = lastSendTime;
		this.isInterested = isInterested;
	}
}

/*
 * Public-field record with the full detail of one video: its own data and type name, the woman's
 * profile and favourite flag, short and full video URLs, a lock status, and the request, emf and
 * unlock date fields. It is built empty, which leaves lockStatus null, or through the
 * twenty-three-argument constructor. That constructor is the only place an int status is turned
 * into a RequestJniVideoShow.VideoUsedStatus constant, and toString prints every field.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniVideoShow;

public class VSVideoInfoItem {
	public String videoId;
	public String title;
	public String typeName;
	public String womanId;
	public String firstName;
	public int age;
	public String country;
	public String province;
	public String photoURL;
	public boolean isFavoritedLady;
	
	public int time;
	public String thumbURL;
	public boolean isInterested;
	public String description; //desc
	public String videoUrlShort;
	public String videoUrlFull;
	/**
	 * Typed as VideoUsedStatus; although its fallback shares the name UNLOCKCODENOCREATE with
	 * UnlockStatus, the two enums are distinct types and not interchangeable.
	 */
	public RequestJniVideoShow.VideoUsedStatus lockStatus;
	public String requestId;
	public int requestLeftTime;
	public String emfId;
	/**
	 * emfReadTime, unlockDate and expireDate are plain strings, unlike the int requestLeftTime,
	 * and none of them is parsed in this class.
	 */
	public String emfReadTime;
	public String unlockDate;
	public String expireDate;
	
	
	public VSVideoInfoItem(){
		
	}
	
	public String toString(){
		return "VSVideoInfoItem[ "
				+ "videoId:"+videoId
				+ " title:"+title
				+ " typeName:"+typeName
				+ " womanId:"+womanId
				+ " firstName:"+firstName
				+ " age:"+age
				+ " country:"+country
				+ " province:"+province
				+ " photoURL:"+photoURL
				+ " isFavoritedLady:"+isFavoritedLady
				+ " time:"+time
				+ " thumbURL:"+thumbURL
				+ " isInterested:"+isInterested
				+ " description:"+description
				+ " videoUrlShort:"+videoUrlShort
				+ " videoUrlFull:"+videoUrlFull
				+ " lockStatus:"+lockStatus
				+ " requestId:"+requestId
				+ " requestLeftTime:"+requestLeftTime
				+ " emfId:"+emfId
				+ " emfReadTime:"+emfReadTime
				+ " unlockDate:"+unlockDate
				+ " expireDate:"+expireDate
				+ "]";
	}
	
	/**
	 * Parameter order mirrors the field order, with lockStatus passed as an int ordinal instead of
	 * the enum.
	 */
	public VSVideoInfoItem(
			String videoId,
			String title,
			String typeName,
			String womanId,
			String firstName,
			int age,
			String country,
			String province,
			String photoURL,
			boolean isFavoritedLady,
			int time,
			String thumbURL,
			boolean isInterested,
			String description,
			String videoUrlShort,
			String videoUrlFull,
			int lockStatus,
			String requestId,
			int requestLeftTime,
			String emfId,
			String emfReadTime,
			String unlockDate,
			String expireDate
			){
		this.videoId = videoId;
		this.title = title;
		this.typeName = typeName;
		this.womanId = womanId;
		this.firstName = firstName;
		this.age = age;
		this.country = country;
		this.province = province;
		this.photoURL = photoURL;
		this.isFavoritedLady = isFavoritedLady;
		this.time = time;
		this.thumbURL = thumbURL;
		this.isInterested = isInterested;
		this.description = description;
		this.videoUrlShort = videoUrlShort;
		this.videoUrlFull = videoUrlFull;
		// The int is used as an ordinal into VideoUsedStatus.values(); a value such as -1, or one
		// equal to the constant count, fails the range check and becomes UNLOCKCODENOCREATE, so no
		// ArrayIndexOutOfBoundsException is thrown and lockStatus is never null after this
		// constructor.
		if(RequestJniVideoShow.VideoUsedStatus.values().length>lockStatus && lockStatus>=0){
			this.lockStatus = RequestJniVideoShow.VideoUsedStatus.values()[lockStatus];
		}else{
			this.lockStatus = RequestJniVideoShow.VideoUsedStatus.UNLOCKCODENOCREATE;
		}
		this.requestId = requestId;
		this.requestLeftTime = requestLeftTime;
		this.emfId = emfId;
		this.emfReadTime = emfReadTime;
		this.unlockDate = unlockDate;
		this.expireDate = expireDate;
	}
}

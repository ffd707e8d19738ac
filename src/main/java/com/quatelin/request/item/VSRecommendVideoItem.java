/*
 * Plain data holder for one recommended video and the woman tied to it, with every field public.
 * It can be made empty, leaving strings null, ints 0 and flags false, and then filled field by
 * field. It can also be filled at once through the eleven-argument constructor, and toString joins
 * all eleven fields into one line.
 */
package com.quatelin.request.item;

public class VSRecommendVideoItem {
	public String videoId;
	public int time;
	public String thumbURL;
	public String womanId;
	public String firstName;
	public int age;
	public String photoURL;
	public boolean isOnlineStatus;
	public String title;
	public String description;
	public boolean isInterested;
	
	public VSRecommendVideoItem(){
	}
	
	public String toString(){
		return "VSRecommendVideoItem[" 
				+ "videoId:"+videoId
				+ " time:"+time
				+ " thumbURL:"+thumbURL
				+ " womanId:"+womanId
				+ " firstName:"+firstName
				+ " age:"+age
				+ " photoURL:"+photoURL
				+ " isOnlineStatus:"+isOnlineStatus
				+ " title:"+title
				+ " description:"+description
				+ " isInterested:"+isInterested
				+ "]";
	}
	
	/**
	 * Arguments are copied into the fields one to one in declaration order with no checks, so null
	 * strings and any int values are stored exactly as given.
	 */
	public VSRecommendVideoItem(
			String videoId,
			int time,
			String thumbURL,
			String womanId,
			String firstName,
			int age,
			String photoURL,
			boolean isOnlineStatus,
			String title,
			String description,
			boolean isInterested
			){
		this.videoId = videoId;
		this.time = time;
		this.thumbURL = thumbURL;
		this.womanId = womanId;
		this.firstName = firstName;
		this.age = age;
		this.photoURL = photoURL;
		this.isOnlineStatus = isOnlineStatus;
		this.title = title;
		this.description = description;
		this.isInterested = isInterested;
	}
}

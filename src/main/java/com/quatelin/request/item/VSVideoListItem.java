/*
 * Public-field record for one entry in a video list: the video's id, time, thumbnail, title,
 * description and interest flag, plus the woman's id, name, age, weight, height, country, province
 * and photo, with her online and cam flags. It is built empty and filled, or built through the
 * sixteen-argument constructor, and toString prints all sixteen fields.
 */
package com.quatelin.request.item;

public class VSVideoListItem {
	public String videoId;
	public int time;
	public String thumbURL;
	public String womanId;
	/**
	 * Spelled firstname in lower case here, while VSRecommendVideoItem and VSUnlockVideoItem use
	 * firstName, so code that reads this field by name must use this spelling.
	 */
	public String firstname;
	public int age;
	public String weight;
	public String height;
	public String country;
	public String province;
	public String photoURL;
	public boolean isOnlineStatus;
	public String title;
	public String description;
	public boolean isInterested;
	public boolean isCamStatus;
	
	
	public VSVideoListItem(){
	}
	
	public String toString(){
		return "VSVideoListItem[" 
				+ "videoId:"+videoId
				+ " time:"+time
				+ " thumbURL:"+thumbURL
				+ " womanId:"+womanId
				+ " firstname:"+firstname
				+ " age:"+age
				+ " weight:"+weight
				+ " height:"+height
				+ " country:"+country
				+ " province:"+province
				+ " photoURL:"+photoURL
				+ " isOnlineStatus:"+isOnlineStatus
				+ " title:"+title
				+ " description:"+description
				+ " isInterested:"+isInterested
				+ " isCamStatus:"+isCamStatus
				+ "]";
	}
	
	/**
	 * Each argument is copied in declaration order without checks; isInterested and isCamStatus
	 * are adjacent booleans, so their order at the call site matters.
	 */
	public VSVideoListItem(
			String videoId,
			int time,
			String thumbURL,
			String womanId,
			String firstname,
			int age,
			String weight,
			String height,
			String country,
			String province,
			String photoURL,
			boolean isOnlineStatus,
			String title,
			String description,
			boolean isInterested,
			boolean isCamStatus
			){
		this.videoId = videoId;
		this.time = time;
		this.thumbURL = thumbURL;
		this.womanId = womanId;
		this.firstname = firstname;
		this.age = age;
		this.weight = weight;
		this.height = height;
		this.country = country;
		this.province = province;
		this.photoURL = photoURL;
		this.isOnlineStatus = isOnlineStatus;
		this.title = title;
		this.description = description;
		this.isInterested = isInterested;
		this.isCamStatus = isCamStatus;
	}
}

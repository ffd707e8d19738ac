/*
 * Public-field record for one saved video entry: the video's id, time, thumbnail, title and
 * description, plus the woman's id, name, age, weight, height, country, province and photo, and
 * her online and cam flags. It is built empty and filled, or built through the fifteen-argument
 * constructor, and toString prints all fifteen fields.
 */
package com.quatelin.request.item;

public class VSSavedVideoListItem {
	public String videoId;
	public int time;
	public String thumbURL;
	public String womanId;
	public String firstname;
	public int age;
	/**
	 * Weight and height are kept as strings, unlike age, so their text is stored unchanged and no
	 * numeric parsing happens here.
	 */
	public String weight;
	public String height;
	public String country;
	public String province;
	public String title;
	public String description;
	public String photoRUL;
	public boolean isOnlineStatus;
	public boolean isCamStatus;

	public VSSavedVideoListItem(){
	}

	/**
	 * The output lists isOnlineStatus before photoRUL, the reverse of the field and constructor
	 * order.
	 */
	public String toString(){
		return "VSSavedVideoListItem[" 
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
				+ " title:"+title
				+ " description:"+description
				+ " isOnlineStatus:"+isOnlineStatus
				+ " photoRUL:"+photoRUL
				+ " isCamStatus:"+isCamStatus
				+ "]";
	}

	/**
	 * Parameters follow the field order, so photoRUL comes before the two flags; most arguments
	 * are Strings, so a swapped pair still compiles and is stored silently.
	 */
	public VSSavedVideoListItem(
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
			String title,
			String description,
			String photoRUL,
			boolean isOnlineStatus,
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
		this.title = title;
		this.description = description;
		this.photoRUL = photoRUL;
		this.isOnlineStatus = isOnlineStatus;
		this.isCamStatus = isCamStatus;
	}
}

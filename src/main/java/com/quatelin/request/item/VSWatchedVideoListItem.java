package com.quatelin.request.item;

/**
 * 已解锁(看过)的视频
 */
public class VSWatchedVideoListItem {
	public String videoId;	// 视频ID
	public int time;	// 时长(秒)
	public String thumbURL;	// 缩略图
	public String womanId;	// 女士ID
	public String firstname;	// 女士名
	public int age;	// 年龄
	public String country;	// 国家
	public String photoURL;	// 女士头像
	public boolean isOnlineStatus;	// 是否在线
	public boolean isCamStatus;	// 是否可CamShare
	public String title;	// 标题
	public String viewTime1;	// 解锁时间
	public boolean isInterested;	// 是否收藏

	public VSWatchedVideoListItem() {

	}

	public VSWatchedVideoListItem(String videoId, int time, String thumbURL, String womanId, String firstname, int age, String country, String photoURL, boolean isOnlineStatus, boolean isCamStatus, String title, String viewTime1, boolean isInterested) {
		this.videoId = videoId;
		this.time = time;
		this.thumbURL = thumbURL;
		this.womanId = womanId;
		this.firstname = firstname;
		this.age = age;
		this.country = country;
		this.photoURL = photoURL;
		this.isOnlineStatus = isOnlineStatus;
		this.isCamStatus = isCamStatus;
		this.title = title;
		this.viewTime1 = viewTime1;
		this.isInterested = isInterested;
	}
}

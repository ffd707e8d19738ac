package com.quatelin.request.item;

/**
 * 最近联系女士
 */
public class LadyRecentContactItem {
	public String womanid;	// 女士ID
	public String firstname;	// 女士名
	public int age;	// 年龄
	public String photoURL;	// 头像
	public String photoBigURL;	// 大头像
	public boolean isFavorite;	// 是否已收藏
	public int videoCount;	// 视频数
	public int lasttime;	// 最后联系时间

	public LadyRecentContactItem() {

	}

	public LadyRecentContactItem(String womanid, String firstname, int age, String photoURL, String photoBigURL, boolean isFavorite, int videoCount, int lasttime) {
		this.womanid = womanid;
		this.firstname = firstname;
		this.age = age;
		this.photoURL = photoURL;
		this.photoBigURL = photoBigURL;
		this.isFavorite = isFavorite;
		this.videoCount = videoCount;
		this.lasttime = lasttime;
	}
}

package com.quatelin.request.item;

/**
 * 意向信详情
 */
public class EMFAdmirerViewerItem {
	public String id;	// 意向信ID
	public String body;	// 内容
	public String womanid;	// 女士ID
	public String firstname;	// 女士名
	public String photoURL;	// 女士头像
	public String[] photosURL;	// 附件图片
	public String sendTime;	// 发送时间
	public String mtab;

	public EMFAdmirerViewerItem() {

	}

	public EMFAdmirerViewerItem(String id, String body, String womanid, String firstname, String photoURL, String[] photosURL, String sendTime, String mtab) {
		this.id = id;
		this.body = body;
		this.womanid = womanid;
		this.firstname = firstname;
		this.photoURL = photoURL;
		this.photosURL = photosURL;
		this.sendTime = sendTime;
		this.mtab = mtab;
	}
}

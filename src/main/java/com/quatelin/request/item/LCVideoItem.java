package com.quatelin.request.item;

/**
 * LiveChat最近已购视频
 */
public class LCVideoItem {
	public String videoid;	// 视频ID
	public String title;	// 标题
	public String inviteid;	// 邀请ID
	public String video_url;	// 视频地址

	public LCVideoItem() {

	}

	public LCVideoItem(String videoid, String title, String inviteid, String video_url) {
		this.videoid = videoid;
		this.title = title;
		this.inviteid = inviteid;
		this.video_url = video_url;
	}
}

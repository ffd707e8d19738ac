package com.quatelin.request.item;

/**
 * 视频播放信息
 */
public class VSPlayVideoItem {
	public String videoId;	// 视频ID
	public String womanId;	// 女士ID
	public String thumbURL;	// 缩略图
	public String videoURL;	// 视频地址
	public int time;	// 时长(秒)

	public VSPlayVideoItem() {

	}

	public VSPlayVideoItem(String videoId, String womanId, String thumbURL, String videoURL, int time) {
		this.videoId = videoId;
		this.womanId = womanId;
		this.thumbURL = thumbURL;
		this.videoURL = videoURL;
		this.time = time;
	}
}

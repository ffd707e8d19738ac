package com.quatelin.request.item;

/**
 * 女士视频(资料页视频列表项)
 */
public class VSVideoDetailItem {
	public String id;	// 视频ID
	public String title;	// 标题
	public String transcription;	// 描述
	public String thumbURL;	// 缩略图
	public String time;	// 时长文字
	public String photoURL;	// 女士头像
	public String videoFav;	// 是否收藏
	public String videoSize;	// 视频大小

	public VSVideoDetailItem() {

	}

	public VSVideoDetailItem(String id, String title, String transcription, String thumbURL, String time, String photoURL, String videoFav, String videoSize) {
		this.id = id;
		this.title = title;
		this.transcription = transcription;
		this.thumbURL = thumbURL;
		this.time = time;
		this.photoURL = photoURL;
		this.videoFav = videoFav;
		this.videoSize = videoSize;
	}
}

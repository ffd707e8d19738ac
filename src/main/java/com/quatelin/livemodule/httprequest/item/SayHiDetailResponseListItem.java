package com.quatelin.livemodule.httprequest.item;

/**
 * SayHi详情的回复
 */
public class SayHiDetailResponseListItem {

	public String responseId;	// 回复ID
	public int responseTime;	// 回复时间
	public String simpleContent;	// 内容摘要
	public String content;	// 内容
	public boolean isFree;	// 是否免费
	public boolean hasRead;	// 是否已读
	public boolean hasImg;	// 是否有图片
	public String img;	// 图片url

	public SayHiDetailResponseListItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public SayHiDetailResponseListItem(String responseId, int responseTime, String simpleContent, String content, boolean isFree, boolean hasRead, boolean hasImg, String img){
		this.responseId = responseId;
		this.responseTime = responseTime;
		this.simpleContent = simpleContent;
		this.content = content;
		this.isFree = isFree;
		this.hasRead = hasRead;
		this.hasImg = hasImg;
		this.img = img;
	}
}

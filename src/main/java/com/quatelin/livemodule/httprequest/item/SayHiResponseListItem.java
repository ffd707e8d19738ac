package com.quatelin.livemodule.httprequest.item;

/**
 * SayHi回复列表项
 */
public class SayHiResponseListItem implements SayHiBaseListItem {

	public String sayHiId;	// SayHi ID
	public String responseId;	// 回复ID
	public String anchorId;	// 主播ID
	public String nickName;	// 主播昵称
	public String avatar;	// 主播头像
	public int age;	// 年龄
	public int responseTime;	// 回复时间
	public String content;	// 内容
	public boolean hasImg;	// 是否有图片
	public boolean hasRead;	// 是否已读
	public boolean isFree;	// 是否免费

	public SayHiResponseListItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public SayHiResponseListItem(String sayHiId, String responseId, String anchorId, String nickName, String avatar, int age, int responseTime, String content, boolean hasImg, boolean hasRead, boolean isFree){
		this.sayHiId = sayHiId;
		this.responseId = responseId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.avatar = avatar;
		this.age = age;
		this.responseTime = responseTime;
		this.content = content;
		this.hasImg = hasImg;
		this.hasRead = hasRead;
		this.isFree = isFree;
	}

	@Override
	public int getDataType() {
		return DATA_TYPE_RESPONSE;
	}
}

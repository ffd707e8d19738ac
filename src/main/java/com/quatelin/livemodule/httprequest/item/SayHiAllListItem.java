package com.quatelin.livemodule.httprequest.item;

/**
 * SayHi列表项
 */
public class SayHiAllListItem implements SayHiBaseListItem {

	public String sayHiId;	// SayHi ID
	public String anchorId;	// 主播ID
	public String nickName;	// 主播昵称
	public boolean isFree;	// 是否免费
	public String avatar;	// 主播头像
	public int age;	// 年龄
	public int sendTime;	// 发送时间
	public String content;	// 内容
	public int responseNum;	// 回复数
	public int unreadNum;	// 未读数

	public SayHiAllListItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public SayHiAllListItem(String sayHiId, String anchorId, String nickName, boolean isFree, String avatar, int age, int sendTime, String content, int responseNum, int unreadNum){
		this.sayHiId = sayHiId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.isFree = isFree;
		this.avatar = avatar;
		this.age = age;
		this.sendTime = sendTime;
		this.content = content;
		this.responseNum = responseNum;
		this.unreadNum = unreadNum;
	}

	@Override
	public int getDataType() {
		return DATA_TYPE_ALL;
	}
}

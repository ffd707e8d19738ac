package com.quatelin.livemodule.httprequest.item;

/**
 * SayHi详情的主播及内容
 */
public class SayHiDetailAnchorItem {

	public String sayHiId;	// SayHi ID
	public String anchorId;	// 主播ID
	public String nickName;	// 主播昵称
	public String avatar;	// 主播头像
	public int age;	// 年龄
	public String text;	// 内容
	public String img;	// 主题图片
	public int sendTime;	// 发送时间
	public int responseNum;	// 回复数
	public int unreadNum;	// 未读数

	public SayHiDetailAnchorItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public SayHiDetailAnchorItem(String sayHiId, String anchorId, String nickName, String avatar, int age, String text, String img, int sendTime, int responseNum, int unreadNum){
		this.sayHiId = sayHiId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.avatar = avatar;
		this.age = age;
		this.text = text;
		this.img = img;
		this.sendTime = sendTime;
		this.responseNum = responseNum;
		this.unreadNum = unreadNum;
	}
}

package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 敲门请求
 */
public class IMRecvKnockRequestItem implements Serializable {
	private static final long serialVersionUID = 832555508253629152L;
	public String roomId;	// 直播间ID
	public String knockId;	// 敲门ID
	public String userId;	// 敲门的主播ID
	public String nickName;	// 昵称
	public String photoUrl;	// 头像
	public int age;	// 年龄
	public String country;	// 国家
	public int expire;	// 有效时长（秒）

	public IMRecvKnockRequestItem() {
	}

	public IMRecvKnockRequestItem(String roomId, String knockId, String userId, String nickName, String photoUrl, int age, String country, int expire) {
		this.roomId = roomId;
		this.knockId = knockId;
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.age = age;
		this.country = country;
		this.expire = expire;
	}

	@Override
	public String toString() {
		return "IMRecvKnockRequestItem[" + "roomId:" + roomId
				+ " knockId:" + knockId
				+ " userId:" + userId
				+ " nickName:" + nickName
				+ " photoUrl:" + photoUrl
				+ " age:" + age
				+ " country:" + country
				+ " expire:" + expire + "]";
	}
}

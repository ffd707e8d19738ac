package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 直播间用户基本信息（昵称、头像、是否有票），由IMUserInfoCache按userId保存
 */
public class IMUserBaseInfoItem implements Serializable {
	private static final long serialVersionUID = -2129865386263406171L;
	public String userId;
	public String nickName;
	public String photoUrl;
	public boolean isHasTicket;

	public IMUserBaseInfoItem() {
	}

	public IMUserBaseInfoItem(String userId, String nickName, String photoUrl, boolean isHasTicket) {
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.isHasTicket = isHasTicket;
	}

	@Override
	public String toString() {
		return "IMUserBaseInfoItem[userId:" + userId + " nickName:" + nickName + " photoUrl:" + photoUrl
				+ " isHasTicket:" + isHasTicket + "]";
	}
}

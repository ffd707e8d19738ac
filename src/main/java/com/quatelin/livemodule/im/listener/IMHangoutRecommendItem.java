package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 主播直视推荐
 */
public class IMHangoutRecommendItem implements Serializable {
	private static final long serialVersionUID = 1988996640898059712L;
	public String roomId;	// 直播间ID
	public String anchorId;	// 推荐的主播ID
	public String nickName;	// 推荐的主播昵称
	public String photoUrl;	// 推荐的主播头像
	public String friendId;	// 好友主播ID
	public String friendNickName;	// 好友主播昵称
	public String friendPhotoUrl;	// 好友主播头像
	public String recommendId;	// 推荐ID

	public IMHangoutRecommendItem() {
	}

	public IMHangoutRecommendItem(String roomId, String anchorId, String nickName, String photoUrl, String friendId, String friendNickName, String friendPhotoUrl, String recommendId) {
		this.roomId = roomId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.friendId = friendId;
		this.friendNickName = friendNickName;
		this.friendPhotoUrl = friendPhotoUrl;
		this.recommendId = recommendId;
	}

	@Override
	public String toString() {
		return "IMHangoutRecommendItem[" + "roomId:" + roomId
				+ " anchorId:" + anchorId
				+ " nickName:" + nickName
				+ " photoUrl:" + photoUrl
				+ " friendId:" + friendId
				+ " friendNickName:" + friendNickName
				+ " friendPhotoUrl:" + friendPhotoUrl
				+ " recommendId:" + recommendId + "]";
	}
}

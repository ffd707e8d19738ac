package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 进入直视互动聊天室返回的房间信息
 */
public class IMHangoutRoomItem implements Serializable {
	private static final long serialVersionUID = 4524712401448073121L;
	public String roomId;	// 直播间ID
	public String anchorId;	// 主播ID
	public String nickName;	// 主播昵称
	public String photoUrl;	// 主播头像
	public IMRoomInItem.IMLiveRoomType roomType = IMRoomInItem.IMLiveRoomType.Unknown;	// 直播间类型
	public int manLevel;	// 观众等级
	public double credit;	// 观众剩余信用点
	public double pushPrice;	// 观众视频上传资费
	public String[] videoUrls;	// 视频流url
	public String[] manUploadRtmpUrls;	// 观众视频上传url

	public IMHangoutRoomItem() {
	}

	/**
	 * roomType arrives as an ordinal; out-of-range values become Unknown.
	 */
	public IMHangoutRoomItem(String roomId, String anchorId, String nickName, String photoUrl, int roomType, int manLevel, double credit, double pushPrice, String[] videoUrls, String[] manUploadRtmpUrls) {
		this.roomId = roomId;
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		if (roomType >= 0 && roomType < IMRoomInItem.IMLiveRoomType.values().length) {
			this.roomType = IMRoomInItem.IMLiveRoomType.values()[roomType];
		} else {
			this.roomType = IMRoomInItem.IMLiveRoomType.Unknown;
		}
		this.manLevel = manLevel;
		this.credit = credit;
		this.pushPrice = pushPrice;
		this.videoUrls = videoUrls;
		this.manUploadRtmpUrls = manUploadRtmpUrls;
	}

	/**
	 * The room as the room screens keep every room: an IMRoomInItem of the anchor who holds it.
	 */
	public IMRoomInItem toRoomInItem() {
		return new IMRoomInItem(anchorId, nickName, photoUrl, "", roomId, roomType.ordinal(),
				IMRoomInItem.IMPublicRoomType.Unknown.ordinal(), videoUrls, manUploadRtmpUrls, manLevel, 0, 0, credit, 0);
	}

	@Override
	public String toString() {
		return "IMHangoutRoomItem[" + "roomId:" + roomId
				+ " anchorId:" + anchorId
				+ " roomType:" + roomType
				+ " manLevel:" + manLevel
				+ " credit:" + credit
				+ " pushPrice:" + pushPrice
				+ " videoUrls:" + java.util.Arrays.toString(videoUrls)
				+ " manUploadRtmpUrls:" + java.util.Arrays.toString(manUploadRtmpUrls) + "]";
	}
}

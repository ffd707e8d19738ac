package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 进入直播间返回的房间信息
 */
public class IMRoomInItem implements Serializable {
	private static final long serialVersionUID = -6303470185693364027L;

	/**
	 * 直播间类型; read by ordinal from the native side.
	 */
	public enum IMLiveRoomType {
		Unknown,
		FreePublicRoom,			// 免费公开直播间
		PaidPublicRoom,			// 付费公开直播间
		NormalPrivateRoom,		// 普通私密直播间
		AdvancedPrivateRoom,	// 豪华私密直播间
		HangoutRoom				// 多人互动直播间, entered through enterHangoutRoom
	}

	/**
	 * 公开直播间类型
	 */
	public enum IMPublicRoomType {
		Unknown,
		Common,		// 普通公开
		Program		// 节目
	}

	public String userId;			// 主播ID
	public String nickName;			// 主播昵称
	public String photoUrl;			// 主播头像
	public String roomPhotoUrl;		// 直播间封面
	public String roomId;			// 直播间ID
	public IMLiveRoomType roomType = IMLiveRoomType.Unknown;
	public IMPublicRoomType liveShowType = IMPublicRoomType.Unknown;
	public String[] videoUrls;		// 视频流url
	public String[] manUploadRtmpUrls;	// 观众视频上传url
	public int manLevel;			// 观众等级
	public int loveLevel;			// 亲密度等级
	public double roomPrice;		// 直播间资费
	public double credit;			// 观众剩余信用点
	public int fansNum;				// 观众人数

	public IMRoomInItem() {
	}

	/**
	 * roomType and liveShowType arrive as ordinals; out-of-range values become Unknown.
	 */
	public IMRoomInItem(String userId, String nickName, String photoUrl, String roomPhotoUrl, String roomId,
						int roomType, int liveShowType, String[] videoUrls, String[] manUploadRtmpUrls,
						int manLevel, int loveLevel, double roomPrice, double credit, int fansNum) {
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.roomPhotoUrl = roomPhotoUrl;
		this.roomId = roomId;
		if (roomType >= 0 && roomType < IMLiveRoomType.values().length) {
			this.roomType = IMLiveRoomType.values()[roomType];
		} else {
			this.roomType = IMLiveRoomType.Unknown;
		}
		if (liveShowType >= 0 && liveShowType < IMPublicRoomType.values().length) {
			this.liveShowType = IMPublicRoomType.values()[liveShowType];
		} else {
			this.liveShowType = IMPublicRoomType.Unknown;
		}
		this.videoUrls = videoUrls;
		this.manUploadRtmpUrls = manUploadRtmpUrls;
		this.manLevel = manLevel;
		this.loveLevel = loveLevel;
		this.roomPrice = roomPrice;
		this.credit = credit;
		this.fansNum = fansNum;
	}

	@Override
	public String toString() {
		return "IMRoomInItem[roomId:" + roomId + " userId:" + userId + " nickName:" + nickName
				+ " roomType:" + roomType + " liveShowType:" + liveShowType + " manLevel:" + manLevel
				+ " loveLevel:" + loveLevel + " roomPrice:" + roomPrice + " credit:" + credit + "]";
	}
}

package com.quatelin.livemodule.httprequest.item;

/**
 * 直播间列表项（主播或广告）
 */
public class LiveRoomListItem {

	public String userId;	// 主播ID
	public String nickName;	// 昵称
	public String photoUrl;	// 头像url
	public AnchorOnlineStatus onlineStatus;	// 在线状态
	public String roomPhotoUrl;	// 直播间封面
	public LiveRoomType roomType;	// 直播间类型
	public String[] interests;	// 兴趣爱好
	public AnchorLevelType anchorType;	// 主播类型
	public ProgramInfoItem showInfo;	// 正在进行的节目
	public HttpAuthorityItem priv;	// 主播权限
	public boolean isFollow;	// 是否已关注

	public LiveRoomListItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public LiveRoomListItem(String userId, String nickName, String photoUrl, int onlineStatus, String roomPhotoUrl, int roomType, String[] interests, int anchorType, ProgramInfoItem showInfo, HttpAuthorityItem priv, boolean isFollow){
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.onlineStatus = (onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length) ? AnchorOnlineStatus.values()[onlineStatus] : AnchorOnlineStatus.values()[0];
		this.roomPhotoUrl = roomPhotoUrl;
		this.roomType = (roomType >= 0 && roomType < LiveRoomType.values().length) ? LiveRoomType.values()[roomType] : LiveRoomType.values()[0];
		this.interests = interests;
		this.anchorType = (anchorType >= 0 && anchorType < AnchorLevelType.values().length) ? AnchorLevelType.values()[anchorType] : AnchorLevelType.values()[0];
		this.showInfo = showInfo;
		this.priv = priv;
		this.isFollow = isFollow;
	}

	// Set on the client only: list kind, advert content and voucher flags.
	public Type itemType = Type.ANCHOR;
	public AdvertItem advertItem;
	public boolean isHasPublicVoucherFree;
	public boolean isHasPrivateVoucherFree;

	/**
	 * 列表项类型
	 */
	public enum Type {
		ANCHOR,	// 主播
		ADVERT	// 广告
	}

	/**
	 * 列表中的广告
	 */
	public static class AdvertItem {
		public String id;		// 广告ID
		public String image;	// 图片url
		public String adurl;	// 点击跳转url

		public AdvertItem(){
		}

		public AdvertItem(String id, String image, String adurl){
			this.id = id;
			this.image = image;
			this.adurl = adurl;
		}
	}
}

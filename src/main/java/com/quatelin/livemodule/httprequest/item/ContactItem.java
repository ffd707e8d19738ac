package com.quatelin.livemodule.httprequest.item;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 我的联系人（最近联系过的主播）
 */
public class ContactItem {

	public String anchorId;	// 主播ID
	public String nickName;	// 昵称
	public String avatarImg;	// 头像url
	public String coverImg;	// 封面url
	public AnchorOnlineStatus onlineStatus;	// 在线状态
	public String roomId;	// 正在进行的直播间ID
	public LiveRoomType roomType;	// 正在进行的直播间类型
	public int lastContactTime;	// 最后联系时间（1970年起秒数）
	public HttpAuthorityItem priv;	// 主播权限
	public String country;	// 国家
	public int age;	// 年龄
	public String lastContactTimeString;	// 最后联系时间的显示文本

	public ContactItem(){
	}

	/**
	 * Every field the server sends, in declaration order; enums arrive as their ordinal. The
	 * display text of the last contact time is made here.
	 */
	public ContactItem(String anchorId, String nickName, String avatarImg, String coverImg, int onlineStatus,
					   String roomId, int roomType, int lastContactTime, HttpAuthorityItem priv, String country, int age){
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.avatarImg = avatarImg;
		this.coverImg = coverImg;
		this.onlineStatus = (onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length) ? AnchorOnlineStatus.values()[onlineStatus] : AnchorOnlineStatus.values()[0];
		this.roomId = roomId;
		this.roomType = (roomType >= 0 && roomType < LiveRoomType.values().length) ? LiveRoomType.values()[roomType] : LiveRoomType.values()[0];
		this.lastContactTime = lastContactTime;
		this.priv = priv;
		this.country = country;
		this.age = age;
		this.lastContactTimeString = lastContactTime > 0
				? new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(new Date(lastContactTime * 1000L))
				: "";
	}
}

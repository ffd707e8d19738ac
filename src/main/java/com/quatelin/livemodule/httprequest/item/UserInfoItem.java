package com.quatelin.livemodule.httprequest.item;

/**
 * 用户/主播信息
 */
public class UserInfoItem {

	public String userId;	// 用户ID
	public String nickName;	// 昵称
	public String photoUrl;	// 头像url
	public int age;	// 年龄
	public String country;	// 国家
	public int userLevel;	// 等级
	public boolean isOnline;	// 是否在线
	public boolean isAnchor;	// 是否主播
	public double leftCredit;	// 剩余信用点（观众）
	public AnchorInfoItem anchorInfo;	// 主播信息（主播）
	public LSFansiInfoItem fansiInfo;	// 粉丝信息
	public boolean isFollow;	// 是否已关注

	public UserInfoItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public UserInfoItem(String userId, String nickName, String photoUrl, int age, String country, int userLevel, boolean isOnline, boolean isAnchor, double leftCredit, AnchorInfoItem anchorInfo, LSFansiInfoItem fansiInfo, boolean isFollow){
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.age = age;
		this.country = country;
		this.userLevel = userLevel;
		this.isOnline = isOnline;
		this.isAnchor = isAnchor;
		this.leftCredit = leftCredit;
		this.anchorInfo = anchorInfo;
		this.fansiInfo = fansiInfo;
		this.isFollow = isFollow;
	}
}

package com.quatelin.livemodule.httprequest.item;

/**
 * 关注主播列表项: a live room list item with the anchor's age and country.
 */
public class FollowingListItem extends LiveRoomListItem {

	public int age;	// 年龄
	public String country;	// 国家

	public FollowingListItem(){
		super();
	}

	/**
	 * Every field, in declaration order (the live room fields first); enums arrive as their
	 * ordinal.
	 */
	public FollowingListItem(String userId, String nickName, String photoUrl, int onlineStatus, String roomPhotoUrl, int roomType,
							 String[] interests, int anchorType, ProgramInfoItem showInfo, HttpAuthorityItem priv, boolean isFollow,
							 int age, String country){
		super(userId, nickName, photoUrl, onlineStatus, roomPhotoUrl, roomType, interests, anchorType, showInfo, priv, isFollow);
		this.age = age;
		this.country = country;
	}
}

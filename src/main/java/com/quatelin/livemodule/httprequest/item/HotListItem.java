package com.quatelin.livemodule.httprequest.item;

/**
 * Hot/推荐列表中的主播直播间; the same fields as a live room list item.
 */
public class HotListItem extends LiveRoomListItem {

	public HotListItem(){
		super();
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public HotListItem(String userId, String nickName, String photoUrl, int onlineStatus, String roomPhotoUrl, int roomType,
					   String[] interests, int anchorType, ProgramInfoItem showInfo, HttpAuthorityItem priv, boolean isFollow){
		super(userId, nickName, photoUrl, onlineStatus, roomPhotoUrl, roomType, interests, anchorType, showInfo, priv, isFollow);
	}
}

package com.quatelin.livemodule.httprequest.item;

/**
 * 直播间类型
 *
 */
public enum LiveRoomType {
	/**
	 * Unknown is declared first, so it has ordinal zero.
	 */
	Unknown,
	FreePublicRoom,			//	免费的公共直播间
	NormalPrivateRoom,		//	普通私密直播间
	PaidPublicRoom,			//	付费的公共直播间
	AdvancedPrivateRoom,	//	高级私密直播间
	HangoutRoom,			//	主播hangout直播间
}

package com.quatelin.livemodule.httprequest.item;

/**
 * Hangout主播列表类型
 *
 */
public enum HangoutAnchorListType {
	/**
	 * Unknown takes ordinal 0, so Follow is 1 and onLineAnchor is 4.
	 */
	Unknown,

	/** 关注列表 */
	Follow,

	/** 曾看列表 */
	Watched,

	/** 好友列表 */
	Friend,

	/** 在线主播列表  */
	onLineAnchor;
}

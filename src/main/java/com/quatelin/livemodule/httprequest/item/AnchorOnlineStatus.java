package com.quatelin.livemodule.httprequest.item;

/**
 * 主播在线状态
 *
 */
public enum AnchorOnlineStatus {
	/**未知*/
	Unknown,
	/**离线*/
	Offline,
	/**上线*/
	Online;
}

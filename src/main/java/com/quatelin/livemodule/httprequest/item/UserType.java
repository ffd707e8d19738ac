package com.quatelin.livemodule.httprequest.item;

/**
 * 直播间入口类型
 *
 */
public enum UserType {
	/**
	 * Declaration order sets ordinals: Unknown zero, feeRoom one, AllRoom two.
	 */
	Unknown,	//	未知权限
	feeRoom,	//	训练直播间权限
	AllRoom,	//	正式直播间权限
}

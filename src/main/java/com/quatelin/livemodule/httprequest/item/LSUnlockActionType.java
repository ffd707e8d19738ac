package com.quatelin.livemodule.httprequest.item;

/**
 * 付费解锁动作类型
 *
 */
public enum LSUnlockActionType {
	/**
	 * 信用点
	 */
	credit,
	/**
	 * 解锁券
	 */
	key
}

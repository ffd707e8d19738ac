package com.quatelin.livemodule.httprequest.item;

/**
 * scheduled call状态
 *
 */
public enum LSScheduledCallStatus {
	/**@brief 未知
	 */
	 unknown,
	/**@brief 待确认
	 */
	 toBeConfirmed,
	/**@brief 已确认
	 */
	 confirmed,
	/**@brief 主播拒绝
	 */
	 decline,
	/**@brief 已确认后主播拒绝
	 */
	 declineAfterConfirmed,
}

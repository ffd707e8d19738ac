package com.quatelin.livemodule.httprequest.item;

/**
 * Hangout邀请操作结果
 *
 */
public enum HangoutInviteStatus {
	/**未知*/
	Unknown,
	/**等待响应*/
	Penging,
	/**接受*/
	Accept,
	/**拒绝*/
	Reject,
	/**超时*/
	OutTime,
	/**取消*/
	Cancle,
	/**信用点不足*/
	NoCredit,
	/**忙碌中*/
	Busy;
}

package com.quatelin.livemodule.httprequest.item;

/**
 * Ordinals follow declaration order: Unknown 0, login 1, findPw 2.
 */
public enum LSValidateCodeType {
	 /* @brief 未知状态，内部调用 
	  */ 
	Unknown,
	/**
	 * 登陆验证码
	 */
	login,
	/**
	 * 修改密码
	 */
	findPw
}

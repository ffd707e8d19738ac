package com.quatelin.livemodule.httprequest.item;

/**
 * 验证码类型
 */
public enum LSPhoneVCodeType{
	/**
	 * Unknown holds ordinal 0, and the verify kinds start at 1.
	 */
	Unknown,		//未知
	FirstVerify,	//第一次认证
	ModifyVerify,	//修改手机号时认证
	OrderVerify		//充值验证
}

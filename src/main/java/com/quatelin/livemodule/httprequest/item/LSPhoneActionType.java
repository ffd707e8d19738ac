package com.quatelin.livemodule.httprequest.item;

/**
 * 需要绑定手机号码操作类型
 */
public enum  LSPhoneActionType {
	/**
	 * No unknown constant, so every value names a required action.
	 */
	add,		//需要添加手机号
	change,		//需要修改手机号
	verify		//需要校验手机号
}

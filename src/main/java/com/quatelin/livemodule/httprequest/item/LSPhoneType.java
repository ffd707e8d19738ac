package com.quatelin.livemodule.httprequest.item;

/**
 * 联系方式类型
 */
public enum LSPhoneType {
		/**
		 * LSPhoneItem maps codes by ordinal: 0 mobile, 1 landLine.
		 */
		mobile,		//手机
		landLine	//座机
}

/*
 * Holds negative local error codes for site validation that fails or comes back empty.
 */
package com.quatelin.livemodule.httprequest.item;

public class LocalErrCode {
	//站点验证错误
	public static int LOCAL_ERROR_CODE_VALID_SITE_ERROR = -2;
	//站点验证为空
	public static int LOCAL_ERROR_CODE_VALID_SITE_NULL = -3;
}

package com.quatelin.livemodule.httprequest.item;

/**
 * Turns the int codes that the request callbacks carry back into their enums.
 */
public class IntToEnumUtils {

	/**
	 * The native side reports a request's error as the ordinal of HttpLccErrType. A code outside
	 * the enum becomes HTTP_LCC_ERR_FAIL.
	 */
	public static HttpLccErrType intToHttpErrorType(int errCode){
		if(errCode >= 0 && errCode < HttpLccErrType.values().length){
			return HttpLccErrType.values()[errCode];
		}
		return HttpLccErrType.HTTP_LCC_ERR_FAIL;
	}
}

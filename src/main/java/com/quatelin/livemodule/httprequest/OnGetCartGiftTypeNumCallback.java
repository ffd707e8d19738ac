/*
 * Implementers receive a result flag, error code, message and type count.
 */
package com.quatelin.livemodule.httprequest;

public interface OnGetCartGiftTypeNumCallback {
	
	public void onGetCartGiftTypeNum(boolean isSuccess, int errno, String errmsg, int typeNum);

}

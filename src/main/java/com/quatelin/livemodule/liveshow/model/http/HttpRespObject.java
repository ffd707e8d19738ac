package com.quatelin.livemodule.liveshow.model.http;

/**
 * One Live request's answer in a single object, for an Rx emitter: an HttpResult whose data is
 * the item, the array or null that the callback carried.
 */
public class HttpRespObject extends HttpResult<Object> {

	public HttpRespObject(boolean isSuccess, int errCode, String errMsg, Object data){
		super(isSuccess, errCode, errMsg, data);
	}
}

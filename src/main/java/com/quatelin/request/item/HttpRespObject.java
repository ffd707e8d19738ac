package com.quatelin.request.item;

/**
 * One request's answer in a single object: success flag, error code, error text and the data
 * the callback carried (an item, an array or null), so it can be passed through a Handler
 * message or an Rx emitter.
 */
public class HttpRespObject {
	public boolean isSuccess;
	public String errno;
	public String errMsg;
	public Object data;

	public HttpRespObject(boolean isSuccess, String errno, String errMsg, Object data){
		this.isSuccess = isSuccess;
		this.errno = errno;
		this.errMsg = errMsg;
		this.data = data;
	}
}

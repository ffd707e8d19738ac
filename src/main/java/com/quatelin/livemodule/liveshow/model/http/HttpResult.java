/*
 * Holds one request outcome: a success flag, a numeric error code and message, a typed payload,
 * and an extra string the constructor leaves null.
 */
package com.quatelin.livemodule.liveshow.model.http;

public class HttpResult<T> {
 
	public boolean isSuccess;
	public int errCode;
	public String errMsg;
	public T data;
	
	public String extra;
	
	public HttpResult(boolean isSuccess, int errCode, String errMsg, T data){
		this.isSuccess = isSuccess;
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.data = data;
	}
}

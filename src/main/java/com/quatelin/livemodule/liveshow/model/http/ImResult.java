/*
 * Holds one IM request outcome tied to its request id: success flag, error type from the IM client
 * listener, message and an untyped payload.
 */
package com.quatelin.livemodule.liveshow.model.http;

import com.quatelin.livemodule.im.listener.IMClientListener;

public class ImResult {
	public int reqId;
	public boolean isSuccess;
	public IMClientListener.LCC_ERR_TYPE errType;
	public String errMsg;
	public Object data;
	
	/**
	 * Leaves every field at its Java default: zero, false or null.
	 */
	public ImResult(){
		
	}

	public ImResult(int reqId, boolean success,
			IMClientListener.LCC_ERR_TYPE errType, String errMsg, Object data) {
		super();
		this.reqId = reqId;
		this.isSuccess = success;
		this.errType = errType;
		this.errMsg = errMsg;
		this.data = data;
	}
	
}

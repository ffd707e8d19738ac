/*
 * Holds a JSON reply: whether the HTTP connection succeeded, the errno and errmsg strings taken
 * from the JSON, and the untyped body.
 */
package com.quatelin.livemodule.liveshow.model.http;

public class JsonResult {
	public boolean isSuccess;	//http请求是否连接成功
	public String errno;		//json结果errno
	public String errmsg;
	public Object body;
	
	public JsonResult(){
		
	}
	
	public JsonResult(boolean isSuccess, String errno, String errmsg, Object body){
		this.isSuccess = isSuccess;
		this.errno = errno;
		this.errmsg = errmsg;
		this.body = body;
	}
}

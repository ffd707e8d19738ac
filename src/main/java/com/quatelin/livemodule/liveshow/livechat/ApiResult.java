/*
 * Holds one API outcome in public mutable fields: an error type that defaults to 0, an error code,
 * an error message, and a returned body object.
 */
package com.quatelin.livemodule.liveshow.livechat;

public class ApiResult {
    //错误类型
    public int errType = 0;
    //错误码
    public String errNo;
    //错误信息
    public String errMsg;
    //返回实体
    public Object body;

    public ApiResult(){

    }

    public ApiResult(int errType, String errNo, String errMsg, Object body){
        this.errType = errType;
        this.errNo = errNo;
        this.errMsg = errMsg;
        this.body = body;
    }

}

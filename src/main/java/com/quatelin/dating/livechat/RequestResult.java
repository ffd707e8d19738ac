/*
 * Plain public-field holder that pairs an error type, number and message with an untyped result
 * body.
 */
package com.quatelin.dating.livechat;

public class RequestResult {
    public int errType;
    public String errNo;
    public String errMsg;
    public Object body;
    public RequestResult(){}
    public RequestResult(int errType,String errNo,String errMsg,Object body){
        this.errType = errType;
        this.errNo = errNo;
        this.errMsg = errMsg;
        this.body = body;
    }
}

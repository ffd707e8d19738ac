package com.quatelin.dating.bean;

/**
 * One request's answer in a single object, so it can travel through a Handler message or an Rx
 * emitter: success flag, error code, error text and the body the callback carried (an item, an
 * array, an id or null).
 */
public class RequestBaseResponse {

    public boolean isSuccess;
    public String errno;
    public String errmsg;
    public Object body;

    public RequestBaseResponse(boolean isSuccess, String errno, String errmsg, Object body) {
        this.isSuccess = isSuccess;
        this.errno = errno;
        this.errmsg = errmsg;
        this.body = body;
    }
}

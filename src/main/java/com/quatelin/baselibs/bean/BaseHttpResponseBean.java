package com.quatelin.baselibs.bean;

/**
 * A request's answer handed on as one object: the success flag, the error number and message,
 * and the data the request gave.
 */
public class BaseHttpResponseBean {

    public boolean isSuccess;
    public String errno;
    public String errMsg;
    public Object data;

    public BaseHttpResponseBean() {

    }

    public BaseHttpResponseBean(boolean isSuccess, String errno, String errMsg, Object data) {
        this.isSuccess = isSuccess;
        this.errno = errno;
        this.errMsg = errMsg;
        this.data = data;
    }
}

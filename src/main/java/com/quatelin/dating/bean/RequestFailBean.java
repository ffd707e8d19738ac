package com.quatelin.dating.bean;

/**
 * Error code and text of a failed request, posted in a Handler message.
 */
public class RequestFailBean {

    public String errno;
    public String errmsg;

    public RequestFailBean(String errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }
}

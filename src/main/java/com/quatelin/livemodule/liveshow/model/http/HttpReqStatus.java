package com.quatelin.livemodule.liveshow.model.http;

/**
 * State of a single HTTP request: not sent, in flight, succeeded or failed.
 */
public enum HttpReqStatus {
    NoReq,	//未请求
    Reqing,	//请求中
    ReqSuccess,//请求成功
    ResFailed;//请求失败
}

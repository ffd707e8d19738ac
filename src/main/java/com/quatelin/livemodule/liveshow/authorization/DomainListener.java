package com.quatelin.livemodule.liveshow.authorization;

/**
 * 域名检查监听: hears the end of DomainManager's token and login requests.
 */
public interface DomainListener {

    void onDomainHandle(boolean isSuccess, int errCode, String errMsg);
}

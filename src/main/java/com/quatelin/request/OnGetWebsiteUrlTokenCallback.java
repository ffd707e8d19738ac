package com.quatelin.request;

/**
 * The token arrives as a raw String, and no URL is returned alongside it.
 */
public interface  OnGetWebsiteUrlTokenCallback{
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errno 0:成功
     * @param errmsg 错误信息 为空则表示成功
     * @param token 根据token拼url
     */
    void OnGetWebsiteUrlToken(boolean isSuccess, String errno, String errmsg, String token);

}

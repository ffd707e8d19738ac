package com.quatelin.request;

/**
 * url and isPopUpNotice arrive together; the flag is a boolean, not a day count.
 */
public interface OnPopNoticeAdvertCallback {
    /**
     * 回调函数
     * @param isSuccess 是否回调成功
     * @param errno 错误码，0：成功
     * @param errmsg 错误信息
     * @param url 广告url
     * @param isPopUpNotice 启动时长大于>=天数
     */
    void OnPopNoticeAdvert(boolean isSuccess, String errno, String errmsg, String url, boolean isPopUpNotice);
}

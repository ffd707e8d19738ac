package com.quatelin.request;

import com.quatelin.request.item.LCVideoItem;

/**
 * Recent videos arrive as an LCVideoItem array, with errno as a String.
 */
public interface OnQueryRecentVideoListCallback {
    /**
     * 回调函数
     * @param isSuccess 是否查询成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item 新视频请求数组
     */
    void OnQueryRecentVideoList(boolean isSuccess, String errno, String errmsg, LCVideoItem[] item);

}

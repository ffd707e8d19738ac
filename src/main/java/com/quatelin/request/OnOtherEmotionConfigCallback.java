package com.quatelin.request;

import com.quatelin.request.item.OtherEmotionConfigItem;

/**
 * Function: 心情配置回调
 *
 */
public interface OnOtherEmotionConfigCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item 心情配置
     */
    void OnOtherEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem item);

}

package com.quatelin.request;

import com.quatelin.request.item.OtherSynConfigItem;

/**
 * Config is delivered as a single OtherSynConfigItem object.
 */
public interface OnOtherSynConfigCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item 同步配置
     */
    void OnOtherSynConfig(boolean isSuccess, String errno, String errmsg, OtherSynConfigItem item);

}

package com.quatelin.request;

import com.quatelin.request.item.EMFConfigItem;

/**
 * item holds the mail feature config; check isSuccess first.
 */
public interface OnGetEMFConfigCallback {

    /**
     * 获取 邮件功能配置 接口回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    public void OnGetEMFConfig(boolean isSuccess, String errno, String errmsg, EMFConfigItem item);
}

package com.quatelin.livemodule.httprequest;

/**
 * The result is a boolean value, not a numeric amount.
 */
public interface OnGetEmfStatusCallback {
    /**
     * 获取signal亲密度
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param value
     *
     */
    void onGetEmfStatus(boolean isSuccess, int errno, String errmsg, boolean value);
}

package com.quatelin.request;

import com.quatelin.request.item.EMFMsgTotalItem;

/**
 * item carries the mail totals; check isSuccess first.
 */
public interface OnEMFMsgTotalCallback {

    /**
     * 女士站内信总数
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    public void OnEMFMsgTotal(boolean isSuccess, String errno, String errmsg,
                              EMFMsgTotalItem item);
}

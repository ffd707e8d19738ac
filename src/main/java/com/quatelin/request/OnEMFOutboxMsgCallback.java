package com.quatelin.request;

import com.quatelin.request.item.EMFOutboxMsgItem;

/**
 * item holds the sent mail contents for viewing.
 */
public interface OnEMFOutboxMsgCallback {

    /**
     * 男士、查看发件内容
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    public void OnEMFOutboxMsg(boolean isSuccess, String errno, String errmsg, EMFOutboxMsgItem item);
}

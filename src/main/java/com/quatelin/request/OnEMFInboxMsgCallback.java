package com.quatelin.request;

import com.quatelin.request.item.EMFInboxMsgItem;

/**
 * emfId is an int while lastMsgId is a String; item holds the message itself.
 */
public interface OnEMFInboxMsgCallback {

    /**
     * 男士查看联系人消息
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param emfId
     * @param lastMsgId
     * @param item
     */
    public void OnEMFInboxMsg(boolean isSuccess, String errno, String errmsg,
                              int emfId, String lastMsgId, EMFInboxMsgItem item);
}

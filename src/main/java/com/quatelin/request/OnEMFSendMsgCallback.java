package com.quatelin.request;

import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;

/**
 * Read sendMsgItem only when isSuccess is true, and errorItem only when it is false.
 */
public interface OnEMFSendMsgCallback {

    /**
     * 男士发送新邮件
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param sendMsgItem isSuccess 为true时回调
     * @param errorItem isSuccess 为false时回调
     */
    public void OnEMFSendMsg(boolean isSuccess, String errno, String errmsg,
                             EMFSendMsgItem sendMsgItem, EMFSendMsgErrorItem errorItem);
}

package com.quatelin.request;

/**
 * The delete result carries only status and error fields.
 */
public interface OnEMFDeleteMsgCallback {

    /**
     * 删除邮件
     * @param isSuccess
     * @param errno
     * @param errmsg
     */
    public void OnEMFDeleteMsg(boolean isSuccess, String errno, String errmsg);
}

package com.quatelin.request;

/**
 * The unblock result carries only status and error fields.
 */
public interface OnEMFUnblockCallback {

    /**
     * 取消屏蔽邮件联系人
     * @param isSuccess
     * @param errno
     * @param errmsg
     */
    public void OnEMFUnblock(boolean isSuccess, String errno, String errmsg);
}

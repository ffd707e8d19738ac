package com.quatelin.request;

/**
 * The block result carries only status and error fields.
 */
public interface OnEMFBlockCallback {

    /**
     * 屏蔽邮件联系人
     * @param isSuccess
     * @param errno
     * @param errmsg
     */
    public void OnEMFBlock(boolean isSuccess, String errno, String errmsg);
}

package com.quatelin.request;

/**
 * attachId is returned as a String for the uploaded attachment.
 */
public interface OnEMFUploadAttachCallback {

    /**
     * 补充邮件件上传接口
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param attachId 返回附件Attach ID
     */
    public void OnEMFUploadAttach(boolean isSuccess, String errno, String errmsg, String attachId);
}

package com.quatelin.request;

/**
 * The upload result carries only status and error fields, with no image id.
 */
public interface OnEMFUploadImageCallback {

    /**
     * 导入图片上传接口
     * @param isSuccess
     * @param errno
     * @param errmsg
     */
    public void OnEMFUploadImage(boolean isSuccess, String errno, String errmsg);
}

package com.quatelin.request;

/**
 * url is the private photo address returned by the view call.
 */
public interface OnEMFPrivatePhotoViewCallback {

    /**
     * 男士查看女士站内信私密照接口
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param url 私密照url
     */
    public void OnEMFPrivatePhotoView(boolean isSuccess, String errno, String errmsg, String url);
}

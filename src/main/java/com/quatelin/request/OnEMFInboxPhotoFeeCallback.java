package com.quatelin.request;

/**
 * The photo fee result carries only status and error fields.
 */
public interface OnEMFInboxPhotoFeeCallback {

    /**
     * 男士信箱查看女士真实照
     * @param isSuccess
     * @param errno
     * @param errmsg
     */
    public void OnEMFInboxPhotoFee(boolean isSuccess, String errno, String errmsg);

}

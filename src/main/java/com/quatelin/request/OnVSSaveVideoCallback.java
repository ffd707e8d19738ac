package com.quatelin.request;

/**
 * Carries status only; no saved video data comes back.
 */
public interface OnVSSaveVideoCallback {
    /**
     * 保存小视频成功回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     */
    void OnVSSaveVideo(boolean isSuccess, String errno, String errmsg);
}

package com.quatelin.request;

/**
 * Carries status only; nothing identifies which video was removed.
 */
public interface OnVSRemoveVideoCallback {
    /**
     * 移除保存的视频的回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     */
    void OnVSRemoveVideo(boolean isSuccess, String errno, String errmsg);
}

package com.quatelin.request;

import com.quatelin.request.item.VSPlayVideoItem;

/**
 * lastSize is an int passed before the item and is not described above.
 */
public interface OnVSPlayVideoCallback {
    /**
     * 播放过私密小视频流程的回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void OnVSPlayVideo(boolean isSuccess, String errno, String errmsg, int lastSize, VSPlayVideoItem item);
}

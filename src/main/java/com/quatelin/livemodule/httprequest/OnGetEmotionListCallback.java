package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.EmotionCategory;

/**
 * Emotions arrive grouped in EmotionCategory entries rather than as a flat list.
 */
public interface OnGetEmotionListCallback {
    /**
     * 表情列表回调
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param emotionCategory 表情列表
     */
    public void onGetEmotionList(boolean isSuccess, int errno, String errmsg, EmotionCategory[] emotionCategory);
}

package com.quatelin.request;

/**
 * Same layout as OnLCPlayVoiceCallback: tag, then status fields, then one URL.
 */
public interface OnLCUploadVoiceCallback {
    /**
     * 回调函数
     * @param tag 发送语音时的标识符
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param voice_url 返回语音url
     */
    void OnLCUploadVoice(long tag, boolean isSuccess, String errno, String errmsg, String voice_url);
}

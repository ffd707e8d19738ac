package com.quatelin.request;

/**
 * The only payload is voice_url; tag distinguishes one playback request from another.
 */
public interface OnLCPlayVoiceCallback {
    /**
     * 回调函数
     * @param tag 语音播放时的标识符
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param voice_url 语音url
     */
    void OnLCPlayVoice(long tag, boolean isSuccess, String errno, String errmsg, String voice_url);
}

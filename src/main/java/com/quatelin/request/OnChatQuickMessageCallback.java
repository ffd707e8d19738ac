package com.quatelin.request;

/**
 * 聊天输入联想消息列表结果回调接口
 *
 */
public interface OnChatQuickMessageCallback {

    /**
     * 回调接口
     * @param isSuccess
     * @param errCode
     * @param errMsg
     * @param keywordsArray
     */
    void OnChatQuickMessage(boolean isSuccess, String errCode, String errMsg, String[] keywordsArray);
}

package com.quatelin.request;

/**
 * 删除Tickets
 * @param isSuccess 是否成功
 * @param errCode 错误码
 * @param errMsg 错误信息
 */
public interface OnDeleteTicketAccountCallback {
    /**
     * Error fields here are errCode and errMsg; nothing else comes back.
     */
    void OnDeleteTicketAccount(boolean isSuccess, String errCode, String errMsg);
}

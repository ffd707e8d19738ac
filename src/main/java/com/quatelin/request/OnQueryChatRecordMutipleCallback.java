package com.quatelin.request;

import com.quatelin.request.item.RecordMutiple;

/**
 * dialogueCount comes before the record array; no paging cursor is returned, unlike
 * OnQueryChatRecord.
 */
public interface OnQueryChatRecordMutipleCallback {
    /**
     * 回调函数
     * @param isSuccess 是否查询成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param dialogueCount 聊天产生的对话数
     * @param record 数组 {@link RecordMutiple}
     */
    void OnQueryChatRecordMutiple(boolean isSuccess, String errno, String errmsg, int dialogueCount, RecordMutiple[] record);
}

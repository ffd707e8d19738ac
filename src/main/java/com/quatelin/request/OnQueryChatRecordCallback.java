package com.quatelin.request;

import com.quatelin.request.item.Record;

/**
 * item_count precedes the record array, and last_msg_id is passed back for requesting the next
 * page.
 */
public interface OnQueryChatRecordCallback {
    /**
     * 回调函数
     * @param isSuccess 是否查询成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param item_count record数组长度
     * @param record record数组
     * @param last_msg_id 分页查询所需last_msg_id
     */
    void OnQueryChatRecord(boolean isSuccess, String errno, String errmsg, int item_count, Record[] record, String last_msg_id);
}

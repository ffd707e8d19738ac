package com.quatelin.request;

import com.quatelin.request.item.TicketDetailItem;

/**
 * 工单详情回调
 *
 */
public interface OnTicketDetailCallback {

    /**
     * 工单详情回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void OnTicketDetail(boolean isSuccess, String errno, String errmsg, TicketDetailItem item);
}

package com.quatelin.request;

import com.quatelin.request.item.TicketListItem;

/**
 * 工单列表请求回调
 *
 */
public interface OnTicketListCallback {

    /**
     * 工单列表请求回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param total 总数
     * @param page  页码
     * @param pageSize 每页记录数目
     * @param items
     */
    void OnTicketList(boolean isSuccess, String errno, String errmsg, int total, int page,
                 int pageSize, TicketListItem[] items);
}

package com.quatelin.request;

import com.quatelin.request.item.EMFOutboxListItem;

/**
 * Paged outbox: totalCount covers all sent mail, while pageIndex and pageSize describe this items
 * array.
 */
public interface OnEMFOutboxListCallback {

    /**
     *  男士我的邮件
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param totalCount
     * @param pageIndex 第几页塞
     * @param pageSize  每页个数
     * @param items
     */
    public void OnEMFOutboxList(boolean isSuccess, String errno, String errmsg,
                                int totalCount, int pageIndex, int pageSize, EMFOutboxListItem[] items);
}

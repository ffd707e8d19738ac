package com.quatelin.request;

import com.quatelin.request.item.EMFInboxListItem;

/**
 * Paged inbox: totalCount covers all mail, while pageIndex and pageSize describe the items array.
 */
public interface OnEMFInboxListCallback {

    /**
     * 男士邮件收件列表
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param totalCount
     * @param pageIndex 第几页塞
     * @param pageSize  每页个数
     * @param items
     */
    public void OnEMFInboxList(boolean isSuccess, String errno, String errmsg,
                               int totalCount, int pageIndex, int pageSize, EMFInboxListItem[] items);
}

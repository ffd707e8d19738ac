package com.quatelin.request;

import com.quatelin.request.item.EMFBlockListItem;

/**
 * Paged list: totalCount covers all blocked contacts, while pageIndex and pageSize describe this
 * page.
 */
public interface OnEMFBlockListCallback {

    /**
     * 屏蔽邮件联系人列表
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param totalCount
     * @param pageIndex 第几页塞
     * @param pageSize  每页个数
     * @param items
     */
    public void OnEMFBlockList(boolean isSuccess, String errno, String errmsg,
                               int totalCount, int pageIndex, int pageSize, EMFBlockListItem[] items);
}

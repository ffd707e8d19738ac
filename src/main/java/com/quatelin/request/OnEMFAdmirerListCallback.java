package com.quatelin.request;

import com.quatelin.request.item.EMFAdmirerListItem;

/**
 * Paged result: totalcount is the full count, while index and count describe this page of items.
 */
public interface OnEMFAdmirerListCallback {

    /**
     * 女士爱慕者列表
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param totalcount
     * @param index
     * @param count
     * @param items
     */
    public void OnEMFAdmirerList(boolean isSuccess, String errno, String errmsg,
                                 int totalcount, int index, int count, EMFAdmirerListItem[] items);
}

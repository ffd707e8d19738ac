package com.quatelin.request;

import com.quatelin.request.item.VSVideoTypeItem;

/**
 * Video types arrive as a VSVideoTypeItem array without paging values.
 */
public interface OnGetVideoShowTypeListCallback {
    /**
     * 获取类型列表的回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param items
     */
    void onGetVideoShowTypeList(boolean isSuccess, String errno, String errmsg, VSVideoTypeItem[] items);
}

package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPhoneItem;

/**
 * Phone entries arrive as an array with no total count.
 */
public interface OnGetPhoneListCallback {

    /**
     * 获取电话列表回调接口
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param items 返回数据
     */
    public void onGetPhoneList(boolean isSuccess, int errno, String errmsg, LSPhoneItem[] items);
}

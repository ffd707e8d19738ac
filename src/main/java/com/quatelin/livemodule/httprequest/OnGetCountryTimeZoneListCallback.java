package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;

/**
 * Despite the singular name item, this parameter is an array of time zone entries.
 */
public interface OnGetCountryTimeZoneListCallback {
    /**
     * 获取国家时区回调接口
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param item 返回数据
     */
    public void onGetCountryTimeZoneList(boolean isSuccess, int errno, String errmsg, LSCountryTimeZoneItem[] item);
}

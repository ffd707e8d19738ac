package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;

/**
 * The country phone codes come back as an array with no total count.
 */
public interface OnGetCountryPhoneCodeListCallback {

    /**
     * 获取国家电话code列表回调接口
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param items 返回数据
     */
    public void onGetCountryPhoneCodeList(boolean isSuccess, int errno, String errmsg, LSCountryPhoneCodeItem[] items);
}

package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.PackageGiftItem;

/**
 * 获取所有虚拟礼券列表回调
 */

public interface OnGetPackageGiftListCallback {

    /**
     * 获取所有虚拟礼券列表回调
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param lstItem 返回数据
     */
void onGetPackageGiftList(boolean isSuccess, int errno, String errmsg, PackageGiftItem[] lstItem, int total);

}

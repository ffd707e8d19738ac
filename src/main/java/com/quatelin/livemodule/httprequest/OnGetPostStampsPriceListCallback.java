/*
 * Implementers receive the success flag, error code, message and an array of price items.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;

public interface OnGetPostStampsPriceListCallback {
    public void onGetPostStampsPriceList(boolean isSuccess, int errno, String errmsg, PostStampsPriceItem[] items);
}

/*
 * Delivers the success flag, error code, message, a voucher array and a total, with the total
 * last.
 */
package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.VoucherItem;

public interface OnGetChatVoucherListCallback {
    public void onGetChatVoucherList(boolean isSuccess, int errno, String errmsg
            , VoucherItem[] itemArray, int total);
}

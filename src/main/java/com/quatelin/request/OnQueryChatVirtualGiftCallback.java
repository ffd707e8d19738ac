package com.quatelin.request;

import com.quatelin.request.item.VirtualGiftItem;

/**
 * The error code parameter is spelled errNo here, and it is still a String.
 */
public interface OnQueryChatVirtualGiftCallback {
    /**
     * 回调函数
     * @param isSuccess 是否成功回调
     * @param errNo 错误码
     * @param errmsg 错误信息
     * @param item VirtualGfit Item
     */
    void OnQueryChatVirtualGift(boolean isSuccess, String errNo, String errmsg, VirtualGiftItem item);
}

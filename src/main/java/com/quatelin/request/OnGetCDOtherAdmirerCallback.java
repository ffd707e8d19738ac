/*
 * Callback with success, error code, message and an array of CDOtherAdmirerItem entries for the
 * room's scrolling admirer bar.
 */
package com.quatelin.request;

import com.quatelin.request.item.CDOtherAdmirerItem;

/**
 * “看直播”--获取直播间Admirer滚动条回调处理
 *
 */
public interface OnGetCDOtherAdmirerCallback {
    void onGetCDOtherAdmirer(boolean isSuccess, String errno, String errmsg, CDOtherAdmirerItem[] items);
}

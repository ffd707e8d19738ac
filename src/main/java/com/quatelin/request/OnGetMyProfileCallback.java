package com.quatelin.request;

import com.quatelin.request.item.ProfileItem;

/**
 * Result arrives as a single ProfileItem, with errno passed as a String.
 */
public interface OnGetMyProfileCallback {
    /**
     * 我的资料返回回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    void OnGetMyProfile(boolean isSuccess, String errno, String errmsg, ProfileItem item);
}

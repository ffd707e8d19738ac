package com.quatelin.request;

/**
 * Beyond status, only the boolean changePendingAuth is returned.
 */
public interface OnUpdateMyProfileCallback {
    /**
     * 我的资料修改结果回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param changePendingAuth 是否修改昵称
     */
    void OnUpdateMyProfile(boolean isSuccess, String errno, String errmsg, boolean changePendingAuth);
}

package com.quatelin.request;

/**
 * errnum is an int here, unlike the String errno used elsewhere.
 */
public interface OnClickInviteAnchorCallback {
    
    /**
     * 点击女主播直播间邀请聊天 回调
     * @param isSuccess
     * @param errnum
     * @param errmsg
     */
    void OnClickInviteAnchor(boolean isSuccess, int errnum, String errmsg);

}

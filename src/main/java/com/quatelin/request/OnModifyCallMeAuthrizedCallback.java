package com.quatelin.request;

/**
 * callme授权变更回调
 *
 */
public interface OnModifyCallMeAuthrizedCallback {
    /**
     * callme授权变更回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param liveRoomId
     */
    void onModifyCallMeAuthrized(boolean isSuccess, String errno, String errmsg, String liveRoomId);

}

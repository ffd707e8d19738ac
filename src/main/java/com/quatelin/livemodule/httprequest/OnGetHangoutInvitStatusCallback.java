package com.quatelin.livemodule.httprequest;

/**
 * inviteId is a String, while inviteType and status are plain ints.
 */
public interface OnGetHangoutInvitStatusCallback {
    /**
     * 获取hangout登录状态
     * @param isSuccess
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param inviteType
     * @param inviteId 邀请id
     * @param status 0-登录状态还是的
     *              1-接受邀请登录
     *              2-已拒绝
     *              3-发起登录，已过期
     */
    void onGetHangoutInvitStatus(boolean isSuccess, int errno, String errmsg, int inviteType, String inviteId, int status);
}

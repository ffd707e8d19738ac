package com.quatelin.manager.InviteLimited;

/**
 * 邀请查询结果回调
 */
public interface InviteResultListener {
    /**
     * 结果回调
     * @param womanId
     * @param resultType 见InviteResultType
     */
    public void onResult(String womanId, InviteResultType resultType);
}

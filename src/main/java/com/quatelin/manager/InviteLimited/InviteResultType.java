package com.quatelin.manager.InviteLimited;

/**
 * 邀请结果类型
 */
public enum InviteResultType {
    /**
     * Three-way result passed to InviteResultListener.onResult.
     */
    OverTime, //超时
    IsLimited, //限制
    NoLimited; //可以（不受限制）
}

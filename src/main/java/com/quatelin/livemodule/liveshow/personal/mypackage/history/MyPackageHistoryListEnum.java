/*
 * Selects which history list the activity shows; its ordinal travels in the launch Intent.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

/**
 * Description：背包历史记录页面类型
 */
public enum MyPackageHistoryListEnum {
    /**
     * Credits消费历史记录
     */
    CREDITS,
    /**
     * Postage标签使用
     */
    POST_STAMP,
    CHAT_MIN,
}

package com.quatelin.dating.callServices.bean;

/**
 * 预约列表类型
 */
public enum ScheduledCallListType {
    /**
     * 带通话的
     */
    TO_CALL,
    /**
     * 等待确认的
     */
    REQUEST
}

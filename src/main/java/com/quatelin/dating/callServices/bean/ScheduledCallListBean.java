/*
 * Groups the scheduled call items with the single call-use status that applies to the whole list.
 */
package com.quatelin.dating.callServices.bean;

import com.quatelin.request.item.CallUseStatusItem;

import java.util.List;

/**
 * 预约电话列表Bean
 */
public class ScheduledCallListBean {
    public List<ScheduledCallItemBean> callItems;
    public CallUseStatusItem callUseStatus;
}

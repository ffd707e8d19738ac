/*
 * Pairs one scheduled call item with the user's call-status item; Java serialization also requires
 * both field types to be serializable.
 */
package com.quatelin.dating.callServices.bean;

import com.quatelin.request.item.CallUseStatusItem;

import java.io.Serializable;

/**
 * 预约电话详情bean
 */
public class ScheduledCallDetailBean implements Serializable {
    private static final long serialVersionUID = -6550247149677736387L;
    public ScheduledCallItemBean detailBean;
    public CallUseStatusItem callUserItem;

}

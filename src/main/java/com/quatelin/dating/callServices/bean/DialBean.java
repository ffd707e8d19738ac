/*
 * Holds the state of one dial attempt to a lady. The constructor sets only the lady's id, name and
 * photo URL; one of the two copy methods then fills the call fields, depending on whether the call
 * is instant or scheduled. The object is Serializable, so every field type it holds must be
 * serializable too, or writing it fails at runtime.
 */
package com.quatelin.dating.callServices.bean;

import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.CallUseStatusItem;

import java.io.Serializable;

public class DialBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized instances readable while field
     * changes stay compatible.
     */
    private static final long serialVersionUID = -6782230821195926779L;

    public enum DialType {
        CallTheCenter,
        CenterCallMe
    }

    public enum CallType {
        InstantCall,//即时通话
        ScheduleCall//预约
    }


    public CallType callType;
    public String callOrderNo;
    public String callId;
    public String callCenterNumber;
    public boolean isCallServiceOld;//表示是否判断连接bug版本 false:正常 true bug版本
    public boolean isCallServiceUsed;//是否曾经通话
    public boolean isCallBtnUsed;//是否使用callme
    public RequestJniLoveCall.CallLastUsedStatus callLastUsed;//最后一次使用的数据
    public String ladyId;
    public String ladyName;
    public String ladyPhotoUrl;
    /**
     * Starts false; neither copy method touches it.
     */
    public boolean isRedial = false;

    public String manNumber;//用户电话

    /**
     * Neither copy method sets dialType, so it stays null until it is assigned directly.
     */
    public DialType dialType;


    public DialBean(String ladyId, String ladyName, String ladyPhotoUrl) {
        this.ladyId = ladyId;
        this.ladyName = ladyName;
        this.ladyPhotoUrl = ladyPhotoUrl;
    }

    /**
     * Marks the call as instant and takes every call field from the instant item, including the
     * order id, call id and center number.
     */
    public void copyCallInstantData(CallInstantItem callItem) {
        callType = CallType.InstantCall;
        callOrderNo = callItem.orderId;
        callId = callItem.loveCallId;
        callCenterNumber = callItem.lcCenterNumber;
        isCallServiceOld = callItem.isCallServiceOld;
        isCallServiceUsed = callItem.isCallServiceUsed;
        isCallBtnUsed = callItem.isCallBtnUsed;
        callLastUsed = callItem.callLastUsed;
    }

    /**
     * Marks the call as scheduled. Unlike the instant variant, the order id, call id and center
     * number come from the arguments, and only the status flags and last-used data come from
     * callItem.
     */
    public void copyCallScheduleData(CallUseStatusItem callItem,String orderId,String callId,String callCenterNumber) {
        callType = CallType.ScheduleCall;
        callOrderNo = orderId;
        this.callId = callId;
        this.callCenterNumber = callCenterNumber;
        isCallServiceOld = callItem.isCallServiceOld;
        isCallServiceUsed = callItem.isCallServiceUsed;
        isCallBtnUsed = callItem.isCallBtnUsed;
        callLastUsed = callItem.callLastUsed;
    }

    /**
     * Leaves out isRedial, manNumber and dialType.
     */
    @Override
    public String toString() {
        return "DialBean{" +
                "CallType=" + callType +
                ", callOrderNo='" + callOrderNo + '\'' +
                ", callId='" + callId + '\'' +
                ", callCenterNumber='" + callCenterNumber + '\'' +
                ", isCallServiceOld=" + isCallServiceOld +
                ", isCallServiceUsed=" + isCallServiceUsed +
                ", isCallBtnUsed=" + isCallBtnUsed +
                ", lastCallUsed=" + callLastUsed +
                ", ladyId='" + ladyId + '\'' +
                ", ladyName='" + ladyName + '\'' +
                ", ladyPhotoUrl='" + ladyPhotoUrl + '\'' +
                '}';
    }

}

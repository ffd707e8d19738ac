package com.quatelin.dating.callServices.bean;

import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.LoveCall;

import java.io.Serializable;

/**
 * 预约电话列表项: one scheduled call with a lady, as the lists show it. begintime and endtime are
 * in seconds; scheduledTimeAndTimeZoneString is the begin time as shown, with its time zone.
 */
public class ScheduledCallItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderid;
    public String womanid;
    public String image;
    public String firstname;
    public int begintime;
    public int endtime;
    public String callid;
    public String centerid;
    public RequestJniLoveCall.CallAuthFlag authFlag = RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed;
    public boolean isDecline;
    public String scheduledTimeAndTimeZoneString = "";

    public ScheduledCallItemBean() {
    }

    public ScheduledCallItemBean(String orderid, String womanid, String image, String firstname, int begintime, int endtime,
                                 String callid, String centerid, RequestJniLoveCall.CallAuthFlag authFlag,
                                 String scheduledTimeAndTimeZoneString) {
        this.orderid = orderid;
        this.womanid = womanid;
        this.image = image;
        this.firstname = firstname;
        this.begintime = begintime;
        this.endtime = endtime;
        this.callid = callid;
        this.centerid = centerid;
        this.authFlag = authFlag;
        this.isDecline = authFlag == RequestJniLoveCall.CallAuthFlag.Decline;
        this.scheduledTimeAndTimeZoneString = scheduledTimeAndTimeZoneString;
    }

    /**
     * @param item           the server's booking; its confirm flag is the CallAuthFlag ordinal
     * @param timeText       its begin time as shown
     */
    public ScheduledCallItemBean(LoveCall item, String timeText) {
        this(item.orderid, item.womanid, item.image, item.firstname, item.begintime, item.endtime,
                item.callid, item.centerid, authFlagOf(item.isconfirm), timeText);
    }

    private static RequestJniLoveCall.CallAuthFlag authFlagOf(String isconfirm) {
        RequestJniLoveCall.CallAuthFlag[] flags = RequestJniLoveCall.CallAuthFlag.values();
        try {
            int index = Integer.parseInt(isconfirm);
            if (index >= 0 && index < flags.length) {
                return flags[index];
            }
        } catch (NumberFormatException e) {
            // An empty or unknown flag counts as waiting for the lady.
        }
        return RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed;
    }
}

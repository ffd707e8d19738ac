package com.quatelin.dating.bean;

import com.quatelin.request.item.LoveCall;

/**
 * A love call booking as the list shows it: the server's LoveCall with the confirm flag as a
 * boolean and the begin and end times in milliseconds.
 */
public class LoveCallBean {

    public String orderid;
    public String womanid;
    public String image;
    public String firstname;
    public String country;
    public int age;
    public long longbegintime;
    public long longendtime;
    public boolean needtr;
    public boolean isconfirm;
    public String confirmmsg;
    public String callid;
    public String centerid;

    public LoveCallBean() {

    }

    /**
     * @param item the server's booking; its begin and end times are in seconds and its confirm
     *             flag is "1" once the lady has confirmed (RequestJniLoveCall: Confirmed 1).
     */
    public LoveCallBean(LoveCall item) {
        orderid = item.orderid;
        womanid = item.womanid;
        image = item.image;
        firstname = item.firstname;
        country = item.country;
        age = item.age;
        longbegintime = item.begintime * 1000L;
        longendtime = item.endtime * 1000L;
        needtr = item.needtr;
        isconfirm = "1".equals(item.isconfirm);
        confirmmsg = item.confirmmsg;
        callid = item.callid;
        centerid = item.centerid;
    }

    /**
     * A confirmed call can be dialled between its begin and end time.
     */
    public boolean isCallActive() {
        long now = System.currentTimeMillis();
        return isconfirm && now >= longbegintime && now <= longendtime;
    }
}

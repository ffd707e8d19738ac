/*
 * Has only public mutable fields and no behavior; the order id and call time sit alongside the
 * lady's id, name, photo and age.
 */
package com.quatelin.dating.callServices.bean;

/**
 * 通话服务lady列表 通讯录&最爱
 */
public class LadyListBean {
    public String womanId;
    public String womanName;
    public String photoUrl;
    public int age;
    /**
     * 订单号
     */
    public String orderId;
    /**
     * 通话时间
     */
    public String callTime;
}

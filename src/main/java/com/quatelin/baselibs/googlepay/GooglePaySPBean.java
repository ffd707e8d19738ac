/*
 * Serializable record of one store order, returned by GooglePaySPUtil lookups and updates and
 * passed to the purchase listener after a purchase is consumed.
 */
package com.quatelin.baselibs.googlepay;

import java.io.Serializable;

/**
 * @ClassName: Google购买记录存储Bean
 */

public class GooglePaySPBean implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 4266341919777687522L;

    /**
     * 订单唯一标识
     */
    public String orderNo;

    public String goodsId;
    /**
     * man id
     */
    public String manId = "";
    /**
     * google 用于消耗产品的Token唯一标识
     */
    public String googleToken;

    public boolean isCache = false;//是完成前台操作，还是飘过去在后台自动操作
    /**
     * 针对 修复漏单的操作，对应于consumeResponseListener里面的Purchase.originalJson
     */
    public String googlePurchaseJson;
    /**下单时间*/
    public int orderTime;

    /**
     * Prints only orderNo and goodsId, leaving out the token and the purchase JSON.
     */
    @Override
    public String toString() {
        return "GooglePaySPBean{" +
                "orderNo='" + orderNo + '\'' +
                ", goodsId='" + goodsId + '\'' +
                '}';
    }
}

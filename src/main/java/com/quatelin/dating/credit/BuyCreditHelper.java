package com.quatelin.dating.credit;

/**
 * What a purchase on the site's pay page is for. The page takes the order type as a number: the
 * type's position below.
 */
public class BuyCreditHelper {

    public enum OrderType {
        AddCredit,      // 充值信用点
        MonthlyFee,     // 购买月费会员(premium)
        FlowerGift      // 支付鲜花礼品订单
    }

    /**
     * The number that the pay page takes for the order type.
     */
    public static int getOrderTypeValue(OrderType orderType) {
        return orderType == null ? OrderType.AddCredit.ordinal() : orderType.ordinal();
    }

    /**
     * Same as getOrderTypeValue.
     */
    public static int getOrderParam(OrderType orderType) {
        return getOrderTypeValue(orderType);
    }

    /**
     * Same as getOrderTypeValue.
     */
    public static int getCreditType(OrderType orderType) {
        return getOrderTypeValue(orderType);
    }

    /**
     * Same as getOrderTypeValue.
     */
    public static int createOrderParam(OrderType orderType) {
        return getOrderTypeValue(orderType);
    }
}

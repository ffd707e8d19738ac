package com.quatelin.livemodule.liveshow.model;

import com.quatelin.livemodule.httprequest.item.LSOrderType;

/**
 * What the member is about to buy and where the tap came from: the kind of purchase (credits,
 * stamps, chat minutes), the screen's click code (e.g. "B11") and the product number.
 */
public class PurchaseRequest {

    /**
     * The order types of the site's pay page, as the screens pass them: 0 for credits, 7 for
     * stamps; chat minutes go as their LSOrderType ordinal.
     */
    public static final int PAGE_ORDER_TYPE_STAMP = 7;
    public static final int PAGE_ORDER_TYPE_CREDIT = 0;

    public LSOrderType orderType;
    public String clickFrom;
    public String number;

    /**
     * Credits, from no particular place.
     */
    public PurchaseRequest() {
        this(LSOrderType.credit, "", "");
    }

    public PurchaseRequest(LSOrderType orderType) {
        this(orderType, "", "");
    }

    public PurchaseRequest(LSOrderType orderType, String clickFrom, String number) {
        this.orderType = orderType == null ? LSOrderType.credit : orderType;
        this.clickFrom = clickFrom == null ? "" : clickFrom;
        this.number = number == null ? "" : number;
    }

    /**
     * With the pay page's order type as text ("0" credits, "7" stamps).
     */
    public PurchaseRequest(String pageOrderType, String clickFrom, String number) {
        this(String.valueOf(PAGE_ORDER_TYPE_STAMP).equals(pageOrderType) ? LSOrderType.stamp
                : String.valueOf(LSOrderType.chatMin.ordinal()).equals(pageOrderType) ? LSOrderType.chatMin
                : LSOrderType.credit, clickFrom, number);
    }

    /**
     * The order type of the site's pay page for this purchase.
     */
    public int getPageOrderType() {
        switch (orderType) {
            case stamp:
                return PAGE_ORDER_TYPE_STAMP;
            case chatMin:
                return LSOrderType.chatMin.ordinal();
            default:
                return PAGE_ORDER_TYPE_CREDIT;
        }
    }

    @Override
    public String toString() {
        return "PurchaseRequest[orderType:" + orderType + " clickFrom:" + clickFrom + " number:" + number + "]";
    }
}

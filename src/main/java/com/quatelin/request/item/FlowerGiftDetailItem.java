/*
 * Holds a gift's full detail: point cost as an int and as text, id, name, picture URL, weekday,
 * discount and holiday prices as text, a new flag, a price display mode and a description. The
 * display mode arrives as an int and becomes a PriceShowType constant.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniGift;

/**
 * 礼品信息
 *
 */
public class FlowerGiftDetailItem {

    public int integral;
    /**
     * integralPriceS is a text form of the point cost, and nothing here keeps it in step with
     * integral.
     */
    public String integralPriceS;
    public String giftId;
    public String giftName;
    public String giftPicUrl;
    public String giftWeekdayPrice;
    public String giftDiscountPrice;
    public String giftHolidayPrice;
    public boolean isNew;
    public RequestJniGift.PriceShowType priceShowType;
    public String giftDescription;

    public FlowerGiftDetailItem() {
    }

    @Override
    public String toString() {
        // Unlike the other items, this text has a space after the opening bracket.
        return "FlowerGiftDetailItem[ "
                + "integral:" + integral
                + " integralPriceS:" + integralPriceS
                + " giftId:" + giftId
                + " giftName:" + giftName
                + " giftPicUrl:" + giftPicUrl
                + " giftWeekdayPrice:" + giftWeekdayPrice
                + " giftDiscountPrice:" + giftDiscountPrice
                + " giftHolidayPrice:" + giftHolidayPrice
                + " isNew:" + isNew
                + " priceShowType:" + priceShowType
                + " giftDescription:" + giftDescription
                + "]";
    }

    public FlowerGiftDetailItem(int integral, String integralPriceS, String giftId, String giftName, String giftPicUrl, String giftWeekdayPrice, String giftDiscountPrice, String giftHolidayPrice, boolean isNew, int priceShowType, String giftDescription) {
        this.integral = integral;
        this.integralPriceS = integralPriceS;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftPicUrl = giftPicUrl;
        this.giftWeekdayPrice = giftWeekdayPrice;
        this.giftDiscountPrice = giftDiscountPrice;
        this.giftHolidayPrice = giftHolidayPrice;
        this.isNew = isNew;
        // This is an ordinal decode: with, say, three constants, 0 to 2 each select a constant,
        // while 3 or -1 fall back to WEEKDAY, the same default the other gift items use.
        if (priceShowType >= 0 && priceShowType < RequestJniGift.PriceShowType.values().length) {
            this.priceShowType = RequestJniGift.PriceShowType.values()[priceShowType];
        } else {
            this.priceShowType = RequestJniGift.PriceShowType.WEEKDAY;
        }
        this.giftDescription = giftDescription;
    }

}

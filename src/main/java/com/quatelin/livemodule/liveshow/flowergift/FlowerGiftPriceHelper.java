/*
 * Shows a flower gift's prices in a red and a grey TextView. formatPrices first strips every "$"
 * from the item's price strings and writes the results back into the item, then calls bindPrices.
 * bindPrices picks the texts by priceShowType.
 */
package com.quatelin.livemodule.liveshow.flowergift;

import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.httprequest.item.LSFlowerGiftItem;
import com.quatelin.livemodule.httprequest.item.LSPriceShowType;

public class FlowerGiftPriceHelper {
    public static void formatPrices(TextView mTvPriceRed, TextView mTvPriceGrey,LSFlowerGiftItem data){
        if (data == null){
            return;
        }
        data.giftPriceStr = data.giftPriceStr.replace("$","");
        data.giftDiscountPriceStr = data.giftDiscountPriceStr.replace("$","");
        // For the discount type the weekday price keeps its "$"; bindPrices shows it struck
        // through in the grey view.
        if (data.priceShowType != LSPriceShowType.discount){
            data.giftWeekdayPriceStr = data.giftWeekdayPriceStr.replace("$","");
        }
        bindPrices(mTvPriceRed, mTvPriceGrey,data);
    }

    public static void bindPrices(TextView mTvPriceRed, TextView mTvPriceGrey, LSFlowerGiftItem data){
        if (data == null){
            return;
        }
        switch (data.priceShowType){
            // Holiday and default show a single price in red and clear the grey view; only
            // discount fills both.
            case hoiday:
                mTvPriceRed.setText(data.giftPriceStr);
                mTvPriceGrey.setText("");
                break;
            case discount:
                mTvPriceRed.setText(data.giftDiscountPriceStr);
                TextViewUtil.formatCenterDeleteLineText(mTvPriceGrey, data.giftWeekdayPriceStr);
                break;
            default:
                mTvPriceRed.setText(data.giftWeekdayPriceStr);
                mTvPriceGrey.setText("");
                break;

        }
    }
}

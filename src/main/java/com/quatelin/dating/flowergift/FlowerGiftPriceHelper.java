/*
 * Renders a gift's price into two TextViews: a main price view and a grey secondary view. setPrice
 * picks the text from the item's price show type. Integral prices show the currency, the price and
 * a points suffix. Discount prices show the discount price, and the weekday price goes to the grey
 * view. Holiday and every other type show one price and clear the grey view. setDetailPrice
 * handles the detail item itself only for integral prices, where it draws the points suffix
 * smaller. For any other type it copies the price fields into a FlowerGiftItem and passes that to
 * setPrice.
 */
package com.quatelin.dating.flowergift;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.request.RequestJniGift;
import com.quatelin.request.item.FlowerGiftDetailItem;
import com.quatelin.request.item.FlowerGiftItem;

public class FlowerGiftPriceHelper {
    public final static String INTEGRAL_SEPARATOR = " + ";
    public final static String INTEGRAL_SUFFIX = "BP";
    public final static String CURRENCY_SYMBOL = "$";

    /**
     * For example, integral 50 gives " + 50BP", with a leading space and no space before the
     * suffix.
     */
    private static String formatIntegralSuffix(int integral) {
        return INTEGRAL_SEPARATOR + integral + INTEGRAL_SUFFIX;
    }

    /**
     * For example, integral 50 and price "9.99" give "$9.99 + 50BP".
     */
    private static String formatIntegralPrice(int integral, String price) {
        return CURRENCY_SYMBOL + price + formatIntegralSuffix(integral);
    }

    public static void setDetailPrice(TextView mTvPriceRed, TextView mTvPriceGrey, FlowerGiftDetailItem giftDetailItem) {
        if (giftDetailItem == null) {
            return;
        }

        if (giftDetailItem.priceShowType == RequestJniGift.PriceShowType.INTEGRAL) {
            String content = formatIntegralPrice(giftDetailItem.integral, giftDetailItem.integralPriceS);
            String suffix = formatIntegralSuffix(giftDetailItem.integral);

            SpannableString spannableString = new SpannableString(content);
            // content is built to end with this same suffix, so indexOf always finds it; for
            // "$9.99 + 50BP" the span runs from 5 to 12.
            int start = content.indexOf(suffix);
            int end = start + suffix.length();
            // 12sp is converted to pixels, so only the points part is drawn at this size and the
            // price keeps the view's own text size.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.sp2px(mTvPriceRed.getContext(), 12f));
            spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPriceRed.setText(spannableString);
            // The grey view is emptied so that no earlier secondary price stays visible next to an
            // integral price.
            mTvPriceGrey.setText("");

        } else {
            // Only the fields that setPrice reads are copied, so the detail item can go through
            // the same switch.
            FlowerGiftItem flowerGiftItem = new FlowerGiftItem();
            flowerGiftItem.priceShowType = giftDetailItem.priceShowType;
            flowerGiftItem.giftHolidayPrice = giftDetailItem.giftHolidayPrice;
            flowerGiftItem.giftDiscountPrice = giftDetailItem.giftDiscountPrice;
            flowerGiftItem.integralPriceS = giftDetailItem.integralPriceS;
            flowerGiftItem.integral = giftDetailItem.integral;
            flowerGiftItem.giftWeekdayPrice = giftDetailItem.giftWeekdayPrice;
            setPrice(mTvPriceRed, mTvPriceGrey, flowerGiftItem);
        }
    }

    public static void setPrice(TextView mTvPriceRed, TextView mTvPriceGrey, FlowerGiftItem flowerGiftItem) {
        if (flowerGiftItem == null) {
            return;
        }
        switch (flowerGiftItem.priceShowType){
            case INTEGRAL:
                mTvPriceRed.setText(formatIntegralPrice(flowerGiftItem.integral, flowerGiftItem.integralPriceS));
                mTvPriceGrey.setText("");
                break;
            case DISCOUNT:
                mTvPriceRed.setText(CURRENCY_SYMBOL + flowerGiftItem.giftDiscountPrice);
                // The weekday price goes to the grey view through formatCenterDeleteLineText,
                // alongside the red discount price.
                TextViewUtil.formatCenterDeleteLineText(mTvPriceGrey, CURRENCY_SYMBOL + flowerGiftItem.giftWeekdayPrice);
                break;
            case HOLIDAY:
                mTvPriceRed.setText(CURRENCY_SYMBOL + flowerGiftItem.giftHolidayPrice);
                mTvPriceGrey.setText("");
                break;
            // Any type not listed above falls back to the weekday price.
            default:
                mTvPriceRed.setText(CURRENCY_SYMBOL + flowerGiftItem.giftWeekdayPrice);
                mTvPriceGrey.setText("");
                break;
        }
    }
}

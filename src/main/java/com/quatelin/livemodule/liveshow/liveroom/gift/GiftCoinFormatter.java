package com.quatelin.livemodule.liveshow.liveroom.gift;

import android.content.Context;

import com.quatelin.livemodule.R;

/**
 * 礼物价格文本: the formatted coin value inside the gift-coins label.
 */
public class GiftCoinFormatter {

    private GiftCoinFormatter() {
    }

    public static String format(Context context, String coinValue) {
        return context.getString(R.string.live_gift_coins, coinValue);
    }
}

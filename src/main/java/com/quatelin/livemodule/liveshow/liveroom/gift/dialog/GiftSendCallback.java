package com.quatelin.livemodule.liveshow.liveroom.gift.dialog;

import com.quatelin.livemodule.httprequest.item.GiftItem;

/**
 * 礼品发送接口
 */
public interface GiftSendCallback {
    /**
     * @param giftItem
     * @param sameGift 与上次点击的是否是同一个礼品
     */
    void send(GiftItem giftItem, boolean sameGift, int num, int giftNums, int position);
}

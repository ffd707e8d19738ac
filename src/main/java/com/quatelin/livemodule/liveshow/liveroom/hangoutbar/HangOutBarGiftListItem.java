/*
 * Holds one gift entry for the hangout gift list: its id, icon URL and count, with toString
 * listing all three fields.
 */
package com.quatelin.livemodule.liveshow.liveroom.hangoutbar;

/**
 *
 * 打赏礼物列表item项
 */

public class HangOutBarGiftListItem {

    public HangOutBarGiftListItem() {
    }

    public HangOutBarGiftListItem(String giftId, String middleImgUrl, int count) {
        this.giftId = giftId;
        this.middleImgUrl = middleImgUrl;
        this.count = count;
    }

    public String giftId;				//礼物Id
    public String middleImgUrl;			//礼物图标
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int count= 0;							//礼物张数

    @Override
    public String toString() {
        return "HangOutBarGiftListItem["
                + "giftId:" + giftId
                + " middleImgUrl:" + middleImgUrl
                + " count:" + count
                + "]";
    }
}

package com.quatelin.livemodule.liveshow.liveroom.gift;

/**
 * 礼物弹窗的页签
 */
public class GiftTab {

    /**
     * 页签标识; GiftTabListener reports them by ordinal.
     */
    public enum GiftTabFlag {
        STORE,      // 礼物商店
        BACKPACK    // 背包礼物
    }

    private GiftTab() {
    }
}

package com.quatelin.livemodule.liveshow.liveroom.gift.dialog;

/**
 * 礼品界面监听器
 */
public interface GiftTabListener {

    /**
     * 界面更新数据回调
     *
     * @param tabFlagPosition GiftTabFlag
     */
    void onTabSelected(int tabFlagPosition);

    /**
     * 数据改变回调
     */
    void onDataChanged();
}

package com.quatelin.livemodule.liveshow.liveroom.gift.dialog;

import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftTab;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼物弹窗的共享状态: the man's level and love level (and whether they are known yet), and the gift
 * selected on each tab.
 */
public class GiftDialogHelper {

    private int manLevel;
    private int loveLevel;
    private boolean manLevelReady = false;
    private boolean loveLevelReady = false;
    private final Map<GiftTab.GiftTabFlag, String> selectedGiftIds = new HashMap<>();

    public void setManLevel(int manLevel) {
        this.manLevel = manLevel;
    }

    public void setLoveLevel(int loveLevel) {
        this.loveLevel = loveLevel;
    }

    public boolean isManLevelReady() {
        return manLevelReady;
    }

    public void setManLevelReady(boolean manLevelReady) {
        this.manLevelReady = manLevelReady;
    }

    public boolean isLoveLevelReady() {
        return loveLevelReady;
    }

    public void setLoveLevelReady(boolean loveLevelReady) {
        this.loveLevelReady = loveLevelReady;
    }

    /**
     * 页签上选中的礼物ID, null when none is selected
     */
    public String getTabGiftId(GiftTab.GiftTabFlag tab) {
        return selectedGiftIds.get(tab);
    }

    public void setTabGiftId(GiftTab.GiftTabFlag tab, String giftId) {
        selectedGiftIds.put(tab, giftId);
    }

    /**
     * 当前等级及亲密度是否满足礼物的限制
     */
    public boolean isGiftAllowed(GiftItem giftItem) {
        return giftItem != null
                && giftItem.levelLimit <= manLevel
                && giftItem.lovelevelLimit <= loveLevel;
    }
}

/*
 * Wraps one boolean, which stays false when the no-arg constructor is used.
 */
package com.quatelin.livemodule.httprequest.item;

public class HangoutPrivItem {
    /**
     * 是否已支持多人互动
     */
    public boolean isHangoutPriv;

    public HangoutPrivItem(){

    }

    public HangoutPrivItem(boolean isHangoutPriv){
        this.isHangoutPriv = isHangoutPriv;
    }
}

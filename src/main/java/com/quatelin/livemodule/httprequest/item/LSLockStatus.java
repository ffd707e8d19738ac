package com.quatelin.livemodule.httprequest.item;

/**
 * 视频锁状态
 */
public enum LSLockStatus {
    /**
     * Ordinals are the server codes read by LSPremiumVideoDetailItem, so keep this order.
     */
    unknown,        //未知
    lock_norequest, //视频是锁定状态，邀信按钮
    lock_unreply,   //视频是锁定状态，查询回复按钮
    lock_reply,     //视频是锁定状态，立即解锁按钮
    unlock          //视频是解锁状态
}

package com.quatelin.livemodule.httprequest;

/**
 * Static push-setting bridge. The three toggles are sent as inlivePush, receiveLoiPush,
 * receiveAlertPush, in that order.
 */
public class RequestJniSetting {

    /**
     * 设置PUSH Notification（TOGGLE）
     * @param inlivePush
     * @param receiveLoiPush
     * @param receiveAlertPush
     * @param callback
     * @return
     */
    public static native long SetPushConfig(boolean inlivePush, boolean receiveLoiPush,
                                            boolean receiveAlertPush, OnRequestCallback callback);

    /**
     * 获取PUSH Notification(开关配置获取)
     * @param callback
     * @return
     */
    public static native long GetPushConfig(OnGetPushConfigCallback callback);

    /**
     * 同步配置 (prices of premium video and mail)
     * @param callback
     * @return
     */
    public static native long SynConfig(OnSynConfigCallback callback);

}

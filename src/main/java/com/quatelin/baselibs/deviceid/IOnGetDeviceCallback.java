package com.quatelin.baselibs.deviceid;

/**
 * 设备唯一标识获取回调接口
 */
public interface IOnGetDeviceCallback {
    /**
     * 唯一标识id回调
     * @param deviceId
     */
    public void onGetDeviceId(String deviceId);
}

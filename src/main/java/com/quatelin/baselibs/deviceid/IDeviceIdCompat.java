package com.quatelin.baselibs.deviceid;

/**
 * 获取设备唯一标识手动接口
 */
public interface IDeviceIdCompat {
    /**
     * 根据版本手动动态创建唯一id
     * @param iOnGetDeviceCallback
     */
    public void createUniqueDeviceId(IOnGetDeviceCallback iOnGetDeviceCallback);

    /**
     * 获取mac地址
     * @return mac地址
     */
    public String getLoaclMac();
}

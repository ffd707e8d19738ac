package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSPhoneVCodeType;

/**
 * 直播认证模块JNI接口对象: site token, login to the live system and the common phone check.
 */
public class RequestJniAuthorization {

    /**
     * 获取站点认证Token（用于登录直播系统）
     * @param siteId 站点ID
     * @param callback 返回memberId和sid
     * @return
     */
    public static native long GetAuthToken(int siteId, OnRequestSidCallback callback);

    /**
     * 登录直播系统
     * @param token 站点认证Token(sid)
     * @param memberId 会员ID
     * @param deviceId 设备ID
     * @param versionCode 版本号
     * @param model 设备型号
     * @param manufacturer 制造商
     * @param callback
     * @return
     */
    public static native long DoLogin(String token, String memberId, String deviceId, String versionCode,
                                      String model, String manufacturer, OnRequestCallback callback);

    /**
     * 登录直播系统, answering with the member's login item
     * @param token 站点认证Token(sid)
     * @param memberId 会员ID
     * @param deviceId 设备ID
     * @param versionCode 版本号
     * @param model 设备型号
     * @param manufacturer 制造商
     * @param callback 返回LoginItem
     * @return
     */
    public static native long Login(String token, String memberId, String deviceId, String versionCode,
                                    String model, String manufacturer, OnRequestLoginCallback callback);

    /**
     * 获取手机验证码
     * @param countryCode 国家区号
     * @param phoneNo 手机号码
     * @param deviceId 设备ID
     * @param type 验证类型
     * @param callback
     * @return
     */
    public static long GetCommonPhoneVerifyCode(String countryCode, String phoneNo, String deviceId, LSPhoneVCodeType type,
                                                OnGetCommonPhoneVerifyCodeCallback callback){
        // The type goes as its ordinal; a null type throws before the native call.
        return GetCommonPhoneVerifyCode(countryCode, phoneNo, deviceId, type.ordinal(), callback);
    }
    private static native long GetCommonPhoneVerifyCode(String countryCode, String phoneNo, String deviceId, int type,
                                                        OnGetCommonPhoneVerifyCodeCallback callback);

    /**
     * 提交手机验证码
     * @param verifyCode 验证码
     * @param deviceId 设备ID
     * @param type 验证类型
     * @param callback
     * @return
     */
    public static long CheckCommonPhoneVerifyCode(String verifyCode, String deviceId, LSPhoneVCodeType type, OnRequestCallback callback){
        return CheckCommonPhoneVerifyCode(verifyCode, deviceId, type.ordinal(), callback);
    }
    private static native long CheckCommonPhoneVerifyCode(String verifyCode, String deviceId, int type, OnRequestCallback callback);
}

package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.LSPaidCallType;
import com.quatelin.livemodule.httprequest.item.OrderExpiredItem;

/**
 * 支付模块JNI接口对象
 */
public class RequestJniPayment {

    /**
     * 获取AliPay/WxPay支付请求上送的数据,支付结果展示在对应的展示页面
     * @param productId
     * @param callback
     * @return
     */
    public static native long GetAppPay(String productId, OnGetAppPayCallback callback);

    /**
     * 查询订单状态(生成订单后调用，若订单各种原因已结束，直接返回失败)
     * @param orderNo
     * @param callback
     * @return
     */
    public static native long OrderPreCheck(String orderNo, OnOrderPreCheckCallback callback);

    /**
     * 获取会员相关信息(初始化时调用)
     * @param callback
     * @return
     */
    public static native long GetPremiumMemberShip(OnGetPremiumMemberShipCallback callback);

    /**
     * 获取Postal的信纸邮票相关信息
     * @param callback
     * @return
     */
    public static native long GetPostStampsPriceList(OnGetPostStampsPriceListCallback callback);

    /**
     * 校验谷歌支付订单是否有效
     * @param orderType
     * @param manId
     * @param orderId
     * @param productId
     * @param signature
     * @param signdData
     * @param callback
     * @return
     */
    public static long CheckAndroidPayment(LSPaidCallType orderType, String manId, String orderId, String productId,
                                           String signature, String signdData, OnPaymentRequestCallback callback){
        // orderType is sent as ordinal(), so the declaration order of LSPaidCallType fixes the
        // value native code sees, and reordering it changes the request. A null orderType throws
        // here.
        return CheckAndroidPayment(orderType.ordinal(), manId, orderId, productId, signature, signdData, callback);
    }
    /**
     * Same parameter order as the public overload, with the enum already reduced to an int.
     */
    protected static native long CheckAndroidPayment(int orderType, String manId, String orderId, String productId,
                                           String signature, String signdData, OnPaymentRequestCallback callback);

    /**
     * 上报充值时判断为订单无效的信息
     * @param manId
     * @param orderId
     * @param productId
     * @param signature
     * @param signdData
     * @param callback
     * @return
     */
    public static native long UploadFailPayInfo(String manId, String orderId, String productId,
                                                String signature, String signdData, OnPaymentRequestCallback callback);

    /**
     * 校验订单过期状态
     * @param manId
     * @param deviceId 设备ID
     * @param manufacturer 设备制造商
     * @param model 设备型号
     * @param osVersion 系统版本
     * @param itemArr 过期订单
     * @param callback
     * @return
     */
    public static native long OrderExpiredReport(String manId, String deviceId, String manufacturer,
                                                 String model, String osVersion, OrderExpiredItem[] itemArr, OnOrderExpiredReportCallback callback);

    /**
     * 获取支付地址
     * @param orderType
     * @param clickFrom
     * @param planId
     * @param buyNum
     * @param callback
     * @return
     */
    public static long MobilePayGoto(LSOrderType orderType, String clickFrom, String planId, String buyNum, OnMobilePayGotoCallback callback){
        // A null orderType throws NullPointerException before the native call. buyNum stays a
        // String and is passed as given.
        return MobilePayGoto(orderType.ordinal(), clickFrom, planId, buyNum, callback);
    }
    /**
     * This is private, so the only Java path in is the LSOrderType overload above, which limits
     * orderType to that enum's ordinals.
     */
    private static native long MobilePayGoto(int orderType, String clickFrom, String planId, String buyNum, OnMobilePayGotoCallback callback);

}

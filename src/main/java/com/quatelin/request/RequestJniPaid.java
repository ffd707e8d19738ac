package com.quatelin.request;

import com.quatelin.request.item.QNOrderExpiredItem;

/**
 * 支付相关请求
 */
public class RequestJniPaid {
	
	/** 支付类型 */
	public enum PaidCallType{
		/**
		 * Declaration order fixes the codes sent to the server through ordinal(), so constants
		 * must not be reordered or inserted in between. New ones go at the end.
		 */
		Unknow,	    //	0	未知
		Normal,		//	1	正常付费API
		Unusual     //	2	面对不正常处理API（如付费之后，网络出错等情况）
	}
	
	
	/**
	 * google支付验证(不管付费是否成功，都需要调用此方法来通知Server相关信息)
	 * @param callType 	0：未知来源  1：正常 2:异常
	 * @param manId		用户ID
	 * @param orderNo	QPidNetwork内部订单生成号
	 * @param number	支付号
	 * @param token		用户token
	 * @param data		支付返回的数据
	 * @param callback		Server返回信息回调
	 * @return
	 */
	public static long CheckAndroidPayment(PaidCallType callType, String manId, String orderNo,
			String number, String token, String data, OnRequestCallback callback) {
		// The native side receives the constant's ordinal as the type code, so Unknow, Normal and
		// Unusual go out as 0, 1 and 2. A null callType throws NullPointerException here before
		// any request is made.
		return CheckAndroidPayment(callType.ordinal(), manId, orderNo, number, token, data, callback);
	}
	/**
	 * Passing a raw int here bypasses the enum's 0–2 range.
	 */
	protected static native long CheckAndroidPayment(int type, String manId, String orderNo,String number,
			String token, String data, OnRequestCallback callback);
	
	
	/**
	 * 上报支付失败信息
	 * @param manId		用户ID
	 * @param orderNo   PayKey下单成功返回的OrderNo值
	 * @param number	支付号
	 * @param token		用户token
	 * @param data		支付返回的数据
	 * @param callback
	 */
	public static native long UploadFailPayInfo(String manId,String orderNo, String number, String token,String data,OnRequestCallback callback);
	
	
	/**
	 * 订单超时上报
	 * @param 
	 * orderNo："" api下单成功返回orderNo、失败返回空
	 * retCode:  status !=200的返回参数 status为失败都传0 
	 * message:  Server返回的错误消息或者失败原因
	 * body:		请求Server返回的err body
	 * errnum:		非http错误错误码，如 ERR_TIMEOUT  ---》errno返回ERR_TIMEOUT
	 * expiredItems:	超时信息列表
	 * callback：定时callback
	 * @return
	 */
	public static native long OrderExpiredReport(String orderNo,String retCode,String message,String body,String errnum,QNOrderExpiredItem[] expiredItems,OnRequestCallback callback);
		
	
	/**
	 * 下单pay key请求
	 * @param manId	支付美女ID（不可为空）
	 * @param callback 回调
	 * @return
	 */
	public static native long GetAppPay(String manId,OnGetAppPayCallback callback);
	
	/**
	 * 会员支付错误情况预处理
	 * @param orderNo	订单号
	 * @param callback
	 * @return
	 */
	public static native long OrderPreCheck(String orderNo,OnOrderPreCheckCallback callback);
	
	/**
	 * 会员页面：获取app创建订单权限和API协议内容
	 * @param callback	请求回调
	 * @return
	 */
	public static native long GetAppPremiumMemberShip(OnGetAppPremiumMemberShipCallback callback);

}

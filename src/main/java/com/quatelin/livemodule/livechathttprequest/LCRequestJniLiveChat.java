package com.quatelin.livemodule.livechathttprequest;

/**
 * 直播LiveChat相关http请求JNI接口对象. Each result is delivered through the callback passed to
 * the call.
 */
public class LCRequestJniLiveChat {

	/**
	 * 服务类型; sent as ordinal(): LiveChat 0, CamShare 1.
	 */
	public enum ServiceType {
		LiveChat,	// LiveChat
		CamShare	// CamShare
	}

	/**
	 * 私密照尺寸类型
	 */
	public enum PhotoSizeType {
		Large,		// 大图
		Middle,		// 中图
		Small,		// 小图
		Original	// 原图
	}

	/**
	 * 视频图片类型
	 */
	public enum VideoPhotoType {
		Default,	// 默认尺寸
		Big			// 大图
	}

	/**
	 * 查询是否能使用试聊券
	 * @param userId 主播ID
	 * @param serviceType 服务类型
	 * @param callback
	 * @return 请求ID
	 */
	public static long CheckCoupon(String userId, ServiceType serviceType, OnCheckCouponCallCallback callback) {
		return CheckCoupon(userId, serviceType.ordinal(), callback);
	}
	protected static native long CheckCoupon(String userId, int serviceType, OnCheckCouponCallCallback callback);
}

package com.quatelin.request;

import com.quatelin.request.item.CookiesItem;

/**
 * 广告相关请求
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniAdvert {

	/**
	 * 女士列表广告位
	 */
	public enum AdvertSpaceType {
		/**
		 * Declaration order sets the ordinal sent to native code: Unknow is 0, SpaceA 1,
		 * SpaceB 2 and SpaceC 3.
		 */
		Unknow,
		SpaceA,
		SpaceB,
		SpaceC
	}

	/**
	 * html广告位
	 */
	public enum AdvertHtmlSpaceType {
		Unknow,
		SpaceAndroidMain,	// 主界面(Overview)
		SpaceGift,			// 鲜花礼品
		SpaceAndroidInvite	// 邀请列表
	}

	/**
	 * 女士列表广告
	 * @param deviceId 设备唯一标识
	 * @param advertId 当前广告ID(没有则为空)
	 * @param showTimes 已展示次数
	 * @param clickTimes 已点击次数
	 * @param spaceType 广告位
	 * @param callback
	 * @return 请求ID
	 */
	public static long WomanListAdvert(String deviceId, String advertId, int showTimes, int clickTimes, AdvertSpaceType spaceType, OnAdWomanListAdvertCallback callback) {
		return WomanListAdvert(deviceId, advertId, showTimes, clickTimes, spaceType.ordinal(), callback);
	}
	protected static native long WomanListAdvert(String deviceId, String advertId, int showTimes, int clickTimes, int spaceType, OnAdWomanListAdvertCallback callback);

	/**
	 * html广告
	 * @param deviceId 设备唯一标识
	 * @param advertId 当前广告ID(没有则为空)
	 * @param firstGotTime 第一次获取到广告的时间
	 * @param showTimes 已展示次数
	 * @param clickTimes 已点击次数
	 * @param spaceType 广告位
	 * @param adOverview Overview广告参数
	 * @param callback
	 * @return 请求ID
	 */
	public static long GetHtmlAdvert(String deviceId, String advertId, long firstGotTime, int showTimes, int clickTimes, AdvertHtmlSpaceType spaceType, String adOverview, OnGetHtmlAdvertCallback callback) {
		return GetHtmlAdvert(deviceId, advertId, firstGotTime, showTimes, clickTimes, spaceType.ordinal(), adOverview, callback);
	}
	protected static native long GetHtmlAdvert(String deviceId, String advertId, long firstGotTime, int showTimes, int clickTimes, int spaceType, String adOverview, OnGetHtmlAdvertCallback callback);

	/**
	 * App推广广告
	 * @param deviceId 设备唯一标识
	 * @param callback
	 * @return 请求ID
	 */
	public static native long AppPromotionAdvert(String deviceId, OnAppPromotionAdvertCallback callback);

	/**
	 * 弹出公告
	 * @param deviceId 设备唯一标识
	 * @param callback
	 * @return 请求ID
	 */
	public static native long PopNoticeAdvert(String deviceId, OnPopNoticeAdvertCallback callback);

	/**
	 * CD首页Banner广告
	 * @param deviceId 设备唯一标识
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetCDBannerAdvert(String deviceId, OnGetCDBannerAdvertCallback callback);

	/**
	 * 待使用(试聊券等)提示
	 * @param deviceId 设备唯一标识
	 * @param cookies 上次提示保存的cookies(可为null)
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetToBeUsedTips(String deviceId, CookiesItem[] cookies, OnGetToBeUsedTipsCallback callback);
}

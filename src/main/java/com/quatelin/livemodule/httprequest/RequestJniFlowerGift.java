package com.quatelin.livemodule.httprequest;

/**
 * 鲜花礼品店: the store's gifts by type, a gift's detail and the man's delivery orders.
 */
public class RequestJniFlowerGift {

	/**
	 * 获取鲜花礼品店列表
	 * @param anchorId 送给的主播ID, "" for none
	 * @param callback
	 * @return
	 */
	public static native long GetStoreGiftList(String anchorId, OnGetStoreGiftListCallback callback);

	/**
	 * 获取鲜花礼品订单列表
	 * @param callback
	 * @return
	 */
	public static native long GetDeliveryList(OnGetDeliveryListCallback callback);

	/**
	 * 获取鲜花礼品详情
	 * @param giftId 礼品ID
	 * @param callback
	 * @return
	 */
	public static native long GetFlowerGiftDetail(String giftId, OnGetFlowerGiftDetailCallback callback);
}

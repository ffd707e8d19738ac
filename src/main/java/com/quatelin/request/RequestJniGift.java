/*
 * Declares native entry points for the flower-gift shop: listing gifts and their details, editing
 * the cart, checking out, creating orders and listing or checking orders. Each method takes a
 * callback interface for its result and returns a long from native code. Methods that touch the
 * user's cart or orders take a session ID, while GetMyCartList, GetMyDeliveryList and
 * GetFlowerGiftDetail do not. The two enums label how a gift price is shown and how an order is
 * paid.
 */
package com.quatelin.request;

/**
 * 送花模块
 *
 */
public class RequestJniGift {

	/**
	 * 直播间送花价格展示
	 */
	public enum PriceShowType{
		/**
		 * Declaration order sets each constant's ordinal, from WEEKDAY at 0 to INTEGRAL at 3, so
		 * inserting a constant shifts the later ordinals.
		 */
		WEEKDAY,//工作日
		HOLIDAY,//假日价格
		DISCOUNT,//打折价
		INTEGRAL // 积分
	}

	/**
	 * 直播间送花订单支付类型
	 */
	public enum GiftOrderPayType{
		/**
		 * UNKOWN is spelled as it stands, and its ordinal is 0.
		 */
		UNKOWN, //不明确
		NORMAL, //在线支付
		DELAY;  //等级不足以延期支付
	}

	/*
	 * 获取送花礼品列表
	 * */
	public static native long GetFlowerGiftList(String sessionId, OnGetFlowerGiftListCallback callback);
	
	/*
	 * 获取送花礼品详细信息
	 * */
	public static native long GetFlowerGiftDetail(String itemId, OnGetFlowerGiftDetailCallback callback);
    
	/*
	 * 购物车添加礼品
	 * */
    public static native long AddCartGift(String sessionId,String itemId, int quantity, OnAddCartGiftCallback callback);
    
    /*
     * 购物车已添加礼品-修改礼品数量
     * */
    public static native long ChangeCartGiftNumber(String sessionId,String itemId, int quantity, OnRequestCallback callback);
    
    /*
     * 购物车已添加礼品-删除礼品
     * */
    public static native long RemoveCartGift(String sessionId,String itemId, OnRequestCallback callback);
    
    /*
     * 获取我的购物车商品列表信息
     * */
    public static native long GetMyCartList(OnGetMyCartListCallback callback);
    
    /*
     * 生成订单
     * */
    public static native long CreateGiftOrder(String sessionId,String cardId, String giftNotes, OnCreateGiftOrderCallback callback);
    
    /*
     * 检查我是否有订单
     * */
    public static native long CheckOrderTips(String sessionId, OnCheckOrderTipsCallback callback);
    
    /*
     * 获取我的送礼订单列表
     * */
    public static native long GetMyDeliveryList(OnGetMyDeliveryListCallback callback);

	/*
	 * 进行购物车送礼结账
	 * */
	public static native long CheckOutCartGift(String sessionId, OnCheckOutCartGiftCallback callback);

	/*
	 * 获取购物车中礼品数量
	 * */
	public static native long GetCartGiftTypeNum(String sessionId, OnGetCartGiftTypeNumCallback callback);
	/**
	 * 判断下单是否成功
	 * @param sessionId
	 * @param orderId
	 * @return
	 */
	public static native long CheckIsSuccessOrder(String sessionId, String orderId, OnCheckIsSuccessOrderCallback callback);
}

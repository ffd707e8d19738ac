package com.quatelin.request;

/**
 * Native SayHi entry points. Each result is delivered through the callback passed to the call.
 */
public class RequestJniSayHi {

	//===============SayHi相关===========================================================
	/**
	 * 获取SayHi选择模版接口
	 * @param callback 接口回调
	 * @return
	 */
	public static native long GetSayHiTempate(OnGetSayHiTempateCallback callback); 
	
	/**
	 * 校验SayHi是否可以发送
	 * @param userId
	 * @param callback 接口回调
	 * @return
	 */
	public static native long CheckSayHiCanSend(String userId,OnCheckSayHiCanSendCallback callback);
	
	/**
	 * 发送SayHi接口
	 * @param userId
	 * @param message
	 * @param templateId 模版ID
	 * @param callback 接口回调
	 * @return
	 */
	public static native long SendSayHi(String userId,String message,String templateId,OnSendSayHiCallback callback);
	
	/**
	 * SayHi列表接口
	 * @param orderBy SayHi排序类型
	 * @param pageIndex 页索引
	 * @param pageSize  页大小
	 * @param callback  接口回调
	 * @return
	 */
	protected static native long GetSayHiList(int orderBy,int pageIndex,int pageSize,OnGetSayHiListCallback callback);
	/**
	 * Sends the enum's ordinal to native code, so UnRead is 0 and Latest is 1. A null orderBy
	 * throws NullPointerException before any request is made.
	 */
	public static long GetSayHiList(SayHiOrderType orderBy,int pageIndex,int pageSize,OnGetSayHiListCallback callback){
		return GetSayHiList(orderBy.ordinal(),pageIndex,pageSize, callback);
	}
	
	/**
	 * SayHi回复列表接口
	 * @param orderBy 获取分页条件
	 * @param sayHiId 
	 * @param pageIndex  页索引
	 * @param pageSize  页大小
	 * @param callback  接口回调
	 * @return
	 */
	protected static native long GetSayHiResponseList(int orderBy,String sayHiId,int pageIndex,int pageSize,OnGetSayHiResponseListCallback callback);
	/**
	 * Same as above: UnRead is 0, Latest is 1 and Replied is 2, and a null orderBy throws
	 * NullPointerException.
	 */
	public static long GetSayHiResponseList(SayHiResponseOrderType orderBy,String sayHiId,int pageIndex,int pageSize,OnGetSayHiResponseListCallback callback){
		return GetSayHiResponseList(orderBy.ordinal(),sayHiId,pageIndex,pageSize,callback);
	}
	
	/**
	 * SayHi详情接口
	 * @param sayHiId
	 * @param callback
	 * @return
	 */
	public static native long GetSayHiDetail(String sayHiId,OnGetSayHiDetailCallback callback);
	
	/**
	 * 支付sayhi电子邮件费用接口
	 * @param sayhiId
	 * @param womanUserId
	 * @param callback
	 * @return
	 */
	public static native long ReadFeeSayHi(String sayhiId,String womanUserId,OnReadFeeSayHiCallback callback);
	
	/**
	 * SayHi列表排序，未读、最新
	 *
	 */
	public static enum SayHiOrderType{
		/**
		 * The declaration order sets the ordinal sent by GetSayHiList, so reordering or inserting
		 * constants changes the request values.
		 */
		UnRead, //未读
		Latest,  //最新
		
	}
	
	/**
	 * sayhiResponse列表排序，未读、最新、已回复
	 *
	 */
	public static enum SayHiResponseOrderType{
		/**
		 * The declaration order sets the ordinal sent by GetSayHiResponseList, so append new
		 * constants rather than insert them.
		 */
		UnRead, //未读
		Latest,  //最新
		Replied, // 已回复
	}
	
	/**
	 * SayHi邮件回复类型
	 *
	 */
	public enum SayHiEmfReplyType{
		Unreply,     //不需要回复
		Reply  //请回复电子邮件
	}
	
	/**
	 * SayHi发送类型
	 *
	 */
	public enum SayHiSendCanType{
		CanSend,     // 可以发送
		NoSend  //不允许发送
	}
	
	/**
	 * sayhi发送失败原因
	 *
	 */
	public enum SayHiSendFailType{
		Unknow,    // 未知
		ReadlySend, // 已发送过
		DayLimit, 
		NoMemberUnReplyTotalLimit,
		UnReplyTotalLimit,
		ReplyTotalLimit,
	}
	
}

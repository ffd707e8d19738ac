package com.quatelin.request;

/**
 * LoveCall/CallMe(预约电话)相关请求
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniLoveCall {

	/**
	 * CallMe授权状态
	 */
	public enum CallAuthFlag {
		/**
		 * Declaration order sets the ordinal read from native code: ToBeCounfirmed is 0,
		 * Confirmed 1, Decline 2.
		 */
		ToBeCounfirmed,	// 待确认
		Confirmed,		// 已授权
		Decline			// 已拒绝
	}

	/**
	 * CallMe列表类型
	 */
	public enum CallMeListType {
		ToBeConfirmed,			// 待确认
		AuthorizedAndDecline	// 已授权及已拒绝
	}

	/**
	 * CallMe可拨打时间类型
	 */
	public enum CallMeTimeType {
		Anytime,	// 任意时间
		Appoint		// 指定时间
	}

	/**
	 * 电话类型
	 */
	public enum CallPhoneType {
		Mobile,		// 手机
		Landline	// 固话
	}

	/**
	 * 电话验证状态
	 */
	public enum CallPhoneVerifyStatus {
		Unverify,	// 未验证
		Verify		// 已验证
	}

	/**
	 * 最后一次使用的拨打方式
	 */
	public enum CallLastUsedStatus {
		Never,		// 从未使用
		CallService,// 电话服务
		BtnCall		// 按钮拨打(CallMe)
	}

	/**
	 * 获取女士的LoveCall信息(电话中心号码及LoveCall ID)
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long QueryLadyCall(String womanId, OnQueryLadyCallCallback callback);

	/**
	 * CallMe授权列表
	 * @param pageIndex 页索引
	 * @param pageSize 页大小
	 * @param listType 列表类型
	 * @param callback
	 * @return 请求ID
	 */
	public static long GetCallMeList(int pageIndex, int pageSize, CallMeListType listType, OnGetCallMeListCallback callback) {
		return GetCallMeList(pageIndex, pageSize, listType.ordinal(), callback);
	}
	protected static native long GetCallMeList(int pageIndex, int pageSize, int listType, OnGetCallMeListCallback callback);

	/**
	 * CallMe授权详情
	 * @param orderId 授权订单ID
	 * @param womanId 女士ID(按女士查询时, 否则为空)
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetCallMeDetail(String orderId, String womanId, OnGetCallMeDetailCallback callback);

	/**
	 * 新增CallMe授权
	 * @param timeZoneId 时区ID
	 * @param timeType 可拨打时间类型
	 * @param startTime 开始时间(秒)
	 * @param endTime 结束时间(秒)
	 * @param callWeek 可拨打的星期(Anytime为null)
	 * @param phoneType 接听电话类型
	 * @param womanId 女士ID
	 * @param callback 返回授权ID
	 * @return 请求ID
	 */
	public static long AddCallMeAuthrized(String timeZoneId, CallMeTimeType timeType, int startTime, int endTime,
			String[] callWeek, CallPhoneType phoneType, String womanId, OnAddCallMeAuthrizedCallback callback) {
		return AddCallMeAuthrized(timeZoneId, timeType.ordinal(), startTime, endTime, callWeek, phoneType.ordinal(), womanId, callback);
	}
	protected static native long AddCallMeAuthrized(String timeZoneId, int timeType, int startTime, int endTime,
			String[] callWeek, int phoneType, String womanId, OnAddCallMeAuthrizedCallback callback);

	/**
	 * 修改CallMe授权
	 * @param orderId 授权订单ID
	 * @param timeZoneId 时区ID
	 * @param timeType 可拨打时间类型
	 * @param startTime 开始时间(秒)
	 * @param endTime 结束时间(秒)
	 * @param callWeek 可拨打的星期(Anytime为null)
	 * @param phoneType 接听电话类型
	 * @param callback
	 * @return 请求ID
	 */
	public static long ModifyCallMeAuthrized(String orderId, String timeZoneId, CallMeTimeType timeType, int startTime, int endTime,
			String[] callWeek, CallPhoneType phoneType, OnModifyCallMeAuthrizedCallback callback) {
		return ModifyCallMeAuthrized(orderId, timeZoneId, timeType.ordinal(), startTime, endTime, callWeek, phoneType.ordinal(), callback);
	}
	protected static native long ModifyCallMeAuthrized(String orderId, String timeZoneId, int timeType, int startTime, int endTime,
			String[] callWeek, int phoneType, OnModifyCallMeAuthrizedCallback callback);

	/**
	 * 删除CallMe授权
	 * @param orderId 授权订单ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long DeleteCallMeAuthrized(String orderId, OnDeleteCallMeAuthrizedCallback callback);

	/**
	 * 检测是否可以对女士新增CallMe授权
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long CheckCallMeAdd(String womanId, OnCheckCallMeAddCallback callback);

	/**
	 * 发起CallMe拨打
	 * @param orderNo 订单号
	 * @param isRedial 是否重拨
	 * @param phoneType 接听电话类型
	 * @param callback
	 * @return 请求ID
	 */
	public static long MakeCallMe(String orderNo, boolean isRedial, CallPhoneType phoneType, OnMakeCallMeCallback callback) {
		return MakeCallMe(orderNo, isRedial, phoneType.ordinal(), callback);
	}
	protected static native long MakeCallMe(String orderNo, boolean isRedial, int phoneType, OnMakeCallMeCallback callback);

	/**
	 * 查询CallMe拨打状态
	 * @param orderNo 订单号
	 * @param callback
	 * @return 请求ID
	 */
	public static native long CheckCallMeStatus(String orderNo, OnCheckCallMeStatusCallback callback);

	/**
	 * 新建即时电话订单
	 * @param womanId 女士ID
	 * @param isCallService 是否经电话服务中心
	 * @param callback
	 * @return 请求ID
	 */
	public static native long NewInstantCall(String womanId, boolean isCallService, OnNewInstantCallCallback callback);

	/**
	 * 获取我的接听电话列表
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetCallPhoneList(OnGetCallPhoneListCallback callback);

	/**
	 * LoveCall预约列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param callback 返回列表及电话服务使用状态
	 * @return 请求ID
	 */
	public static native long QueryLoveCallList(int pageIndex, int pageSize, OnQueryLoveCallListCallback callback);
}

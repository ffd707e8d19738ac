package com.quatelin.request;

import com.quatelin.request.item.StartLogTimeItem;

/**
 * 其它请求: 配置同步、统计计数、设备ID、日志上报、高级表情配置、试聊券
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniOther {

	/**
	 * 试聊券可用站点
	 */
	public enum AbleSiteType {
		/**
		 * Declaration order is the code read from native code: SiteAll is 0, then the site a
		 * voucher is limited to.
		 */
		SiteAll,		// 所有站点
		SiteCL,
		SiteIDA,
		SiteCD,
		SiteLA,
		SiteAD
	}

	/**
	 * 试聊券可用女士
	 */
	public enum AbleLadyType {
		All,			// 所有女士
		DesignateLady	// 指定女士
	}

	/**
	 * 同步配置
	 * @param callback
	 * @return 请求ID
	 */
	public static native long SynConfig(OnOtherSynConfigCallback callback);

	/**
	 * 统计男士数据, 每个参数表示是否需要该项
	 * @param money 余额
	 * @param coupon 试聊券
	 * @param regStep 注册步骤
	 * @param allowAlbum 相册权限
	 * @param admirerUr 意向信未读数
	 * @param integral 积分
	 * @param sayHiUnRead SayHi未读数
	 * @param sayHiCanSend SayHi可发送数
	 * @param emfUr EMF未读数
	 * @param liveChatUr LiveChat未读数
	 * @param contactsUr 联系人未读数
	 * @param callMeUr CallMe待确认数
	 * @param voucher 可用优惠券数
	 * @param videoUr 视频未读数
	 * @param videoReplyUr 视频解锁请求回复未读数
	 * @param sayHiCoupon SayHi券
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetCount(boolean money, boolean coupon, boolean regStep, boolean allowAlbum,
			boolean admirerUr, boolean integral, boolean sayHiUnRead, boolean sayHiCanSend, boolean emfUr,
			boolean liveChatUr, boolean contactsUr, boolean callMeUr, boolean voucher, boolean videoUr,
			boolean videoReplyUr, boolean sayHiCoupon, OnOtherGetCountCallback callback);

	/**
	 * 查询可用积分
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long IntegralCheck(String womanId, OnOtherIntegralCheckCallback callback);

	/**
	 * 我的优惠券列表
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetVoucherList(OnGetVoucherListCallback callback);

	/**
	 * 检查客户端版本
	 * @param currVersion 当前版本号
	 * @param callback
	 * @return 请求ID
	 */
	public static native long VersionCheck(int currVersion, OnOtherVersionCheckCallback callback);

	/**
	 * 生成设备唯一标识
	 * @param callback
	 * @return 请求ID
	 */
	public static native long CreateDeviceId(OnCreateDeviceIdCallback callback);

	/**
	 * 安装统计(认证前)
	 * @param deviceId 设备唯一标识
	 * @param width 屏幕宽
	 * @param height 屏幕高
	 * @param installTime 安装时间
	 * @param updateTime 更新时间
	 * @param appValidTime 首次启动时间
	 * @param versionCode 版本号
	 * @param referrer 推广来源
	 * @param appsflyerId AppsFlyer设备ID
	 * @param gaid Google广告ID
	 * @param deviceToken 推送token
	 * @param uniqueId 设备唯一码
	 * @param callback
	 * @return 请求ID
	 */
	public static native long InstallLogsBeforeAuth(String deviceId, int width, int height, long installTime,
			long updateTime, long appValidTime, int versionCode, String referrer, String appsflyerId,
			String gaid, String deviceToken, String uniqueId, OnRequestCallback callback);

	/**
	 * 启动统计
	 * @param appsflyerId AppsFlyer设备ID
	 * @param gaid Google广告ID
	 * @param deviceId 设备唯一标识
	 * @param startLogTimes 未上报的启动记录
	 * @param uuid 设备唯一码
	 * @param callback
	 * @return 请求ID
	 */
	public static native long StartLogs(String appsflyerId, String gaid, String deviceId,
			StartLogTimeItem[] startLogTimes, String uuid, OnRequestCallback callback);

	/**
	 * 启动统计(认证前)
	 * @param appsflyerId AppsFlyer设备ID
	 * @param gaid Google广告ID
	 * @param deviceId 设备唯一标识
	 * @param startLogTimes 未上报的启动记录
	 * @param uuid 设备唯一码
	 * @param callback
	 * @return 请求ID
	 */
	public static native long StartLogsBeforeAuth(String appsflyerId, String gaid, String deviceId,
			StartLogTimeItem[] startLogTimes, String uuid, OnRequestCallback callback);

	/**
	 * 行为跟踪上报
	 * @param deviceId 设备唯一标识
	 * @param time 事件时间
	 * @param traceType 跟踪类型
	 * @param versionCode 版本号
	 * @param gaid Google广告ID
	 * @param referrer 推广来源
	 * @param appsflyerId AppsFlyer设备ID
	 * @param firstInstallTime 安装时间
	 * @param lastUpdateTime 更新时间
	 * @param callback
	 * @return 请求ID
	 */
	public static native long TraceLog(String deviceId, long time, int traceType, int versionCode, String gaid,
			String referrer, String appsflyerId, long firstInstallTime, long lastUpdateTime, OnRequestCallback callback);

	/**
	 * 上传崩溃日志
	 * @param deviceId 设备唯一标识
	 * @param crashPath 崩溃日志目录
	 * @param tmpPath 打包用临时目录
	 * @param callback
	 * @return 请求ID
	 */
	public static native long UploadCrashLog(String deviceId, String crashPath, String tmpPath, OnRequestCallback callback);
}

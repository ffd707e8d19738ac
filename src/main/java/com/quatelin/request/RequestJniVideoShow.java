package com.quatelin.request;

/**
 * VideoShow(女士视频)相关请求
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniVideoShow {

	/**
	 * 视频观看状态
	 */
	public enum VideoUsedStatus {
		/**
		 * Declaration order is the code read from native code, so append new constants.
		 */
		UNKNOW,				// 未知(未解锁)
		UNLOCKCODENOCREATE,	// 已请求解锁码, 女士未回复
		UNLOCKCODENOUSE,	// 已收到解锁码, 未使用
		UNLOCKCODEUSED,		// 已使用解锁码(可观看)
		CREDITBUYNOEXPIRE,	// 信用点购买, 未过期(可观看)
		EXPIRED				// 已过期
	}

	/**
	 * 解锁码状态
	 */
	public enum UnlockStatus {
		UNLOCKCODENOCREATE,	// 未生成
		UNLOCKCODENOUSE,	// 已生成未使用
		UNLOCKCODEUSED		// 已使用
	}

	/**
	 * 解锁请求回复类型
	 */
	public enum UnlockRequestReplyType {
		UNREPLY,	// 未回复
		REPLIED		// 已回复
	}

	/**
	 * 视频分类列表
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetVideoShowTypeList(OnGetVideoShowTypeListCallback callback);

	/**
	 * 视频列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param typeIds 分类ID(多个以逗号分隔, 空为全部)
	 * @param womanId 女士ID(空为全部)
	 * @param callback
	 * @return 请求ID
	 */
	public static native long VideoList(int pageIndex, int pageSize, String typeIds, String womanId, OnVSVideoListCallback callback);

	/**
	 * 推荐视频列表
	 * @param count 数量
	 * @param callback
	 * @return 请求ID
	 */
	public static native long RecommendVideoShowVideoList(int count, OnRecommendVideoShowVideoListCallback callback);

	/**
	 * 收藏的视频列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param callback
	 * @return 请求ID
	 */
	public static native long SavedVideoList(int pageIndex, int pageSize, OnVSSavedVideoListCallback callback);

	/**
	 * 已解锁(看过)的视频列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param callback
	 * @return 请求ID
	 */
	public static native long WatchedVideoList(int pageIndex, int pageSize, OnVSWatchedVideoListCallback callback);

	/**
	 * 收藏视频
	 * @param videoId 视频ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long SaveVideo(String videoId, OnVSSaveVideoCallback callback);

	/**
	 * 取消收藏视频
	 * @param videoId 视频ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long RemoveVideo(String videoId, OnVSRemoveVideoCallback callback);

	/**
	 * 视频详情
	 * @param videoId 视频ID
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetVideoShowVideoInfo(String videoId, String womanId, OnGetVideoShowVideoInfoCallback callback);

	/**
	 * 发送解锁请求
	 * @param videoId 视频ID
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long SendVideoShowUnlockRequest(String videoId, String womanId, OnSendVideoShowUnlockRequestCallback callback);

	/**
	 * 提醒女士回复解锁请求
	 * @param requestId 解锁请求ID
	 * @param videoId 视频ID
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long SendVideoShowUnlockRequestReminder(String requestId, String videoId, String womanId, OnSendVideoShowUnlockRequestReminderCallback callback);

	/**
	 * 使用解锁码解锁视频
	 * @param videoId 视频ID
	 * @param accessKey 解锁码
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long UnlockVideoShowVideo(String videoId, String accessKey, String womanId, OnUnlockVideoShowVideoCallback callback);

	/**
	 * 信用点购买视频
	 * @param videoId 视频ID
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long BuyVideoShowVideo(String videoId, String womanId, OnBuyVideoShowVideoCallback callback);

	/**
	 * 解锁请求列表
	 * @param replyType 回复类型
	 * @param start 起始位置
	 * @param step 数量
	 * @param callback
	 * @return 请求ID
	 */
	public static long GetVideoShowUnlockRequestList(UnlockRequestReplyType replyType, int start, int step, OnGetVideoShowUnlockRequestListCallback callback) {
		return GetVideoShowUnlockRequestList(replyType.ordinal(), start, step, callback);
	}
	protected static native long GetVideoShowUnlockRequestList(int replyType, int start, int step, OnGetVideoShowUnlockRequestListCallback callback);
}

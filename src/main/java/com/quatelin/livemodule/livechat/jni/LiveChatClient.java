package com.quatelin.livemodule.livechat.jni;

/**
 * Live chat 客户端 jni 调用接口: login to the chat server, send text, ask for users' info and fetch
 * the photos and video covers of messages (the client stores the files and reports their paths). Results come back through the LiveChatClientListener
 * given to Init.
 */
public class LiveChatClient {

	/**
	 * 预约邀请状态; passed by ordinal, so Pending stays first.
	 */
	public enum ScheduleHandleType {
		ScheduleHandleType_Pending,		// 未处理
		ScheduleHandleType_Confirmed,	// 已接受
		ScheduleHandleType_Declined,	// 已拒绝
		ScheduleHandleType_Canceled,	// 已取消
		ScheduleHandleType_Expired		// 已过期
	}

	/**
	 * 初始化
	 * @param listener 回调
	 */
	public static native boolean Init(LiveChatClientListener listener);

	/**
	 * 登录
	 * @param userId 用户ID
	 * @param userName 用户昵称
	 * @param sid 直播登录返回的 session id
	 * @param deviceId 设备ID
	 */
	public static native boolean Login(String userId, String userName, String sid, String deviceId);

	/**
	 * 注销
	 */
	public static native boolean Logout();

	/**
	 * 是否已登录
	 */
	public static native boolean IsLogin();

	/**
	 * 发送文本消息
	 * @param userId 对方ID
	 * @param message 消息内容
	 * @param illegal 是否包含违规内容
	 * @param ticket 票根（消息ID），结果回调带回
	 */
	public static native boolean SendTextMessage(String userId, String message, boolean illegal, int ticket);

	/**
	 * 获取用户信息，结果由 OnGetUserInfo 返回
	 * @param userId 用户ID
	 */
	public static native boolean GetUserInfo(String userId);

	/**
	 * 下载消息的图片，结果由 OnGetPhoto 返回
	 * @param userId 对方ID
	 * @param photoId 图片ID
	 * @param sendId 发送ID
	 * @param sizeType LCRequestJniLiveChat.PhotoSizeType 的 ordinal
	 * @param ticket 票根（消息ID）
	 */
	public static native boolean GetPhoto(String userId, String photoId, String sendId, int sizeType, int ticket);

	/**
	 * 下载视频封面，结果由 OnGetVideoPhoto 返回
	 * @param userId 对方ID
	 * @param videoId 视频ID
	 * @param inviteId 邀请ID
	 * @param type LCRequestJniLiveChat.VideoPhotoType 的 ordinal
	 * @param ticket 票根（消息ID）
	 */
	public static native boolean GetVideoPhoto(String userId, String videoId, String inviteId, int type, int ticket);
}

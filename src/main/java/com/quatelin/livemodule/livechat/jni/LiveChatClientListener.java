package com.quatelin.livemodule.livechat.jni;

import com.quatelin.livemodule.livechat.LCScheduleInviteMsgItem;
import com.quatelin.livemodule.livechat.LSLCLackMoneyUpdateItem;

/**
 * The Live chat client's callbacks. The native side calls the int forms, which turn the ordinals
 * into the enums below and call the abstract forms; an out-of-range ordinal becomes Unknow.
 */
public abstract class LiveChatClientListener {

	/**
	 * 错误类型
	 */
	public enum LiveChatErrType {
		Success,		// 成功
		Fail,			// 失败
		Unknow,			// 未知错误
		ConnectFail,	// 连接服务器失败
		NoMoney,		// 余额不足
		SideOffile,		// 对方不在线
		InvalidUser,	// 用户不存在
		TimeOut			// 超时
	}

	/**
	 * 续费类型
	 */
	public enum LSChargeMoneyType {
		Unknow,
		Credit,		// 信用点续费
		ChatMin		// 聊天分钟续费
	}

	/**
	 * 用户在线状态
	 */
	public enum UserStatusType {
		Unknow,
		Offline,
		Online
	}

	protected static LiveChatErrType toErrType(int errType) {
		if (errType >= 0 && errType < LiveChatErrType.values().length) {
			return LiveChatErrType.values()[errType];
		}
		return LiveChatErrType.Unknow;
	}

	public void OnLogin(int errType, String errmsg, boolean isAutoLogin) {
		OnLogin(toErrType(errType), errmsg, isAutoLogin);
	}

	/**
	 * 登录回调
	 */
	public abstract void OnLogin(LiveChatErrType errType, String errmsg, boolean isAutoLogin);

	public void OnLogout(int errType, String errmsg, boolean isAutoLogin) {
		OnLogout(toErrType(errType), errmsg, isAutoLogin);
	}

	/**
	 * 注销/断线回调; isAutoLogin tells that the client logs in again by itself
	 */
	public abstract void OnLogout(LiveChatErrType errType, String errmsg, boolean isAutoLogin);

	public void OnSendTextMessage(int errType, String errmsg, String userId, String message, int ticket) {
		OnSendTextMessage(toErrType(errType), errmsg, userId, message, ticket);
	}

	/**
	 * 发送文本消息回调
	 */
	public abstract void OnSendTextMessage(LiveChatErrType errType, String errmsg, String userId, String message, int ticket);

	/**
	 * 接收文本消息
	 */
	public abstract void OnRecvMessage(String fromId, String fromName, String inviteId, String message, int createTime);

	/**
	 * 接收系统消息
	 */
	public abstract void OnRecvSystemMsg(String fromId, String message, int createTime);

	/**
	 * 接收警告消息
	 */
	public abstract void OnRecvWarningMsg(String fromId, String message, int createTime);

	/**
	 * 接收图片消息
	 */
	public abstract void OnRecvPhoto(String fromId, String fromName, String inviteId, String photoId, String sendId,
									 String photoDesc, boolean charge, int createTime);

	/**
	 * 接收视频消息
	 */
	public abstract void OnRecvVideo(String fromId, String fromName, String inviteId, String videoId, String sendId,
									 String videoDesc, String videoUrl, boolean charge, int createTime);

	/**
	 * 接收语音消息
	 */
	public abstract void OnRecvVoice(String fromId, String fromName, String inviteId, String voiceId, String fileType,
									 int timeLength, int createTime);

	/**
	 * 接收预约邀请（或其状态更新）
	 */
	public abstract void OnRecvScheduleInvite(String fromId, String fromName, LCScheduleInviteMsgItem item, int createTime);

	public void OnUpdateStatus(String userId, int statusType, boolean inSession) {
		UserStatusType status = (statusType >= 0 && statusType < UserStatusType.values().length)
				? UserStatusType.values()[statusType] : UserStatusType.Unknow;
		OnUpdateStatus(userId, status, inSession);
	}

	/**
	 * 用户在线状态、会话状态改变
	 */
	public abstract void OnUpdateStatus(String userId, UserStatusType statusType, boolean inSession);

	public void OnGetUserInfo(int errType, String errmsg, String userId, String userName, String photoUrl, int statusType) {
		UserStatusType status = (statusType >= 0 && statusType < UserStatusType.values().length)
				? UserStatusType.values()[statusType] : UserStatusType.Unknow;
		OnGetUserInfo(toErrType(errType), errmsg, userId, userName, photoUrl, status);
	}

	/**
	 * 获取用户信息回调
	 */
	public abstract void OnGetUserInfo(LiveChatErrType errType, String errmsg, String userId, String userName, String photoUrl, UserStatusType statusType);

	public void OnGetPhoto(int errType, String errmsg, String photoId, int sizeType, String filePath, int ticket) {
		OnGetPhoto(toErrType(errType), errmsg, photoId, sizeType, filePath, ticket);
	}

	/**
	 * 下载图片回调; sizeType is the ordinal given to GetPhoto
	 */
	public abstract void OnGetPhoto(LiveChatErrType errType, String errmsg, String photoId, int sizeType, String filePath, int ticket);

	public void OnGetVideoPhoto(int errType, String errmsg, String videoId, int type, String filePath, int ticket) {
		OnGetVideoPhoto(toErrType(errType), errmsg, videoId, type, filePath, ticket);
	}

	/**
	 * 下载视频封面回调; type is the ordinal given to GetVideoPhoto
	 */
	public abstract void OnGetVideoPhoto(LiveChatErrType errType, String errmsg, String videoId, int type, String filePath, int ticket);

	/**
	 * 余额/聊天分钟不足通知
	 */
	public abstract void OnRecvLackMoneyUpdate(LSLCLackMoneyUpdateItem item);
}

package com.quatelin.request;

/**
 * EMF(站内信)相关请求
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniEMF {

	/**
	 * 邮件夹类型
	 */
	public enum MailType {
		/**
		 * Declaration order sets the ordinal sent to native code: INBOX is 0, OUTBOX 1,
		 * ADMIRER 2.
		 */
		INBOX,		// 收件箱
		OUTBOX,		// 发件箱
		ADMIRER		// 意向信
	}

	/**
	 * 回复类型
	 */
	public enum ReplyType {
		DEFAULT,	// 新邮件
		EMF,		// 回复邮件
		ADMIRER,	// 回复意向信
		SAYHI		// 回复SayHi
	}

	/**
	 * 回复标志
	 */
	public enum ReplyFlagType {
		UNKNOW,		// 未知
		UNREPLY,	// 未回复
		REPLIED		// 已回复
	}

	/**
	 * 邮件来源
	 */
	public enum EMFRefSourceType {
		DEFAULT,			// 普通邮件
		VIDEOUNLOCKCODE		// 视频解锁码邮件
	}

	/**
	 * 邮件中视频解锁码状态
	 */
	public enum EMFUnlockStatus {
		UNLOCKCODENOCREATE,	// 未生成解锁码
		UNLOCKCODENOUSE,	// 已生成未使用
		UNLOCKCODEUSED		// 已使用
	}

	/**
	 * 私密照尺寸
	 */
	public enum PrivatePhotoType {
		LARGE,		// 大图
		MIDDLE,		// 中图
		SMALL,		// 小图
		ORIGINAL	// 原图
	}

	/**
	 * 私密照模式
	 */
	public enum PrivatePhotoMode {
		MODE_BLUR,		// 模糊
		MODE_DISTINCT	// 清晰
	}

	/**
	 * 附件类型
	 */
	public enum UploadAttachType {
		IMAGE,		// 图片
		VIDEO		// 视频
	}

	/**
	 * 获取发信配置
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetEMFConfig(String womanId, OnGetEMFConfigCallback callback);

	/**
	 * 发送邮件
	 * @param womanId 女士ID
	 * @param body 邮件内容
	 * @param useIntegral 是否使用积分
	 * @param replyType 回复类型
	 * @param mtab 评论类型
	 * @param gifts 虚拟礼物ID
	 * @param attachs 附件ID
	 * @param replyId 回复的邮件ID
	 * @param paperId 信纸ID
	 * @param sayHiResponseId 回复的SayHi回复ID
	 * @param callback
	 * @return 请求ID
	 */
	public static long SendMsg(String womanId, String body, boolean useIntegral, ReplyType replyType, String mtab,
			String[] gifts, String[] attachs, String replyId, String paperId, String sayHiResponseId, OnEMFSendMsgCallback callback) {
		return SendMsg(womanId, body, useIntegral, replyType.ordinal(), mtab, gifts, attachs, replyId, paperId, sayHiResponseId, callback);
	}
	protected static native long SendMsg(String womanId, String body, boolean useIntegral, int replyType, String mtab,
			String[] gifts, String[] attachs, String replyId, String paperId, String sayHiResponseId, OnEMFSendMsgCallback callback);

	/**
	 * 发送预约电话邮件
	 * @param womanId 女士ID
	 * @param body 邮件内容
	 * @param useIntegral 是否使用积分
	 * @param replyType 回复类型
	 * @param mtab 评论类型
	 * @param gifts 虚拟礼物ID
	 * @param attachs 附件ID
	 * @param replyId 回复的邮件ID
	 * @param paperId 信纸ID
	 * @param callback
	 * @return 请求ID
	 */
	public static long SendLoveCallMsg(String womanId, String body, boolean useIntegral, ReplyType replyType, String mtab,
			String[] gifts, String[] attachs, String replyId, String paperId, OnEMFSendMsgCallback callback) {
		return SendLoveCallMsg(womanId, body, useIntegral, replyType.ordinal(), mtab, gifts, attachs, replyId, paperId, callback);
	}
	protected static native long SendLoveCallMsg(String womanId, String body, boolean useIntegral, int replyType, String mtab,
			String[] gifts, String[] attachs, String replyId, String paperId, OnEMFSendMsgCallback callback);

	/**
	 * 删除邮件
	 * @param messageId 邮件ID
	 * @param mailType 邮件夹
	 * @param callback
	 * @return 请求ID
	 */
	public static long DeleteMsg(String messageId, MailType mailType, OnEMFDeleteMsgCallback callback) {
		return DeleteMsg(messageId, mailType.ordinal(), callback);
	}
	protected static native long DeleteMsg(String messageId, int mailType, OnEMFDeleteMsgCallback callback);

	/**
	 * 上传附件
	 * @param attachType 附件类型
	 * @param filePath 文件路径
	 * @param callback 返回附件ID
	 * @return 请求ID(可用于停止上传)
	 */
	public static long UploadAttach(UploadAttachType attachType, String filePath, OnEMFUploadAttachCallback callback) {
		return UploadAttach(attachType.ordinal(), filePath, callback);
	}
	protected static native long UploadAttach(int attachType, String filePath, OnEMFUploadAttachCallback callback);

	/**
	 * 删除已上传的附件
	 * @param attachId 附件ID
	 * @param isVideo 是否视频附件
	 * @param callback
	 * @return 请求ID
	 */
	public static native long DeleteAttach(String attachId, boolean isVideo, OnDeleteAttachCallback callback);

	/**
	 * 查看(下载)私密照
	 * @param womanId 女士ID
	 * @param photoId 照片ID
	 * @param sendId 发送ID
	 * @param messageId 邮件ID
	 * @param filePath 保存路径
	 * @param type 尺寸
	 * @param mode 模式
	 * @param callback 返回文件路径
	 * @return 请求ID
	 */
	public static long PrivatePhotoView(String womanId, String photoId, String sendId, String messageId, String filePath,
			PrivatePhotoType type, PrivatePhotoMode mode, OnEMFPrivatePhotoViewCallback callback) {
		return PrivatePhotoView(womanId, photoId, sendId, messageId, filePath, type.ordinal(), mode.ordinal(), callback);
	}
	protected static native long PrivatePhotoView(String womanId, String photoId, String sendId, String messageId, String filePath,
			int type, int mode, OnEMFPrivatePhotoViewCallback callback);

	/**
	 * 获取邮件短视频封面图片
	 * @param womanId 女士ID
	 * @param sendId 发送ID
	 * @param videoId 视频ID
	 * @param messageId 邮件ID
	 * @param type 图片尺寸
	 * @param filePath 下载到的文件路径
	 * @param callback 返回文件路径
	 * @return 请求ID
	 */
	public static long GetVideoThumbPhoto(String womanId, String sendId, String videoId, String messageId,
			RequestJniLiveChat.VideoPhotoType type, String filePath, OnRequestFileCallback callback) {
		return GetVideoThumbPhoto(womanId, sendId, videoId, messageId, type.ordinal(), filePath, callback);
	}
	protected static native long GetVideoThumbPhoto(String womanId, String sendId, String videoId, String messageId,
			int type, String filePath, OnRequestFileCallback callback);

	/**
	 * 获取邮件短视频地址
	 * @param womanId 女士ID
	 * @param sendId 发送ID
	 * @param videoId 视频ID
	 * @param messageId 邮件ID
	 * @param callback 返回视频url
	 * @return 请求ID
	 */
	public static native long GetVideoUrl(String womanId, String sendId, String videoId, String messageId, OnGetVideoCallback callback);

	/**
	 * 意向信列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param callback
	 * @return 请求ID
	 */
	public static native long AdmirerList(int pageIndex, int pageSize, OnEMFAdmirerListCallback callback);

	/**
	 * 收件箱列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param callback
	 * @return 请求ID
	 */
	public static native long InboxList(int pageIndex, int pageSize, OnEMFInboxListCallback callback);

	/**
	 * 发件箱列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param callback
	 * @return 请求ID
	 */
	public static native long OutboxList(int pageIndex, int pageSize, OnEMFOutboxListCallback callback);

	/**
	 * 收件箱邮件详情
	 * @param messageId 邮件ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long InboxMsg(String messageId, OnEMFInboxMsgCallback callback);

	/**
	 * 发件箱邮件详情
	 * @param messageId 邮件ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long OutboxMsg(String messageId, OnEMFOutboxMsgCallback callback);

	/**
	 * 意向信详情
	 * @param messageId 意向信ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long AdmirerViewer(String messageId, OnEMFAdmirerViewerCallback callback);

	/**
	 * 黑名单列表
	 * @param pageIndex 页码
	 * @param pageSize 每页记录数目
	 * @param callback
	 * @return 请求ID
	 */
	public static native long BlockList(int pageIndex, int pageSize, OnEMFBlockListCallback callback);

	/**
	 * 解除屏蔽女士
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long Unblock(String womanId, OnEMFUnblockCallback callback);
}

package com.quatelin.request;

/**
 * LiveChat相关http请求(试聊券、图片、视频、高级表情配置)
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniLiveChat {

	/**
	 * 服务类型
	 */
	public enum ServiceType {
		/**
		 * Declaration order sets the ordinal sent to and read from native code: LiveChat is 0,
		 * CamShare 1.
		 */
		LiveChat,	// LiveChat
		CamShare	// CamShare
	}

	/**
	 * 私密照尺寸类型
	 */
	public enum PhotoSizeType {
		Large,		// 大图
		Middle,		// 中图
		Small,		// 小图
		Original	// 原图
	}

	/**
	 * 私密照获取模式
	 */
	public enum PhotoModeType {
		Fuzzy,		// 模糊
		Clear		// 清晰
	}

	/**
	 * 视频图片类型
	 */
	public enum VideoPhotoType {
		Default,	// 默认尺寸
		Big			// 大图
	}

	/**
	 * 聊天功能类型(检测女士是否支持该功能)
	 */
	public enum FunctionType {
		CHAT_TEXT,			// 文本
		CHAT_VIDEO,			// 视频
		CHAT_EMOTION,		// 高级表情
		CHAT_VOICE,			// 语音
		CHAT_MAGICICON,		// 小高级表情
		CHAT_PRIVATEPHOTO,	// 私密照
		CHAT_SHORTVIDEO		// 短视频
	}

	/**
	 * 查询是否能使用试聊券
	 * @param womanId 女士ID
	 * @param serviceType 服务类型
	 * @param callback
	 * @return 请求ID
	 */
	public static long CheckCoupon(String womanId, ServiceType serviceType, OnCheckCouponCallCallback callback) {
		return CheckCoupon(womanId, serviceType.ordinal(), callback);
	}
	protected static native long CheckCoupon(String womanId, int serviceType, OnCheckCouponCallCallback callback);

	/**
	 * 查询最近已购视频
	 * @param sid 会话ID
	 * @param userId 男士ID
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long QueryRecentVideo(String sid, String userId, String womanId, OnQueryRecentVideoListCallback callback);

	/**
	 * 发送私密照
	 * @param targetId 女士ID
	 * @param inviteId 邀请ID
	 * @param userId 男士ID
	 * @param sid 会话ID
	 * @param filePath 图片文件路径
	 * @param callback
	 * @return 请求ID(回调时一并返回)
	 */
	public static native long SendPhoto(String targetId, String inviteId, String userId, String sid, String filePath, OnLCSendPhotoCallback callback);

	/**
	 * 获取小高级表情配置
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetMagicIconConfig(OnGetMagicIconConfigCallback callback);

	/**
	 * 上传语音文件
	 * @param womanId 女士ID
	 * @param inviteId 邀请ID
	 * @param userId 男士ID
	 * @param sid 会话ID
	 * @param fileType 文件类型(如aac)
	 * @param voiceLength 语音时长(秒)
	 * @param filePath 文件路径
	 * @param callback 返回语音ID
	 * @return 请求ID
	 */
	public static native long UploadVoice(String womanId, String inviteId, String userId, String sid, String fileType,
			int voiceLength, String filePath, OnLCUploadVoiceCallback callback);

	/**
	 * 下载语音文件
	 * @param voiceId 语音ID
	 * @param userId 男士ID
	 * @param sid 会话ID
	 * @param filePath 保存路径
	 * @param callback
	 * @return 请求ID
	 */
	public static native long PlayVoice(String voiceId, String userId, String sid, String filePath, OnLCPlayVoiceCallback callback);

	/**
	 * 获取私密照
	 * @param womanId 女士ID
	 * @param photoId 照片ID
	 * @param sendId 发送ID
	 * @param userId 男士ID
	 * @param sid 会话ID
	 * @param sizeType 尺寸
	 * @param modeType 模式
	 * @param filePath 保存路径
	 * @param callback
	 * @return 请求ID
	 */
	public static long GetPhoto(String womanId, String photoId, String sendId, String userId, String sid,
			PhotoSizeType sizeType, PhotoModeType modeType, String filePath, OnLCGetPhotoCallback callback) {
		return GetPhoto(womanId, photoId, sendId, userId, sid, sizeType.ordinal(), modeType.ordinal(), filePath, callback);
	}
	protected static native long GetPhoto(String womanId, String photoId, String sendId, String userId, String sid,
			int sizeType, int modeType, String filePath, OnLCGetPhotoCallback callback);

	/**
	 * 获取视频图片
	 * @param womanId 女士ID
	 * @param videoId 视频ID
	 * @param inviteId 邀请ID
	 * @param userId 男士ID
	 * @param sid 会话ID
	 * @param type 图片尺寸
	 * @param filePath 保存路径
	 * @param callback
	 * @return 请求ID
	 */
	public static long GetVideoPhoto(String womanId, String videoId, String inviteId, String userId, String sid,
			VideoPhotoType type, String filePath, OnLCGetPhotoCallback callback) {
		return GetVideoPhoto(womanId, videoId, inviteId, userId, sid, type.ordinal(), filePath, callback);
	}
	protected static native long GetVideoPhoto(String womanId, String videoId, String inviteId, String userId, String sid,
			int type, String filePath, OnLCGetPhotoCallback callback);

	/**
	 * 获取视频地址
	 * @param womanId 女士ID
	 * @param videoId 视频ID
	 * @param inviteId 邀请ID
	 * @param userId 男士ID
	 * @param sid 会话ID
	 * @param callback 返回视频url
	 * @return 请求ID
	 */
	public static native long GetVideo(String womanId, String videoId, String inviteId, String userId, String sid, OnGetVideoCallback callback);

	/**
	 * 高级表情配置
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetEmotionConfig(OnOtherEmotionConfigCallback callback);

	/**
	 * 查询聊天可用的虚拟礼物
	 * @param sid 会话ID
	 * @param userId 男士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long QueryChatVirtualGift(String sid, String userId, OnQueryChatVirtualGiftCallback callback);

	/**
	 * 获取主题配置
	 * @param sid 会话ID
	 * @param userId 男士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetThemeConfig(String sid, String userId, OnGetThemeConfigCallback callback);
}

package com.quatelin.request;

/**
 * 认证相关请求: 登录、注册、验证码、找回密码、站点
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniAuthorization {

	/**
	 * 手机验证码类型
	 */
	public enum PhoneVCodeType {
		/**
		 * Declaration order sets the ordinal sent to native code, so Default is 0 and
		 * OrderVerify 1.
		 */
		Default,		// 普通验证
		OrderVerify		// 下单验证
	}

	/**
	 * 登录
	 * @param account 帐号(邮箱或ID)
	 * @param password 密码
	 * @param checkCode 验证码
	 * @param deviceId 设备唯一标识
	 * @param versionCode 客户端版本号
	 * @param model 手机型号
	 * @param manufacturer 制造厂商
	 * @param appsflyerId AppsFlyer设备ID
	 * @param utmReferrer 推广来源
	 * @param isMultiSite 是否已开通多站点
	 * @param callback
	 * @return 请求ID
	 */
	public static native long Login(String account, String password, String checkCode, String deviceId,
			String versionCode, String model, String manufacturer, String appsflyerId, String utmReferrer,
			boolean isMultiSite, OnLoginCallback callback);

	/**
	 * token登录(站点切换/外部跳转)
	 * @param token 认证token
	 * @param memberId 男士ID
	 * @param deviceId 设备唯一标识
	 * @param versionCode 客户端版本号
	 * @param model 手机型号
	 * @param manufacturer 制造厂商
	 * @param callback
	 * @return 请求ID
	 */
	public static native long TokenLogin(String token, String memberId, String deviceId, String versionCode,
			String model, String manufacturer, OnTokenLoginCallback callback);

	/**
	 * 注册
	 * @param email 邮箱
	 * @param password 密码
	 * @param male 是否男士
	 * @param firstName 名
	 * @param lastName 姓
	 * @param country 国家(RequestEnum.Country的序号)
	 * @param birthdayY 出生年
	 * @param birthdayM 出生月
	 * @param birthdayD 出生日
	 * @param weeklyMail 是否接收订阅
	 * @param model 手机型号
	 * @param deviceId 设备唯一标识
	 * @param manufacturer 制造厂商
	 * @param utmReferrer 推广来源
	 * @param callback
	 * @return 请求ID
	 */
	public static native long Register(String email, String password, boolean male, String firstName,
			String lastName, int country, String birthdayY, String birthdayM, String birthdayD,
			boolean weeklyMail, String model, String deviceId, String manufacturer, String utmReferrer,
			OnRegisterCallback callback);

	/**
	 * 获取验证码图片
	 * @param isUseCode 是否找回密码等必须使用验证码的场景
	 * @param callback 图片数据
	 * @return 请求ID
	 */
	public static native long GetCheckCode(boolean isUseCode, OnRequestOriginalCallback callback);

	/**
	 * 找回密码: 校验帐号与验证码
	 * @param email 邮箱
	 * @param checkCode 验证码
	 * @param callback
	 * @return 请求ID
	 */
	public static native long FindPWCheck(String email, String checkCode, OnFindPWCheckCallback callback);

	/**
	 * 找回密码: 发送验证邮件
	 * @param email 邮箱
	 * @param checkCode 验证码
	 * @param callback
	 * @return 请求ID
	 */
	public static native long SendVerifyEmail(String email, String checkCode, OnRequestCallback callback);

	/**
	 * 获取帐号可登录的站点
	 * @param email 帐号
	 * @param password 密码
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetValidSiteId(String email, String password, OnGetValidSiteIdCallback callback);

	/**
	 * 开通所有站点
	 * @param callback
	 * @return 请求ID
	 */
	public static native long ActivationAllSite(OnRequestCallback callback);

	/**
	 * 重新激活资料
	 * @param callback
	 * @return 请求ID
	 */
	public static native long ReactivateMemberShip(OnRequestCallback callback);

	/**
	 * 获取其它站点登录token
	 * @param siteId 站点ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetWebsiteUrlToken(int siteId, OnGetWebsiteUrlTokenCallback callback);

	/**
	 * 邮箱处理: 重发激活邮件/修改登录邮箱
	 * @param type 处理类型
	 * @param email 邮箱
	 * @param password 密码(修改邮箱时校验)
	 * @param callback
	 * @return 请求ID
	 */
	public static long HandleEmail(RequestEnum.HandleEmailType type, String email, String password, OnRequestCallback callback) {
		return HandleEmail(type.ordinal(), email, password, callback);
	}
	protected static native long HandleEmail(int type, String email, String password, OnRequestCallback callback);

	/**
	 * 获取手机验证码
	 * @param manId 男士ID(空为当前登录用户)
	 * @param sid 会话ID(空为当前会话)
	 * @param deviceId 设备唯一标识
	 * @param sendTo 手机号(已验证用户为空)
	 * @param country 国家序号(已验证用户为-1)
	 * @param type PhoneVCodeType的序号
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetPhoneVerifyCode(String manId, String sid, String deviceId, String sendTo,
			int country, int type, OnRequestCallback callback);

	/**
	 * 校验手机验证码
	 * @param manId 男士ID(空为当前登录用户)
	 * @param verifyCode 验证码
	 * @param deviceId 设备唯一标识
	 * @param type 验证码类型
	 * @param callback
	 * @return 请求ID
	 */
	public static long CheckPhoneVerifyCode(String manId, String verifyCode, String deviceId, PhoneVCodeType type, OnRequestCallback callback) {
		return CheckPhoneVerifyCode(manId, verifyCode, deviceId, type.ordinal(), callback);
	}
	protected static native long CheckPhoneVerifyCode(String manId, String verifyCode, String deviceId, int type, OnRequestCallback callback);

	/**
	 * 找回密码: 用验证码设置新密码
	 * @param email 帐号邮箱
	 * @param verifyCode 收到的验证码
	 * @param password 新密码
	 * @param callback
	 * @return 请求ID
	 */
	public static native long ResetPasswordByPhone(String email, String verifyCode, String password, OnRequestCallback callback);
}

package com.quatelin.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quatelin.baselibs.util.Log;
import com.quatelin.request.item.CookiesItem;
import com.quatelin.request.item.QNOrderExpiredItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 请求器: the one entry point the QN screens use to reach the site's server.
 * Each method starts the matching RequestJni* call and returns its request id. The callback is
 * handed on wrapped: before the caller hears the result, a failure whose errno says the session
 * is over (MBCE0003) is reported on the main thread to the OnSessionTimeoutListener that the
 * module registered (the QN module ends the login there, the way a kick-off does).
 */
public class RequestOperator {

	private static final String TAG = RequestOperator.class.getName();

	/**
	 * Server code for a session that is no longer valid (session over time).
	 */
	public static final String ERRNO_SESSION_TIMEOUT = "MBCE0003";

	/**
	 * Told when the server reports the session as expired.
	 */
	public interface OnSessionTimeoutListener {
		void onSessionTimeout(String errno, String errmsg);
	}

	private static RequestOperator gRequestOperator;

	private Handler mHandler;
	private OnSessionTimeoutListener mSessionTimeoutListener;

	/**
	 * Makes the instance on first use; later calls return the same one.
	 */
	public static synchronized RequestOperator newInstance(Context context) {
		if (gRequestOperator == null) {
			gRequestOperator = new RequestOperator();
		}
		return gRequestOperator;
	}

	public static RequestOperator getInstance() {
		return gRequestOperator;
	}

	private RequestOperator() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setOnSessionTimeoutListener(OnSessionTimeoutListener listener) {
		mSessionTimeoutListener = listener;
	}

	/**
	 * Checks one result for an expired session. The result is of the form
	 * (..., boolean isSuccess, String errno, String errmsg, ...), as every callback here is.
	 */
	private void checkSessionTimeout(Object[] args) {
		if (args == null) {
			return;
		}
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof Boolean) {
				boolean isSuccess = (Boolean) args[i];
				final String errno = (i + 1 < args.length && args[i + 1] instanceof String) ? (String) args[i + 1] : null;
				final String errmsg = (i + 2 < args.length && args[i + 2] instanceof String) ? (String) args[i + 2] : "";
				if (!isSuccess && ERRNO_SESSION_TIMEOUT.equals(errno)) {
					Log.i(TAG, "session timeout, errmsg: " + errmsg);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							OnSessionTimeoutListener listener = mSessionTimeoutListener;
							if (listener != null) {
								listener.onSessionTimeout(errno, errmsg);
							}
						}
					});
				}
				return;
			}
		}
	}

	/**
	 * Wraps a callback so every result passes checkSessionTimeout first and then reaches the
	 * caller unchanged. A null callback stays null.
	 */
	@SuppressWarnings("unchecked")
	private <T> T wrap(Class<T> type, final T callback) {
		if (callback == null) {
			return null;
		}
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() != Object.class) {
					checkSessionTimeout(args);
				}
				try {
					return method.invoke(callback, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}

	/**
	 * 邮箱处理: 重发激活邮件/修改登录邮箱
	 * @return 请求ID
	 */
	public long ActivateEmail(RequestEnum.HandleEmailType type, String email, String password, OnRequestCallback callback) {
		return RequestJniAuthorization.HandleEmail(type, email, password, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 找回密码: 用验证码设置新密码
	 * @return 请求ID
	 */
	public long ResetPasswordByPhone(String email, String verifyCode, String password, OnRequestCallback callback) {
		return RequestJniAuthorization.ResetPasswordByPhone(email, verifyCode, password, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 获取其它站点登录token
	 * @return 请求ID
	 */
	public long GetWebsiteUrlToken(int siteId, OnGetWebsiteUrlTokenCallback callback) {
		return RequestJniAuthorization.GetWebsiteUrlToken(siteId, wrap(OnGetWebsiteUrlTokenCallback.class, callback));
	}

	/**
	 * 获取我的资料
	 * @return 请求ID
	 */
	public long GetMyProfile(OnGetMyProfileCallback callback) {
		return RequestJniProfile.GetMyProfile(wrap(OnGetMyProfileCallback.class, callback));
	}

	/**
	 * 修改我的资料
	 * @return 请求ID
	 */
	public long UpdateProfile(RequestEnum.Weight weight, RequestEnum.Height height, RequestEnum.Language language, RequestEnum.Ethnicity ethnicity, RequestEnum.Religion religion, RequestEnum.Education education, RequestEnum.Profession profession, RequestEnum.Income income, RequestEnum.Children children, RequestEnum.Smoke smoke, RequestEnum.Drink drink, String resume, String[] interests, RequestEnum.Zodiac zodiac, OnUpdateMyProfileCallback callback) {
		return RequestJniProfile.UpdateProfile(weight, height, language, ethnicity, religion, education, profession, income, children, smoke, drink, resume, interests, zodiac, wrap(OnUpdateMyProfileCallback.class, callback));
	}

	/**
	 * 上传头像
	 * @return 请求ID
	 */
	public long UploadHeaderPhoto(String filePath, OnRequestCallback callback) {
		return RequestJniProfile.UploadHeaderPhoto(filePath, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 开始编辑自我介绍
	 * @return 请求ID
	 */
	public long StartEditResume(OnRequestCallback callback) {
		return RequestJniProfile.StartEditResume(wrap(OnRequestCallback.class, callback));
	}

	/**
	 * App推广广告
	 * @return 请求ID
	 */
	public long AppPromotionAdvert(String deviceId, OnAppPromotionAdvertCallback callback) {
		return RequestJniAdvert.AppPromotionAdvert(deviceId, wrap(OnAppPromotionAdvertCallback.class, callback));
	}

	/**
	 * 弹出公告
	 * @return 请求ID
	 */
	public long PopNoticeAdvert(String deviceId, OnPopNoticeAdvertCallback callback) {
		return RequestJniAdvert.PopNoticeAdvert(deviceId, wrap(OnPopNoticeAdvertCallback.class, callback));
	}

	/**
	 * CD首页Banner广告
	 * @return 请求ID
	 */
	public long GetCDBannerAdvert(String deviceId, OnGetCDBannerAdvertCallback callback) {
		return RequestJniAdvert.GetCDBannerAdvert(deviceId, wrap(OnGetCDBannerAdvertCallback.class, callback));
	}

	/**
	 * 待使用提示
	 * @return 请求ID
	 */
	public long GetToBeUsedTips(String deviceId, CookiesItem[] cookies, OnGetToBeUsedTipsCallback callback) {
		return RequestJniAdvert.GetToBeUsedTips(deviceId, cookies, wrap(OnGetToBeUsedTipsCallback.class, callback));
	}

	/**
	 * 女士详情
	 * @return 请求ID
	 */
	public long QueryLadyDetail(String womanId, OnQueryLadyDetailCallback callback) {
		return RequestJniLady.QueryLadyDetail(womanId, wrap(OnQueryLadyDetailCallback.class, callback));
	}

	/**
	 * 女士邀请聊天权限
	 * @return 请求ID
	 */
	public long QueryLadyInvitePirvDetail(String womanId, OnQueryLadyDetailCallback callback) {
		return RequestJniLady.QueryLadyInvitePrivDetail(womanId, wrap(OnQueryLadyDetailCallback.class, callback));
	}

	/**
	 * 收藏女士列表
	 * @return 请求ID
	 */
	public long GetFavoriteList(int pageIndex, int pageSize, String womanId, RequestEnum.FindFavLadyOnlineType onlineType, OnGetFavoriteListCallback callback) {
		return RequestJniLady.GetFavoriteList(pageIndex, pageSize, womanId, onlineType, wrap(OnGetFavoriteListCallback.class, callback));
	}

	/**
	 * 收藏女士
	 * @return 请求ID
	 */
	public long AddFavouritesLady(String womanId, OnRequestCallback callback) {
		return RequestJniLady.AddFavouritesLady(womanId, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 取消收藏女士
	 * @return 请求ID
	 */
	public long RemoveFavouritesLady(String womanId, OnRequestCallback callback) {
		return RequestJniLady.RemoveFavouritesLady(womanId, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 智能匹配女士
	 * @return 请求ID
	 */
	public long GetSmartMatches(int count, OnGetSmartMatchesCallback callback) {
		return RequestJniLady.GetSmartMatches(count, wrap(OnGetSmartMatchesCallback.class, callback));
	}

	/**
	 * 最近联系女士
	 * @return 请求ID
	 */
	public long RecentContact(OnLadyRecentContactListCallback callback) {
		return RequestJniLady.RecentContact(wrap(OnLadyRecentContactListCallback.class, callback));
	}

	/**
	 * 其它站点(CD)在线女士
	 * @return 请求ID
	 */
	public long GetCDOtherOnline(int count, OnGetCDOtherOnlineCallback callback) {
		return RequestJniLady.GetCDOtherOnline(count, wrap(OnGetCDOtherOnlineCallback.class, callback));
	}

	/**
	 * 其它站点(CD)仰慕者
	 * @return 请求ID
	 */
	public long GetCDOtherAdmirer(int count, OnGetCDOtherAdmirerCallback callback) {
		return RequestJniLady.GetCDOtherAdmirer(count, wrap(OnGetCDOtherAdmirerCallback.class, callback));
	}

	/**
	 * 意向信列表
	 * @return 请求ID
	 */
	public long AdmirerList(int pageIndex, int pageSize, OnEMFAdmirerListCallback callback) {
		return RequestJniEMF.AdmirerList(pageIndex, pageSize, wrap(OnEMFAdmirerListCallback.class, callback));
	}

	/**
	 * 收件箱列表
	 * @return 请求ID
	 */
	public long InboxList(int pageIndex, int pageSize, OnEMFInboxListCallback callback) {
		return RequestJniEMF.InboxList(pageIndex, pageSize, wrap(OnEMFInboxListCallback.class, callback));
	}

	/**
	 * 发件箱列表
	 * @return 请求ID
	 */
	public long OutboxList(int pageIndex, int pageSize, OnEMFOutboxListCallback callback) {
		return RequestJniEMF.OutboxList(pageIndex, pageSize, wrap(OnEMFOutboxListCallback.class, callback));
	}

	/**
	 * 收件箱邮件详情
	 * @return 请求ID
	 */
	public long InboxMsg(String messageId, OnEMFInboxMsgCallback callback) {
		return RequestJniEMF.InboxMsg(messageId, wrap(OnEMFInboxMsgCallback.class, callback));
	}

	/**
	 * 发件箱邮件详情
	 * @return 请求ID
	 */
	public long OutboxMsg(String messageId, OnEMFOutboxMsgCallback callback) {
		return RequestJniEMF.OutboxMsg(messageId, wrap(OnEMFOutboxMsgCallback.class, callback));
	}

	/**
	 * 意向信详情
	 * @return 请求ID
	 */
	public long AdmirerViewer(String messageId, OnEMFAdmirerViewerCallback callback) {
		return RequestJniEMF.AdmirerViewer(messageId, wrap(OnEMFAdmirerViewerCallback.class, callback));
	}

	/**
	 * 黑名单列表
	 * @return 请求ID
	 */
	public long BlockList(int pageIndex, int pageSize, OnEMFBlockListCallback callback) {
		return RequestJniEMF.BlockList(pageIndex, pageSize, wrap(OnEMFBlockListCallback.class, callback));
	}

	/**
	 * 解除屏蔽女士
	 * @return 请求ID
	 */
	public long Unblock(String womanId, OnEMFUnblockCallback callback) {
		return RequestJniEMF.Unblock(womanId, wrap(OnEMFUnblockCallback.class, callback));
	}

	/**
	 * 获取发信配置
	 * @return 请求ID
	 */
	public long GetEMFConfig(String womanId, OnGetEMFConfigCallback callback) {
		return RequestJniEMF.GetEMFConfig(womanId, wrap(OnGetEMFConfigCallback.class, callback));
	}

	/**
	 * 发送邮件
	 * @return 请求ID
	 */
	public long SendMsg(String womanId, String body, boolean useIntegral, RequestJniEMF.ReplyType replyType, String mtab, String[] gifts, String[] attachs, String replyId, String paperId, String sayHiResponseId, OnEMFSendMsgCallback callback) {
		return RequestJniEMF.SendMsg(womanId, body, useIntegral, replyType, mtab, gifts, attachs, replyId, paperId, sayHiResponseId, wrap(OnEMFSendMsgCallback.class, callback));
	}

	/**
	 * 发送预约电话邮件
	 * @return 请求ID
	 */
	public long SendLoveCallMsg(String womanId, String body, boolean useIntegral, RequestJniEMF.ReplyType replyType, String mtab, String[] gifts, String[] attachs, String replyId, String paperId, OnEMFSendMsgCallback callback) {
		return RequestJniEMF.SendLoveCallMsg(womanId, body, useIntegral, replyType, mtab, gifts, attachs, replyId, paperId, wrap(OnEMFSendMsgCallback.class, callback));
	}

	/**
	 * 删除邮件
	 * @return 请求ID
	 */
	public long DeleteMsg(String messageId, RequestJniEMF.MailType mailType, OnEMFDeleteMsgCallback callback) {
		return RequestJniEMF.DeleteMsg(messageId, mailType, wrap(OnEMFDeleteMsgCallback.class, callback));
	}

	/**
	 * 上传附件
	 * @return 请求ID
	 */
	public long UploadAttach(RequestJniEMF.UploadAttachType attachType, String filePath, OnEMFUploadAttachCallback callback) {
		return RequestJniEMF.UploadAttach(attachType, filePath, wrap(OnEMFUploadAttachCallback.class, callback));
	}

	/**
	 * 删除已上传的附件
	 * @return 请求ID
	 */
	public long DeleteAttach(String attachId, boolean isVideo, OnDeleteAttachCallback callback) {
		return RequestJniEMF.DeleteAttach(attachId, isVideo, wrap(OnDeleteAttachCallback.class, callback));
	}

	/**
	 * 查看(下载)私密照
	 * @return 请求ID
	 */
	public long PrivatePhotoView(String womanId, String photoId, String sendId, String messageId, String filePath, RequestJniEMF.PrivatePhotoType type, RequestJniEMF.PrivatePhotoMode mode, OnEMFPrivatePhotoViewCallback callback) {
		return RequestJniEMF.PrivatePhotoView(womanId, photoId, sendId, messageId, filePath, type, mode, wrap(OnEMFPrivatePhotoViewCallback.class, callback));
	}

	/**
	 * 获取邮件短视频封面图片
	 * @return 请求ID
	 */
	public long GetVideoThumbPhoto(String womanId, String sendId, String videoId, String messageId, RequestJniLiveChat.VideoPhotoType type, String filePath, OnRequestFileCallback callback) {
		return RequestJniEMF.GetVideoThumbPhoto(womanId, sendId, videoId, messageId, type, filePath, wrap(OnRequestFileCallback.class, callback));
	}

	/**
	 * 获取邮件短视频地址
	 * @return 请求ID
	 */
	public long GetVideoUrl(String womanId, String sendId, String videoId, String messageId, OnGetVideoCallback callback) {
		return RequestJniEMF.GetVideoUrl(womanId, sendId, videoId, messageId, wrap(OnGetVideoCallback.class, callback));
	}

	/**
	 * 查询是否能使用试聊券
	 * @return 请求ID
	 */
	public long CheckCoupon(String womanId, RequestJniLiveChat.ServiceType serviceType, OnCheckCouponCallCallback callback) {
		return RequestJniLiveChat.CheckCoupon(womanId, serviceType, wrap(OnCheckCouponCallCallback.class, callback));
	}

	/**
	 * 查询最近已购视频
	 * @return 请求ID
	 */
	public long QueryRecentVideo(String sessionId, String userId, String womanId, OnQueryRecentVideoListCallback callback) {
		return RequestJniLiveChat.QueryRecentVideo(sessionId, userId, womanId, wrap(OnQueryRecentVideoListCallback.class, callback));
	}

	/**
	 * 发送私密照
	 * @return 请求ID
	 */
	public long SendPhoto(String targetId, String inviteId, String userId, String sessionId, String filePath, OnLCSendPhotoCallback callback) {
		return RequestJniLiveChat.SendPhoto(targetId, inviteId, userId, sessionId, filePath, wrap(OnLCSendPhotoCallback.class, callback));
	}

	/**
	 * 通过http获取跨站邀请
	 * @return 请求ID
	 */
	public long GetChatInvite(int siteId, int limit, String sessionId, String userId, String[] userIds, OnGetChatInviteCallback callback) {
		return RequestJniBubbling.GetChatInvite(siteId, limit, sessionId, userId, userIds, wrap(OnGetChatInviteCallback.class, callback));
	}

	/**
	 * 女士LoveCall信息
	 * @return 请求ID
	 */
	public long QueryLadyCall(String womanId, OnQueryLadyCallCallback callback) {
		return RequestJniLoveCall.QueryLadyCall(womanId, wrap(OnQueryLadyCallCallback.class, callback));
	}

	/**
	 * LoveCall预约列表
	 * @return 请求ID
	 */
	public long QueryLoveCallList(int pageIndex, int pageSize, OnQueryLoveCallListCallback callback) {
		return RequestJniLoveCall.QueryLoveCallList(pageIndex, pageSize, wrap(OnQueryLoveCallListCallback.class, callback));
	}

	/**
	 * CallMe授权列表
	 * @return 请求ID
	 */
	public long GetCallMeList(int pageIndex, int pageSize, RequestJniLoveCall.CallMeListType listType, OnGetCallMeListCallback callback) {
		return RequestJniLoveCall.GetCallMeList(pageIndex, pageSize, listType, wrap(OnGetCallMeListCallback.class, callback));
	}

	/**
	 * CallMe授权详情
	 * @return 请求ID
	 */
	public long GetCallMeDetail(String orderId, String womanId, OnGetCallMeDetailCallback callback) {
		return RequestJniLoveCall.GetCallMeDetail(orderId, womanId, wrap(OnGetCallMeDetailCallback.class, callback));
	}

	/**
	 * 新增CallMe授权
	 * @return 请求ID
	 */
	public long AddCallMeAuthrized(String timeZoneId, RequestJniLoveCall.CallMeTimeType timeType, int startTime, int endTime, String[] callWeek, RequestJniLoveCall.CallPhoneType phoneType, String womanId, OnAddCallMeAuthrizedCallback callback) {
		return RequestJniLoveCall.AddCallMeAuthrized(timeZoneId, timeType, startTime, endTime, callWeek, phoneType, womanId, wrap(OnAddCallMeAuthrizedCallback.class, callback));
	}

	/**
	 * 修改CallMe授权
	 * @return 请求ID
	 */
	public long ModifyCallMeAuthrized(String orderId, String timeZoneId, RequestJniLoveCall.CallMeTimeType timeType, int startTime, int endTime, String[] callWeek, RequestJniLoveCall.CallPhoneType phoneType, OnModifyCallMeAuthrizedCallback callback) {
		return RequestJniLoveCall.ModifyCallMeAuthrized(orderId, timeZoneId, timeType, startTime, endTime, callWeek, phoneType, wrap(OnModifyCallMeAuthrizedCallback.class, callback));
	}

	/**
	 * 删除CallMe授权
	 * @return 请求ID
	 */
	public long DeleteCallMeAuthrized(String orderId, OnDeleteCallMeAuthrizedCallback callback) {
		return RequestJniLoveCall.DeleteCallMeAuthrized(orderId, wrap(OnDeleteCallMeAuthrizedCallback.class, callback));
	}

	/**
	 * 检测是否可以新增CallMe授权
	 * @return 请求ID
	 */
	public long CheckCallMeAdd(String womanId, OnCheckCallMeAddCallback callback) {
		return RequestJniLoveCall.CheckCallMeAdd(womanId, wrap(OnCheckCallMeAddCallback.class, callback));
	}

	/**
	 * 发起CallMe拨打
	 * @return 请求ID
	 */
	public long MakeCallMe(String orderNo, boolean isRedial, RequestJniLoveCall.CallPhoneType phoneType, OnMakeCallMeCallback callback) {
		return RequestJniLoveCall.MakeCallMe(orderNo, isRedial, phoneType, wrap(OnMakeCallMeCallback.class, callback));
	}

	/**
	 * 查询CallMe拨打状态
	 * @return 请求ID
	 */
	public long CheckCallMeStatus(String orderNo, OnCheckCallMeStatusCallback callback) {
		return RequestJniLoveCall.CheckCallMeStatus(orderNo, wrap(OnCheckCallMeStatusCallback.class, callback));
	}

	/**
	 * 新建即时电话订单
	 * @return 请求ID
	 */
	public long NewInstantCall(String womanId, boolean isCallService, OnNewInstantCallCallback callback) {
		return RequestJniLoveCall.NewInstantCall(womanId, isCallService, wrap(OnNewInstantCallCallback.class, callback));
	}

	/**
	 * 获取我的接听电话列表
	 * @return 请求ID
	 */
	public long GetCallPhoneList(OnGetCallPhoneListCallback callback) {
		return RequestJniLoveCall.GetCallPhoneList(wrap(OnGetCallPhoneListCallback.class, callback));
	}

	/**
	 * 统计男士数据
	 * @return 请求ID
	 */
	public long GetCount(boolean money, boolean coupon, boolean regStep, boolean allowAlbum, boolean admirerUr, boolean integral, boolean sayHiUnRead, boolean sayHiCanSend, boolean emfUr, boolean liveChatUr, boolean contactsUr, boolean callMeUr, boolean voucher, boolean videoUr, boolean videoReplyUr, boolean sayHiCoupon, OnOtherGetCountCallback callback) {
		return RequestJniOther.GetCount(money, coupon, regStep, allowAlbum, admirerUr, integral, sayHiUnRead, sayHiCanSend, emfUr, liveChatUr, contactsUr, callMeUr, voucher, videoUr, videoReplyUr, sayHiCoupon, wrap(OnOtherGetCountCallback.class, callback));
	}

	/**
	 * 查询可用积分
	 * @return 请求ID
	 */
	public long IntegralCheck(String womanId, OnOtherIntegralCheckCallback callback) {
		return RequestJniOther.IntegralCheck(womanId, wrap(OnOtherIntegralCheckCallback.class, callback));
	}

	/**
	 * 高级表情配置
	 * @return 请求ID
	 */
	public long EmotionConfig(OnOtherEmotionConfigCallback callback) {
		return RequestJniLiveChat.GetEmotionConfig(wrap(OnOtherEmotionConfigCallback.class, callback));
	}

	/**
	 * 我的优惠券列表
	 * @return 请求ID
	 */
	public long GetVoucherList(OnGetVoucherListCallback callback) {
		return RequestJniOther.GetVoucherList(wrap(OnGetVoucherListCallback.class, callback));
	}

	/**
	 * 新建工单
	 * @return 请求ID
	 */
	public long AddTicket(int typeId, String title, String message, String filePath, RequestJniTicket.TicketFromIdType fromId, OnRequestCallback callback) {
		return RequestJniTicket.AddTicket(typeId, title, message, filePath, fromId, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 申请删除帐号
	 * @return 请求ID
	 */
	public long DeleteTicketAccount(String password, OnRequestCallback callback) {
		return RequestJniTicket.DeleteTicketAccount(password, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 获取送花礼品列表
	 * @return 请求ID
	 */
	public long GetFlowerGiftList(String womanId, OnGetFlowerGiftListCallback callback) {
		return RequestJniGift.GetFlowerGiftList(womanId, wrap(OnGetFlowerGiftListCallback.class, callback));
	}

	/**
	 * 购物车添加礼品
	 * @return 请求ID
	 */
	public long AddCartGift(String womanId, String giftId, int quantity, OnAddCartGiftCallback callback) {
		return RequestJniGift.AddCartGift(womanId, giftId, quantity, wrap(OnAddCartGiftCallback.class, callback));
	}

	/**
	 * 修改购物车礼品数量
	 * @return 请求ID
	 */
	public long ChangeCartGiftNumber(String womanId, String giftId, int quantity, OnRequestCallback callback) {
		return RequestJniGift.ChangeCartGiftNumber(womanId, giftId, quantity, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 删除购物车礼品
	 * @return 请求ID
	 */
	public long RemoveCartGift(String womanId, String giftId, OnRequestCallback callback) {
		return RequestJniGift.RemoveCartGift(womanId, giftId, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 获取我的购物车
	 * @return 请求ID
	 */
	public long GetMyCartList(OnGetMyCartListCallback callback) {
		return RequestJniGift.GetMyCartList(wrap(OnGetMyCartListCallback.class, callback));
	}

	/**
	 * 获取我的送礼订单列表
	 * @return 请求ID
	 */
	public long GetMyDeliveryList(OnGetMyDeliveryListCallback callback) {
		return RequestJniGift.GetMyDeliveryList(wrap(OnGetMyDeliveryListCallback.class, callback));
	}

	/**
	 * 购物车结账
	 * @return 请求ID
	 */
	public long CheckOutCartGift(String womanId, OnCheckOutCartGiftCallback callback) {
		return RequestJniGift.CheckOutCartGift(womanId, wrap(OnCheckOutCartGiftCallback.class, callback));
	}

	/**
	 * 获取购物车中礼品数量
	 * @return 请求ID
	 */
	public long GetCartGiftTypeNum(String womanId, OnGetCartGiftTypeNumCallback callback) {
		return RequestJniGift.GetCartGiftTypeNum(womanId, wrap(OnGetCartGiftTypeNumCallback.class, callback));
	}

	/**
	 * google支付验证
	 * @return 请求ID
	 */
	public long CheckAndroidPayment(RequestJniPaid.PaidCallType callType, String manId, String orderNo, String number, String token, String data, OnRequestCallback callback) {
		return RequestJniPaid.CheckAndroidPayment(callType, manId, orderNo, number, token, data, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 上报支付失败信息
	 * @return 请求ID
	 */
	public long UploadFailPayInfo(String manId, String orderNo, String number, String token, String data, OnRequestCallback callback) {
		return RequestJniPaid.UploadFailPayInfo(manId, orderNo, number, token, data, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 订单超时上报
	 * @return 请求ID
	 */
	public long OrderExpiredReport(String manId, String deviceId, String manufacturer, String model, String osVersion, QNOrderExpiredItem[] expiredItems, OnRequestCallback callback) {
		return RequestJniPaid.OrderExpiredReport(manId, deviceId, manufacturer, model, osVersion, expiredItems, wrap(OnRequestCallback.class, callback));
	}

	/**
	 * 下单pay key请求
	 * @return 请求ID
	 */
	public long GetAppPay(String productId, OnGetAppPayCallback callback) {
		return RequestJniPaid.GetAppPay(productId, wrap(OnGetAppPayCallback.class, callback));
	}

	/**
	 * 获取SayHi选择模版
	 * @return 请求ID
	 */
	public long GetSayHiTempate(OnGetSayHiTempateCallback callback) {
		return RequestJniSayHi.GetSayHiTempate(wrap(OnGetSayHiTempateCallback.class, callback));
	}

	/**
	 * 发送SayHi
	 * @return 请求ID
	 */
	public long SendSayHi(String womanId, String imgId, String msgId, OnSendSayHiCallback callback) {
		return RequestJniSayHi.SendSayHi(womanId, imgId, msgId, wrap(OnSendSayHiCallback.class, callback));
	}

	/**
	 * SayHi列表
	 * @return 请求ID
	 */
	public long GetSayHiList(RequestJniSayHi.SayHiOrderType orderType, int pageIndex, int pageSize, OnGetSayHiListCallback callback) {
		return RequestJniSayHi.GetSayHiList(orderType, pageIndex, pageSize, wrap(OnGetSayHiListCallback.class, callback));
	}

	/**
	 * SayHi回复列表
	 * @return 请求ID
	 */
	public long GetSayHiResponseList(RequestJniSayHi.SayHiResponseOrderType orderType, String sayHiId, int pageIndex, int pageSize, OnGetSayHiResponseListCallback callback) {
		return RequestJniSayHi.GetSayHiResponseList(orderType, sayHiId, pageIndex, pageSize, wrap(OnGetSayHiResponseListCallback.class, callback));
	}

	/**
	 * SayHi详情
	 * @return 请求ID
	 */
	public long GetSayHiDetail(String sayHiId, OnGetSayHiDetailCallback callback) {
		return RequestJniSayHi.GetSayHiDetail(sayHiId, wrap(OnGetSayHiDetailCallback.class, callback));
	}

	/**
	 * 支付SayHi回复阅读费用
	 * @return 请求ID
	 */
	public long ReadFeeSayHi(String sayHiId, String responseId, OnReadFeeSayHiCallback callback) {
		return RequestJniSayHi.ReadFeeSayHi(sayHiId, responseId, wrap(OnReadFeeSayHiCallback.class, callback));
	}

	/**
	 * 视频分类列表
	 * @return 请求ID
	 */
	public long GetVideoShowTypeList(OnGetVideoShowTypeListCallback callback) {
		return RequestJniVideoShow.GetVideoShowTypeList(wrap(OnGetVideoShowTypeListCallback.class, callback));
	}

	/**
	 * 视频列表
	 * @return 请求ID
	 */
	public long VideoList(int pageIndex, int pageSize, String typeIds, String womanId, OnVSVideoListCallback callback) {
		return RequestJniVideoShow.VideoList(pageIndex, pageSize, typeIds, womanId, wrap(OnVSVideoListCallback.class, callback));
	}

	/**
	 * 推荐视频列表
	 * @return 请求ID
	 */
	public long RecommendVideoShowVideoList(int count, OnRecommendVideoShowVideoListCallback callback) {
		return RequestJniVideoShow.RecommendVideoShowVideoList(count, wrap(OnRecommendVideoShowVideoListCallback.class, callback));
	}

	/**
	 * 收藏的视频列表
	 * @return 请求ID
	 */
	public long SavedVideoList(int pageIndex, int pageSize, OnVSSavedVideoListCallback callback) {
		return RequestJniVideoShow.SavedVideoList(pageIndex, pageSize, wrap(OnVSSavedVideoListCallback.class, callback));
	}

	/**
	 * 已解锁的视频列表
	 * @return 请求ID
	 */
	public long WatchedVideoList(int pageIndex, int pageSize, OnVSWatchedVideoListCallback callback) {
		return RequestJniVideoShow.WatchedVideoList(pageIndex, pageSize, wrap(OnVSWatchedVideoListCallback.class, callback));
	}

	/**
	 * 收藏视频
	 * @return 请求ID
	 */
	public long SaveVideo(String videoId, OnVSSaveVideoCallback callback) {
		return RequestJniVideoShow.SaveVideo(videoId, wrap(OnVSSaveVideoCallback.class, callback));
	}

	/**
	 * 取消收藏视频
	 * @return 请求ID
	 */
	public long RemoveVideo(String videoId, OnVSRemoveVideoCallback callback) {
		return RequestJniVideoShow.RemoveVideo(videoId, wrap(OnVSRemoveVideoCallback.class, callback));
	}

	/**
	 * 视频详情
	 * @return 请求ID
	 */
	public long GetVideoShowVideoInfo(String videoId, String womanId, OnGetVideoShowVideoInfoCallback callback) {
		return RequestJniVideoShow.GetVideoShowVideoInfo(videoId, womanId, wrap(OnGetVideoShowVideoInfoCallback.class, callback));
	}

	/**
	 * 发送解锁请求
	 * @return 请求ID
	 */
	public long SendVideoShowUnlockRequest(String videoId, String womanId, OnSendVideoShowUnlockRequestCallback callback) {
		return RequestJniVideoShow.SendVideoShowUnlockRequest(videoId, womanId, wrap(OnSendVideoShowUnlockRequestCallback.class, callback));
	}

	/**
	 * 提醒女士回复解锁请求
	 * @return 请求ID
	 */
	public long SendVideoShowUnlockRequestReminder(String requestId, String videoId, String womanId, OnSendVideoShowUnlockRequestReminderCallback callback) {
		return RequestJniVideoShow.SendVideoShowUnlockRequestReminder(requestId, videoId, womanId, wrap(OnSendVideoShowUnlockRequestReminderCallback.class, callback));
	}

	/**
	 * 使用解锁码解锁视频
	 * @return 请求ID
	 */
	public long UnlockVideoShowVideo(String videoId, String accessKey, String womanId, OnUnlockVideoShowVideoCallback callback) {
		return RequestJniVideoShow.UnlockVideoShowVideo(videoId, accessKey, womanId, wrap(OnUnlockVideoShowVideoCallback.class, callback));
	}

	/**
	 * 信用点购买视频
	 * @return 请求ID
	 */
	public long BuyVideoShowVideo(String videoId, String womanId, OnBuyVideoShowVideoCallback callback) {
		return RequestJniVideoShow.BuyVideoShowVideo(videoId, womanId, wrap(OnBuyVideoShowVideoCallback.class, callback));
	}

	/**
	 * 解锁请求列表
	 * @return 请求ID
	 */
	public long GetVideoShowUnlockRequestList(RequestJniVideoShow.UnlockRequestReplyType replyType, int start, int step, OnGetVideoShowUnlockRequestListCallback callback) {
		return RequestJniVideoShow.GetVideoShowUnlockRequestList(replyType, start, step, wrap(OnGetVideoShowUnlockRequestListCallback.class, callback));
	}
}

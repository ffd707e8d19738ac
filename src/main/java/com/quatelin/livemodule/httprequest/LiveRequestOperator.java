package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyRepyType;
import com.quatelin.livemodule.httprequest.item.LetterBuyAttachItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.httprequest.item.LSPaidCallType;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;
import com.quatelin.livemodule.httprequest.item.OrderExpiredItem;
import com.quatelin.baselibs.util.Log;

/**
 * 直播Http请求操作: the screens start every live request here. Each method starts the matching
 * native call of the RequestJni* classes and returns its request id; the answer comes later
 * through the callback, on the thread native code uses.
 */
public class LiveRequestOperator {

    private static final String TAG = LiveRequestOperator.class.getSimpleName();

    /**
     * The error a callback gets when native code could not start its request.
     */
    static final int ERR_CONNECT_FAIL = HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL.ordinal();
    static final String ERR_NOT_STARTED = "request not started";

    private static LiveRequestOperator gInstance;

    public static synchronized LiveRequestOperator getInstance(){
        if(gInstance == null){
            gInstance = new LiveRequestOperator();
        }
        return gInstance;
    }

    private LiveRequestOperator(){
    }

    /**
     * Logs the request and, when native code gave no request id, answers the caller's callback at
     * once with a connect failure, so that no screen waits for an answer that never comes.
     */
    static long start(String request, long requestId, Runnable onNotStarted){
        Log.d(TAG, "%s requestId: %d", request, requestId);
        if(requestId == RequestJni.InvalidRequestId){
            Log.e(TAG, "%s not started", request);
            if(onNotStarted != null){
                onNotStarted.run();
            }
        }
        return requestId;
    }

    /**
     * 获取站点认证Token
     */
    public long GetAuthToken(int siteId, OnRequestSidCallback callback){
        return start("GetAuthToken", RequestJniAuthorization.GetAuthToken(siteId, callback),
                () -> callback.onRequestSid(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, null));
    }

    /**
     * 登录直播系统
     */
    public long Login(String token, String memberId, String deviceId, String versionCode, String model, String manufacturer, OnRequestLoginCallback callback){
        return start("Login", RequestJniAuthorization.Login(token, memberId, deviceId, versionCode, model, manufacturer, callback),
                () -> callback.onRequestLogin(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 同步配置
     */
    public long SynConfig(OnSynConfigCallback callback){
        return start("SynConfig", RequestJniSetting.SynConfig(callback),
                () -> callback.onSynConfig(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取试聊券列表
     */
    public long GetChatVoucherList(int start, int step, OnGetChatVoucherListCallback callback){
        return start("GetChatVoucherList", RequestJniPackage.GetChatVoucherList(start, step, callback),
                () -> callback.onGetChatVoucherList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, 0));
    }

    /**
     * 获取Featured主播列表
     */
    public long GetFeaturedAnchorList(int start, int step, OnGetFeaturedAnchorListCallback callback){
        return start("GetFeaturedAnchorList", RequestJniLiveShow.GetFeaturedAnchorList(start, step, callback),
                () -> callback.onGetFeaturedAnchorList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取关注主播列表
     */
    public long GetFollowingLiveList(int start, int step, OnGetFollowingListCallback callback){
        return start("GetFollowingLiveList", RequestJniLiveShow.GetFollowingLiveList(start, step, callback),
                () -> callback.onGetFollowingList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取我的联系人列表
     */
    public long GetMyContactList(int start, int step, OnGetMyContactListCallback callback){
        return start("GetMyContactList", RequestJniLiveShow.GetMyContactList(start, step, callback),
                () -> callback.onGetMyContactList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, 0));
    }

    /**
     * 获取用户/主播信息
     */
    public long GetUserInfo(String userId, OnGetUserInfoCallback callback){
        return start("GetUserInfo", RequestJniLiveShow.GetUserInfo(userId, callback),
                () -> callback.onGetUserInfo(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 关注/取消关注
     */
    public long AddOrCancelFavorite(String userId, String roomId, boolean isFav, OnRequestCallback callback){
        return start("AddOrCancelFavorite", RequestJniLiveShow.AddOrCancelFavorite(userId, roomId, isFav, callback),
                () -> callback.onRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED));
    }

    /**
     * 获取当前帐号余额
     */
    public long GetAccountBalance(OnGetAccountBalanceCallback callback){
        return start("GetAccountBalance", RequestJniLiveShow.GetAccountBalance(callback),
                () -> callback.onGetAccountBalance(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取礼物分类列表
     */
    public long GetGiftTypeList(RequestJniLiveShow.GiftRoomType roomType, OnGetGiftTypeListCallback callback){
        return start("GetGiftTypeList", RequestJniLiveShow.GetGiftTypeList(roomType, callback),
                () -> callback.onGetGiftTypeList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取直播间观众列表
     */
    public long GetAudienceList(String roomId, int start, int step, OnGetAudienceListCallback callback){
        return start("GetAudienceList", RequestJniLiveShow.GetAudienceList(roomId, start, step, callback),
                () -> callback.onGetAudienceList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取直播间才艺列表
     */
    public long GetTalentList(String roomId, OnGetTalentListCallback callback){
        return start("GetTalentList", RequestJniLiveShow.GetTalentList(roomId, callback),
                () -> callback.onGetTalentList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取鲜花礼品店列表
     */
    public long GetStoreGiftList(String anchorId, OnGetStoreGiftListCallback callback){
        return start("GetStoreGiftList", RequestJniFlowerGift.GetStoreGiftList(anchorId, callback),
                () -> callback.onGetStoreGiftList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取鲜花礼品订单列表
     */
    public long GetDeliveryList(OnGetDeliveryListCallback callback){
        return start("GetDeliveryList", RequestJniFlowerGift.GetDeliveryList(callback),
                () -> callback.onGetDeliveryList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取鲜花礼品详情
     */
    public long GetFlowerGiftDetail(String giftId, OnGetFlowerGiftDetailCallback callback){
        return start("GetFlowerGiftDetail", RequestJniFlowerGift.GetFlowerGiftDetail(giftId, callback),
                () -> callback.onGetFlowerGiftDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取全部礼物列表
     */
    public long GetAllGiftList(OnGetGiftListCallback callback){
        return start("GetAllGiftList", RequestJniLiveShow.GetAllGiftList(callback),
                () -> callback.onGetGiftList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取直播间可发送的礼物列表
     */
    public long GetSendableGiftList(String roomId, OnGetSendableGiftListCallback callback){
        return start("GetSendableGiftList", RequestJniLiveShow.GetSendableGiftList(roomId, callback),
                () -> callback.onGetSendableGiftList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取指定礼物详情
     */
    public long GetGiftDetail(String giftId, OnGetGiftDetailCallback callback){
        return start("GetGiftDetail", RequestJniLiveShow.GetGiftDetail(giftId, callback),
                () -> callback.onGetGiftDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取背包礼物列表
     */
    public long GetPackageGiftList(OnGetPackageGiftListCallback callback){
        return start("GetPackageGiftList", RequestJniPackage.GetPackageGiftList(callback),
                () -> callback.onGetPackageGiftList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, 0));
    }

    /**
     * 获取主播的多人互动好友
     */
    public long GetHangoutFriends(String anchorId, OnGetHangoutFriendsCallback callback){
        return start("GetHangoutFriends", RequestJniLiveShow.GetHangoutFriends(anchorId, callback),
                () -> callback.onGetHangoutFriends(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 观众处理立即私密邀请
     */
    public long AcceptInstanceInvite(String invitationId, boolean isConfirm, OnAcceptInstanceInviteCallback callback){
        return start("AcceptInstanceInvite", RequestJniLiveShow.AcceptInstanceInvite(invitationId, isConfirm, callback),
                () -> callback.onAcceptInstanceInvite(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, 0, null));
    }

    /**
     * 提交流媒体服务器测速结果
     */
    public long ServerSpeed(String sid, int res, String liveRoomId, OnRequestCallback callback){
        return start("ServerSpeed", RequestJniLiveShow.ServerSpeed(sid, res, liveRoomId, callback),
                () -> callback.onRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED));
    }

    /**
     * 通知服务器上传推拉流日志
     */
    public long PushPullLogs(String liveRoomId, OnRequestCallback callback){
        return start("PushPullLogs", RequestJniLiveShow.PushPullLogs(liveRoomId, callback),
                () -> callback.onRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED));
    }

    /**
     * 检查主播折扣
     */
    public long CheckDiscount(String anchorId, OnCheckDiscountCallback callback){
        return start("CheckDiscount", RequestJniAnchorDetail.CheckDiscount(anchorId, callback),
                () -> callback.onCheckDiscount(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取信用点消费记录
     */
    public long GetCreditHistory(int start, int step, RequestJniPackage.LSConsumeTimeSortType sortType, String startTime, String endTime, OnGetConsumptionHistoryCallback callback){
        return start("GetCreditHistory", RequestJniPackage.GetCreditHistory(start, step, sortType, startTime, endTime, callback),
                () -> callback.onGetConsumptionHistory(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, 0));
    }

    /**
     * 获取LiveChat分钟数消费记录
     */
    public long GetChatMinHistory(int start, int step, RequestJniPackage.LSConsumeTimeSortType sortType, String startTime, String endTime, OnGetConsumptionHistoryCallback callback){
        return start("GetChatMinHistory", RequestJniPackage.GetChatMinHistory(start, step, sortType, startTime, endTime, callback),
                () -> callback.onGetConsumptionHistory(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, 0));
    }

    /**
     * 获取邮票使用记录
     */
    public long GetUsePostStampHistory(int start, int step, RequestJniPackage.LSConsumeTimeSortType sortType, String startTime, String endTime, OnGetConsumptionHistoryCallback callback){
        return start("GetUsePostStampHistory", RequestJniPackage.GetUsePostStampHistory(start, step, sortType, startTime, endTime, callback),
                () -> callback.onGetConsumptionHistory(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, 0));
    }

    /**
     * 获取Say Hi素材
     */
    public long GetSayHiResourceConfig(OnGetSayHiResourceConfigCallback callback){
        return start("GetSayHiResourceConfig", RequestJniSayHi.GetSayHiResourceConfig(callback),
                () -> callback.onGetSayHiResourceConfig(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取Say Hi列表
     */
    public long GetAllSayHiList(int start, int step, OnGetAllSayHiListCallback callback){
        return start("GetAllSayHiList", RequestJniSayHi.GetAllSayHiList(start, step, callback),
                () -> callback.onGetAllSayHiList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取Response SayHi列表
     */
    public long GetResponseSayHiList(int start, int step, OnGetResponseSayHiListCallback callback){
        return start("GetResponseSayHiList", RequestJniSayHi.GetResponseSayHiList(start, step, callback),
                () -> callback.onGetResponseSayHiList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取SayHi详情
     */
    public long GetSayHiDetail(String sayHiId, OnGetSayHiDetailCallback callback){
        return start("GetSayHiDetail", RequestJniSayHi.GetSayHiDetail(sayHiId, callback),
                () -> callback.onGetSayHiDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 发送SayHi
     */
    public long SendSayHi(String anchorId, String themeId, String textId, OnSendSayHiCallback callback){
        return start("SendSayHi", RequestJniSayHi.SendSayHi(anchorId, themeId, textId, callback),
                () -> callback.onSendSayHi(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, ""));
    }

    /**
     * 获取意向信列表
     */
    public long GetLoiList(RequestJniLoiLetter.LetterTag tag, int start, int step, OnGetLoiListCallback callback){
        return start("GetLoiList", RequestJniLoiLetter.GetLoiList(tag, start, step, callback),
                () -> callback.onGetLoiList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取意向信详情
     */
    public long GetLoiDetail(String loiId, OnGetLoiDetailCallback callback){
        return start("GetLoiDetail", RequestJniLoiLetter.GetLoiDetail(loiId, callback),
                () -> callback.onGetLoiDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取信件列表
     */
    public long GetLetterBoxList(RequestJniLoiLetter.LetterType type, RequestJniLoiLetter.LetterTag tag, int start, int step, OnGetLetterBoxListCallback callback){
        return start("GetLetterBoxList", RequestJniLoiLetter.GetLetterBoxList(type, tag, start, step, callback),
                () -> callback.onGetLetterBoxList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取信件详情
     */
    public long GetLetterDetail(String letterId, OnGetLetterDetailCallback callback){
        return start("GetLetterDetail", RequestJniLoiLetter.GetLetterDetail(letterId, callback),
                () -> callback.onGetLetterDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 上传信件图片
     */
    public long UploadLetterPhoto(String file, String fileName, OnUploadLetterPhotoCallback callback){
        return start("UploadLetterPhoto", RequestJniLoiLetter.UploadLetterPhoto(file, fileName, callback),
                () -> callback.onUploadLetterPhoto(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, null, null));
    }

    /**
     * 购买信件附件
     */
    public long BuyPrivatePhotoVideo(String emfId, String resourceId, RequestJniLoiLetter.LetterCommsumeType comsumeType, OnBuyPrivatePhotoVideoCallback callback){
        return start("BuyPrivatePhotoVideo", RequestJniLoiLetter.BuyPrivatePhotoVideo(emfId, resourceId, comsumeType, callback),
                () -> callback.onBuyPrivatePhotoVideo(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED,
                        new LetterBuyAttachItem(emfId, resourceId, "", "")));
    }

    /**
     * 发送信件
     */
    public long SendEmf(String anchorId, String loiId, String emfId, String content, String[] imgList, RequestJniLoiLetter.LetterCommsumeType comsumeType, String livechatId, boolean isSchedule, String scheduledTimeZoneId, String scheduledTime, int scheduledPeriod, boolean isFollow, OnSendEmfCallback callback){
        return start("SendEmf", RequestJniLoiLetter.SendEmf(anchorId, loiId, emfId, content, imgList, comsumeType, livechatId, isSchedule, scheduledTimeZoneId, scheduledTime, scheduledPeriod, isFollow, callback),
                () -> callback.onSendEmf(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取信件状态
     */
    public long GetEmfStatus(String emfId, OnGetEmfStatusCallback callback){
        return start("GetEmfStatus", RequestJniLoiLetter.GetEmfStatus(emfId, callback),
                () -> callback.onGetEmfStatus(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, false));
    }

    /**
     * 获取发信价格
     */
    public long GetSendMailPrice(int imgNumber, OnGetSendMailPriceCallback callback){
        return start("GetSendMailPrice", RequestJniLoiLetter.GetSendMailPrice(imgNumber, callback),
                () -> callback.onGetSendMailPrice(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0, 0));
    }

    /**
     * 获取邮票价格
     */
    public long GetPostStampsPriceList(OnGetPostStampsPriceListCallback callback){
        return start("GetPostStampsPriceList", RequestJniPayment.GetPostStampsPriceList(callback),
                () -> callback.onGetPostStampsPriceList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 校验谷歌支付订单
     */
    public long CheckAndroidPayment(LSPaidCallType orderType, String manId, String orderId, String productId, String signature, String signdData, OnPaymentRequestCallback callback){
        return start("CheckAndroidPayment", RequestJniPayment.CheckAndroidPayment(orderType, manId, orderId, productId, signature, signdData, callback),
                () -> callback.onPaymentRequest(false, String.valueOf(ERR_CONNECT_FAIL), ERR_NOT_STARTED));
    }

    /**
     * 上报无效订单
     */
    public long UploadFailPayInfo(String manId, String orderId, String productId, String signature, String signdData, OnPaymentRequestCallback callback){
        return start("UploadFailPayInfo", RequestJniPayment.UploadFailPayInfo(manId, orderId, productId, signature, signdData, callback),
                () -> callback.onPaymentRequest(false, String.valueOf(ERR_CONNECT_FAIL), ERR_NOT_STARTED));
    }

    /**
     * 上报过期订单
     */
    public long OrderExpiredReport(String manId, String deviceId, String manufacturer, String model, String osVersion, OrderExpiredItem[] itemArr, OnOrderExpiredReportCallback callback){
        return start("OrderExpiredReport", RequestJniPayment.OrderExpiredReport(manId, deviceId, manufacturer, model, osVersion, itemArr, callback),
                () -> callback.onOrderExpiredReport(false, String.valueOf(ERR_CONNECT_FAIL), ERR_NOT_STARTED));
    }

    /**
     * 获取视频分类
     */
    public long GetPremiumVideoTypeList(OnGetPremiumVideoTypeListCallback callback){
        return start("GetPremiumVideoTypeList", RequestJniPremiumVideo.GetPremiumVideoTypeList(callback),
                () -> callback.onGetPremiumVideoTypeList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取视频列表
     */
    public long GetPremiumVideoList(String typeIds, int start, int step, OnGetPremiumVideoListCallback callback){
        return start("GetPremiumVideoList", RequestJniPremiumVideo.GetPremiumVideoList(typeIds, start, step, callback),
                () -> callback.onGetPremiumVideoList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0, null));
    }

    /**
     * 获取主播的视频
     */
    public long GetAnchorPremiumVideoList(String anchorId, OnGetAnchorPremiumVideoListCallback callback){
        return start("GetAnchorPremiumVideoList", RequestJniPremiumVideo.GetAnchorPremiumVideoList(anchorId, callback),
                () -> callback.onGetAnchorPremiumVideoList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取收藏的视频
     */
    public long GetInterestedPremiumVideoList(int start, int step, OnGetInterestedPremiumVideoListCallback callback){
        return start("GetInterestedPremiumVideoList", RequestJniPremiumVideo.GetInterestedPremiumVideoList(start, step, callback),
                () -> callback.onGetInterestedPremiumVideoList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0, null));
    }

    /**
     * 获取最近观看(已解锁)的视频
     */
    public long GetPremiumVideoRecentlyWatchedList(int start, int step, OnGetPremiumVideoRecentlyWatchedListCallback callback){
        return start("GetPremiumVideoRecentlyWatchedList", RequestJniPremiumVideo.GetPremiumVideoRecentlyWatchedList(start, step, callback),
                () -> callback.onGetPremiumVideoRecentlyWatchedList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0, null));
    }

    /**
     * 获取视频详情
     */
    public long GetPremiumVideoDetail(String videoId, OnGetPremiumVideoDetailCallback callback){
        return start("GetPremiumVideoDetail", RequestJniPremiumVideo.GetPremiumVideoDetail(videoId, callback),
                () -> callback.onGetPremiumVideoDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 向主播发点播key请求
     */
    public long SendPremiumVideoKeyRequest(String videoId, OnSendPremiumVideoKeyRequestCallback callback){
        return start("SendPremiumVideoKeyRequest", RequestJniPremiumVideo.SendPremiumVideoKeyRequest(videoId, callback),
                () -> callback.onSendPremiumVideoKeyRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, null));
    }

    /**
     * 催促主播处理视频key请求
     */
    public long RemindeSendPremiumVideoKeyRequest(String keyRequestId, OnRemindeSendPremiumVideoKeyRequestCallback callback){
        return start("RemindeSendPremiumVideoKeyRequest", RequestJniPremiumVideo.RemindeSendPremiumVideoKeyRequest(keyRequestId, callback),
                () -> callback.onRemindeSendPremiumVideoKeyRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, 0, 0, 0));
    }

    /**
     * 获取视频key请求列表
     */
    public long GetPremiumVideoKeyRequestList(LSAccessKeyRepyType type, int start, int step, OnGetPremiumVideoKeyRequestListCallback callback){
        return start("GetPremiumVideoKeyRequestList", RequestJniPremiumVideo.GetPremiumVideoKeyRequestList(type, start, step, callback),
                () -> callback.onGetPremiumVideoKeyRequestList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0, null));
    }

    /**
     * 收藏视频
     */
    public long AddInterestedPremiumVideo(String videoId, OnAddInterestedPremiumVideoCallback callback){
        return start("AddInterestedPremiumVideo", RequestJniPremiumVideo.AddInterestedPremiumVideo(videoId, callback),
                () -> callback.onAddInterestedPremiumVideo(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 取消收藏视频
     */
    public long DeleteInterestedPremiumVideo(String videoId, OnDeleteInterestedPremiumVideoCallback callback){
        return start("DeleteInterestedPremiumVideo", RequestJniPremiumVideo.DeleteInterestedPremiumVideo(videoId, callback),
                () -> callback.onDeleteInterestedPremiumVideo(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 解锁视频
     */
    public long UnlockPremiumVideo(LSUnlockActionType type, String accessKey, String videoId, OnUnlockPremiumVideoCallback callback){
        return start("UnlockPremiumVideo", RequestJniPremiumVideo.UnlockPremiumVideo(type, accessKey, videoId, callback),
                () -> callback.onUnlockPremiumVideo(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, null));
    }

    /**
     * 获取推荐视频
     */
    public long RecommendPremiumVideoList(int number, OnRecommendPremiumVideoListCallback callback){
        return start("RecommendPremiumVideoList", RequestJniPremiumVideo.RecommendPremiumVideoList(number, callback),
                () -> callback.onRecommendPremiumVideoList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取预约邀请状态
     */
    public long GetScheduleInviteStatus(OnGetScheduleInviteStatusCallback callback){
        return start("GetScheduleInviteStatus", RequstJniScheduleInvite.GetScheduleInviteStatus(callback),
                () -> callback.onGetScheduleInviteStatus(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 接受预约邀请
     */
    public long AcceptScheduleInvite(String inviteId, int duration, OnAcceptScheduleInviteCallback callback){
        return start("AcceptScheduleInvite", RequstJniScheduleInvite.AcceptScheduleInvite(inviteId, duration, callback),
                () -> callback.onAcceptScheduleInvite(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0, 0));
    }

    /**
     * 拒绝预约邀请
     */
    public long DeclinedScheduleInvite(String inviteId, OnDeclinedScheduleInviteCallback callback){
        return start("DeclinedScheduleInvite", RequstJniScheduleInvite.DeclinedScheduleInvite(inviteId, callback),
                () -> callback.onDeclinedScheduleInvite(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0));
    }

    /**
     * 获取节目列表
     */
    public long GetProgramList(RequestJniLiveShow.ProgramListType type, int start, int step, OnGetProgramListCallback callback){
        return start("GetProgramList", RequestJniLiveShow.GetProgramList(type, start, step, callback),
                () -> callback.onGetProgramList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取主界面未读数
     */
    public long GetMainUnreadNum(OnGetMainUnreadNumCallback callback){
        return start("GetMainUnreadNum", RequestJniLiveShow.GetMainUnreadNum(callback),
                () -> callback.onGetMainUnreadNum(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取国家时区列表
     */
    public long GetCountryTimeZoneList(OnGetCountryTimeZoneListCallback callback){
        return start("GetCountryTimeZoneList", RequstJniScheduleInvite.GetCountryTimeZoneList(callback),
                () -> callback.onGetCountryTimeZoneList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取预约时长列表
     */
    public long GetScheduleDurationList(OnGetScheduleDurationListCallback callback){
        return start("GetScheduleDurationList", RequstJniScheduleInvite.GetScheduleDurationList(callback),
                () -> callback.onGetScheduleDurationList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取安卓端大活动开启时长
     */
    public long GetActivityTime(OnGetActivityTimeCallback callback){
        return start("GetActivityTime", RequstJniScheduleInvite.GetActivityTime(callback),
                () -> callback.onGetActivityTime(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0));
    }

    /**
     * 获取预约邀请列表
     */
    public long GetScheduleLiveInviteList(LSScheduleInviteHandleStatus status, LSScheduleSendFlagType sendFlag, String anchorId, int start, int step, OnGetScheduleLiveInviteListCallback callback){
        return start("GetScheduleLiveInviteList", RequstJniScheduleInvite.GetScheduleLiveInviteList(status, sendFlag, anchorId, start, step, callback),
                () -> callback.onGetScheduleLiveInviteList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取预约邀请详情
     */
    public long GetScheduleLiveInviteDetail(String scheduleId, OnGetScheduleLiveInviteDetailCallback callback){
        return start("GetScheduleLiveInviteDetail", RequstJniScheduleInvite.GetScheduleLiveInviteDetail(scheduleId, callback),
                () -> callback.onGetScheduleLiveInviteDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 发送预约邀请
     */
    public long SendScheduleInvite(LSScheduleInviteType inviteType, String refId, String anchorId, String zoneId, String startTime, int duration, OnSendScheduleInviteCallback callback){
        return start("SendScheduleInvite", RequstJniScheduleInvite.SendScheduleInvite(inviteType, refId, anchorId, zoneId, startTime, duration, callback),
                () -> callback.onSendScheduleInvite(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取电话国家区号列表
     */
    public long GetCountryPhoneCodeList(OnGetCountryPhoneCodeListCallback callback){
        return start("GetCountryPhoneCodeList", RequestJniScheduleCall.GetCountryPhoneCodeList(callback),
                () -> callback.onGetCountryPhoneCodeList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取已验证手机列表
     */
    public long GetPhoneList(OnGetPhoneListCallback callback){
        return start("GetPhoneList", RequestJniScheduleCall.GetPhoneList(callback),
                () -> callback.onGetPhoneList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 手机验证相关操作
     */
    public long OperatePhoneVerify(LSPhoneActionType action, LSPhoneType type, String countryNumber, String areaCode, String number, String verifyCode, OnRequestCallback callback){
        return start("OperatePhoneVerify", RequestJniScheduleCall.OperatePhoneVerify(action, type, countryNumber, areaCode, number, verifyCode, callback),
                () -> callback.onRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED));
    }

    /**
     * 发送手机验证码
     */
    public long SendPhoneCode(LSPhoneActionType action, LSPhoneType type, String countryNumber, String countryCode, String number, OnSendPhoneCodeCallback callback){
        return start("SendPhoneCode", RequestJniScheduleCall.SendPhoneCode(action, type, countryNumber, countryCode, number, callback),
                () -> callback.onSendPhoneCode(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 发送即时Call
     */
    public long SendInstantCall(String anchorId, OnSendInstantCallCallback callback){
        return start("SendInstantCall", RequestJniScheduleCall.SendInstantCall(anchorId, callback),
                () -> callback.onSendInstantCall(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 拨打电话
     */
    public long MakeCall(LSPhoneType type, String refId, boolean isReCall, OnMakeCallCallback callback){
        return start("MakeCall", RequestJniScheduleCall.MakeCall(type, refId, isReCall, callback),
                () -> callback.onMakeCall(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, null));
    }

    /**
     * 获取通话状态
     */
    public long GetCallStatus(String refId, OnGetCallStatusCallback callback){
        return start("GetCallStatus", RequestJniScheduleCall.GetCallStatus(refId, callback),
                () -> callback.onGetCallStatus(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, null));
    }

    /**
     * 获取预约Call详情
     */
    public long GetScheduledCallDetail(String scheduleId, OnGetScheduledCallDetailCallback callback){
        return start("GetScheduledCallDetail", RequestJniScheduleCall.GetScheduledCallDetail(scheduleId, callback),
                () -> callback.onGetScheduledCallDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 接受预约Call请求
     */
    public long AcceptScheduledCallRequest(String scheduleId, OnAcceptScheduledCallRequestCallback callback){
        return start("AcceptScheduledCallRequest", RequestJniScheduleCall.AcceptScheduledCallRequest(scheduleId, callback),
                () -> callback.onAcceptScheduledCallRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 拒绝预约Call请求
     */
    public long DeclineScheduledRequest(String scheduleId, OnDeclineScheduledRequestCallback callback){
        return start("DeclineScheduledRequest", RequestJniScheduleCall.DeclineScheduledRequest(scheduleId, callback),
                () -> callback.onDeclineScheduledRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 预约Call留言
     */
    public long AddScheduledCallMessage(String scheduleId, String message, OnAddScheduledCallMessageCallback callback){
        return start("AddScheduledCallMessage", RequestJniScheduleCall.AddScheduledCallMessage(scheduleId, message, callback),
                () -> callback.onAddScheduledCallMessage(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取预约电话列表
     */
    public long GetScheduledCallList(RequestJniScheduleCall.LSScheduleCallListType listType, int pageIndex, int pageSize, OnGetScheduledCallListCallback callback){
        return start("GetScheduledCallList", RequestJniScheduleCall.GetScheduledCallList(listType, pageIndex, pageSize, callback),
                () -> callback.onGetScheduledCallList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0, null));
    }

    /**
     * 获取Call Me授权列表
     */
    public long GetCallMeAuthorizationList(LSCallMeAutorizationListType listType, int start, int step, OnGetCallMeAuthorizationListCallback callback){
        return start("GetCallMeAuthorizationList", RequestJniScheduleCall.GetCallMeAuthorizationList(listType, start, step, callback),
                () -> callback.onGetCallMeAuthorizationList(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, 0, null));
    }

    /**
     * 获取Call Me授权详情
     */
    public long GetCallMeAuthorizationDetail(String authorizationId, OnGetCallMeAuthorizationDetailCallback callback){
        return start("GetCallMeAuthorizationDetail", RequestJniScheduleCall.GetCallMeAuthorizationDetail(authorizationId, callback),
                () -> callback.onGetCallMeAuthorizationDetail(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 检查能否添加Call Me授权
     */
    public long CheckAddCallMeAuthorization(String anchorId, OnCheckAddCallMeAuthorizationCallback callback){
        return start("CheckAddCallMeAuthorization", RequestJniScheduleCall.CheckAddCallMeAuthorization(anchorId, callback),
                () -> callback.onCheckAddCallMeAuthorization(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, null));
    }

    /**
     * 设置Call Me授权
     */
    public long SetCallMeAuthorization(String refId, String anchorId, String timeZoneId, LSPhoneType phoneType, LSCallMeTimeType timeType, String callMeOnDates, int startHour, int endHour, OnSetCallMeAuthorizationCallback callback){
        return start("SetCallMeAuthorization", RequestJniScheduleCall.SetCallMeAuthorization(refId, anchorId, timeZoneId, phoneType, timeType, callMeOnDates, startHour, endHour, callback),
                () -> callback.onSetCallMeAuthorization(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null, null));
    }

    /**
     * 删除Call Me授权
     */
    public long RemoveCallMeAuthorization(String authorizationId, OnRemoveCallMeAuthorizationCallback callback){
        return start("RemoveCallMeAuthorization", RequestJniScheduleCall.RemoveCallMeAuthorization(authorizationId, callback),
                () -> callback.onRemoveCallMeAuthorization(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }
}


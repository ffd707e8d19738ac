package com.quatelin.livemodule.httprequest;

/**
 * 直播模块JNI接口对象: anchor lists, users, follows, gifts, rooms and account balance.
 */
public class RequestJniLiveShow {

    /**
     * 礼物所在直播间类型; sent as ordinal().
     */
    public enum GiftRoomType {
        Unknown,    // 未知
        Public,     // 公开直播间
        Private     // 私密直播间
    }

    /**
     * 推荐主播所在页面; sent as ordinal().
     */
    public enum RecommendPagType {
        Unknown,        // 未知
        anchorDataPage  // 主播资料页
    }

    /**
     * 获取Featured主播列表
     * @param start 起始
     * @param step 个数
     * @param callback
     * @return
     */
    public static native long GetFeaturedAnchorList(int start, int step, OnGetFeaturedAnchorListCallback callback);

    /**
     * 获取关注主播列表
     * @param start
     * @param step
     * @param callback
     * @return
     */
    public static native long GetFollowingLiveList(int start, int step, OnGetFollowingListCallback callback);

    /**
     * 获取我的联系人列表
     * @param start
     * @param step
     * @param callback
     * @return
     */
    public static native long GetMyContactList(int start, int step, OnGetMyContactListCallback callback);

    /**
     * 获取页面推荐主播列表
     * @param type 页面
     * @param anchorId 当前主播ID
     * @param callback
     * @return
     */
    public static long GetPageRecommendAnchorList(RecommendPagType type, String anchorId, OnGetPageRecommendAnchorListCallback callback){
        return GetPageRecommendAnchorList(type.ordinal(), anchorId, callback);
    }
    private static native long GetPageRecommendAnchorList(int type, String anchorId, OnGetPageRecommendAnchorListCallback callback);

    /**
     * 获取用户/主播信息
     * @param userId
     * @param callback
     * @return
     */
    public static native long GetUserInfo(String userId, OnGetUserInfoCallback callback);

    /**
     * 关注/取消关注
     * @param userId 主播ID
     * @param roomId 直播间ID（可为空）
     * @param isFav 是否关注
     * @param callback
     * @return
     */
    public static native long AddOrCancelFavorite(String userId, String roomId, boolean isFav, OnRequestCallback callback);

    /**
     * 获取当前帐号余额
     * @param callback
     * @return
     */
    public static native long GetAccountBalance(OnGetAccountBalanceCallback callback);

    /**
     * 获取礼物分类列表
     * @param roomType
     * @param callback
     * @return
     */
    public static long GetGiftTypeList(GiftRoomType roomType, OnGetGiftTypeListCallback callback){
        return GetGiftTypeList(roomType.ordinal(), callback);
    }
    private static native long GetGiftTypeList(int roomType, OnGetGiftTypeListCallback callback);

    /**
     * 获取主播的多人互动好友
     * @param anchorId
     * @param callback
     * @return
     */
    public static native long GetHangoutFriends(String anchorId, OnGetHangoutFriendsCallback callback);

    /**
     * 观众处理立即私密邀请
     * @param invitationId 邀请ID
     * @param isConfirm 是否接受
     * @param callback
     * @return
     */
    public static native long AcceptInstanceInvite(String invitationId, boolean isConfirm, OnAcceptInstanceInviteCallback callback);

    /**
     * 提交流媒体服务器测速结果
     * @param sid 服务器ID
     * @param res 响应时间（毫秒）
     * @param liveRoomId 直播间ID
     * @param callback
     * @return
     */
    public static native long ServerSpeed(String sid, int res, String liveRoomId, OnRequestCallback callback);

    /**
     * 通知服务器上传推拉流日志
     * @param liveRoomId 直播间ID
     * @param callback
     * @return
     */
    public static native long PushPullLogs(String liveRoomId, OnRequestCallback callback);

    /**
     * 获取主界面(侧边栏)未读数
     * @param callback
     * @return
     */
    public static native long GetMainUnreadNum(OnGetMainUnreadNumCallback callback);

    /**
     * 节目列表类型: the member's tickets not used yet, or the programmes past
     */
    public enum ProgramListType {
        Unused,
        History
    }

    /**
     * 获取节目列表
     * @param type 列表类型
     * @param start 起始
     * @param step 步长
     */
    public static long GetProgramList(ProgramListType type, int start, int step, OnGetProgramListCallback callback){
        // The type goes as its ordinal.
        return GetProgramList(type.ordinal(), start, step, callback);
    }
    private static native long GetProgramList(int type, int start, int step, OnGetProgramListCallback callback);

    /**
     * 获取全部礼物列表
     * @param callback
     * @return
     */
    public static native long GetAllGiftList(OnGetGiftListCallback callback);

    /**
     * 获取直播间可发送的礼物列表
     * @param roomId 直播间ID
     * @param callback
     * @return
     */
    public static native long GetSendableGiftList(String roomId, OnGetSendableGiftListCallback callback);

    /**
     * 获取指定礼物详情
     * @param giftId 礼物ID
     * @param callback
     * @return
     */
    public static native long GetGiftDetail(String giftId, OnGetGiftDetailCallback callback);

    /**
     * 获取直播间观众列表
     * @param roomId 直播间ID
     * @param start 起始
     * @param step 数量
     * @param callback
     * @return
     */
    public static native long GetAudienceList(String roomId, int start, int step, OnGetAudienceListCallback callback);

    /**
     * 获取直播间才艺列表
     * @param roomId 直播间ID
     * @param callback
     * @return
     */
    public static native long GetTalentList(String roomId, OnGetTalentListCallback callback);
}

package com.quatelin.request;

/**
 * 直播间冒泡相关请求 jni 调用接口
 */
public class RequestJniBubbling {

    /**
     * 请求获取推荐女士用户（一键邀聊）
     *
     * @param sessionId 会话ID
     */
    public static native long GetRecommendAnchorLiveChat(String sessionId,int getCount, OnGetRecommendAnchorCallback callback);

    /**
     * 请求获取推荐女士用户（一键视频）
     *
     * @param sessionId 会话ID
     */
    public static native long GetRecommendAnchorOneOnOne(String sessionId, int getCount, OnGetRecommendAnchorCallback callback);

    /**
     * 请求获取推荐女士用户（一键私密直播）
     *
     * @param sessionId 会话ID
     */
    public static native long GetRecommendAnchorHangOut(String sessionId,int getCount,  OnGetRecommendAnchorCallback callback);

    /**
     * 请求邀聊
     *
     * @param sessionId 会话ID
     * @param anchorId 女士ID
     */
    public static native long ClickInviteLiveChat(String sessionId, String anchorId, OnClickInviteAnchorCallback callback);

    /**
     * 请求邀请视频
     *
     * @param sessionId 会话ID
     * @param anchorId 女士ID
     */
    public static native long ClickInviteOneOnOne(String sessionId, String anchorId, OnClickInviteAnchorCallback callback);

    /**
     * 请求邀请私密直播
     *
     * @param sessionId 会话ID
     * @param anchorId 女士ID
     */
    public static native long ClickInviteHangOut(String sessionId, String anchorId, OnClickInviteAnchorCallback callback);

    /**
     * 获取表情聊天列表
     */
    public static native long GetLiveEmotionList(OnGetLiveEmotionListCallback callback);

    /**
     * 通过http获取跨站邀请(冒泡)
     *
     * @param siteId 站点ID
     * @param limit 最多获取数量
     * @param sessionId 会话ID
     * @param userId 男士ID
     * @param userIds 已显示的女士ID(去重用)
     */
    public static native long GetChatInvite(int siteId, int limit, String sessionId, String userId, String[] userIds, OnGetChatInviteCallback callback);
}

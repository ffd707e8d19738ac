package com.quatelin.livechat.jni;

import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.ThemeItem;

/**
 * Callbacks of the native live chat client. The native side calls these on its own thread, with
 * enum values passed as ordinals where the signature takes an int.
 */
public interface LiveChatClientListener {

    /**
     * Result of a chat server operation. The native side passes the ordinal.
     */
    public enum LiveChatErrType {
        Fail,               // 服务器返回失败
        Success,            // 成功
        ConnectFail,        // 连接服务器失败
        NotLogin,           // 未登录
        InvalidUser,        // 用户不存在
        InvalidPassword,    // 密码错误
        NoMoney,            // 余额不足
        SideOffile,         // 对方已离线
        BlockUser,          // 对方已屏蔽
        NoTalk,             // 没有会话
        TalkLimited,        // 会话受限
        UnknowError,        // 未知错误
    }

    /**
     * Why the server forced this user offline.
     */
    public enum KickOfflineType {
        Unknow,             // 未知
        Maintain,           // 服务器维护
        Timeout,            // 心跳超时
        OtherLogin,         // 在其他设备登录
    }

    /**
     * Kind of EMF notice pushed during a talk.
     */
    public enum TalkEmfNoticeType {
        Unknow,             // 未知
        EMF,                // 新邮件
        Admirer,            // 意向信
    }

    /**
     * Kind of message received in a talk.
     */
    public enum TalkMsgType {
        Unknow,             // 未知
        Normal,             // 普通消息
        Trust,              // 信任消息
        Charge,             // 收费消息
        ChargeFree,         // 免费消息
        Invite,             // 邀请消息
        CamshareInvite,     // camshare邀请
    }

    // ---- 登录 ----
    public void OnLogin(LiveChatErrType errType, String errmsg, boolean isAutoLogin);
    public void OnLogout(LiveChatErrType errType, String errmsg, boolean isAutoLogin);
    public void OnKickOffline(int kickType);

    // ---- 发送结果 ----
    public void OnSendMessage(LiveChatErrType errType, String errmsg, String userId, String message, int ticket);
    public void OnSendEmotion(LiveChatErrType errType, String errmsg, String userId, String emotionId, int ticket);
    public void OnSendVoice(LiveChatErrType errType, String errmsg, String userId, String voiceId, int ticket);
    public void OnSendMagicIcon(LiveChatErrType errType, String errmsg, String userId, String iconId, int ticket);
    public void OnSendPhoto(LiveChatErrType errType, String errmsg, int ticket);
    public void OnSendCamShareInvite(LiveChatErrType errType, String errmsg, String userId);
    public void OnEndTalk(LiveChatErrType errType, String errmsg, String userId);

    // ---- 接收 ----
    public void OnRecvMessage(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, int msgType, String message, int inviteType);
    public void OnRecvEmotion(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, int msgType, String emotionId);
    public void OnRecvVoice(String toId, String fromId, String fromName, String inviteId, boolean charge, int msgType, String voiceId, String fileType, int timeLen);
    public void OnRecvMagicIcon(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, int msgType, String iconId);
    public void OnRecvPhoto(String toId, String fromId, String fromName, String inviteId, String photoId, String sendId, boolean charge, String photoDesc, int ticket);
    public void OnRecvVideo(String toId, String fromId, String fromName, String inviteId, String videoId, String sendId, boolean charge, String videoDesc, int ticket);
    public void OnRecvWarning(String toId, String fromId, String fromName, String inviteId, boolean charge, int ticket, int msgType, String message);
    public void OnRecvAutoInviteMsg(String womanId, String manId, String key);
    public void OnRecvAutoChargeResult(String manId, double money, LiveChatErrType errType, String errmsg);
    public void OnRecvEMFNotice(String fromId, int noticeType);
    public void OnRecvCamShareInvite(String fromId, String toId, String inviteId);
    public void OnRecvCamShareStart(String fromId, String inviteId);
    /** The invite ended without a session (refused, timed out...): reason is the ordinal of LCCamShareClient.CamShareClientErrorType */
    public void OnRecvCamShareInviteEnd(String fromId, int reason);
    public void OnUpdateStatus(String userId, String server, int clientType, int statusType);
    /** eventType: the ordinal of LCUserItem.ChatType the talk is now in */
    public void OnRecvTalkEvent(String userId, int eventType);

    // ---- 查询 ----
    public void OnGetUserInfo(LiveChatErrType errType, String errmsg, String userId, LiveChatTalkUserListItem item);
    public void OnGetUsersInfo(LiveChatErrType errType, String errmsg, int seq, String[] userIds, LiveChatTalkUserListItem[] itemList);
    public void OnGetTalkList(LiveChatErrType errType, String errmsg, LiveChatTalkUserListItem[] itemList);
    public void OnGetSessionInfo(LiveChatErrType errType, String errmsg, String userId, LiveChatSessionInfoItem item);
    public void OnGetUsersCamStatus(LiveChatErrType errType, String errmsg, LiveChatUserCamStatus[] userList);
    public void OnGetLadyCamStatus(LiveChatErrType errType, String errmsg, String womanId, boolean isCam);
    public void OnGetLadyCondition(LiveChatErrType errType, String errmsg, String womanId, LiveChatLadyCondition item);
    public void OnGetLadyCustomTemplate(LiveChatErrType errType, String errmsg, String womanId, String[] contents, boolean[] flags);
    public void OnGetChatInvite(LiveChatErrType errType, String errmsg, ChatInviteItem item);
    public void OnGetBlockUsers(LiveChatErrType errType, String errmsg, String[] users);

    // ---- 主题 ----
    public void OnGetPaidTheme(LiveChatErrType errType, String errmsg, String userId, LCPaidThemeInfo[] paidThemeList);
    public void OnGetAllPaidTheme(boolean isSuccess, String errno, String errmsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList);
    public void OnManFeeTheme(LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo item);
    public void OnManApplyTheme(LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo item);
    public void OnPlayThemeMotion(LiveChatErrType errType, String errmsg, String womanId, String themeId);
    public void OnRecvThemeMotion(String themeId, String manId, String womanId);
    public void OnRecvThemeRecommend(String themeId, String manId, String womanId);
}

package com.quatelin.livechat.jni;

/**
 * JNI client of the QN live chat server. Every request is answered through the
 * LiveChatClientListener given to Init; a false return means the request was not sent.
 */
public class LiveChatClient {

    static {
        try {
            System.loadLibrary("livechatclient");
        } catch (Throwable e) {
            // 库不存在时由宿主环境提供实现
        }
    }

    /**
     * 客户端类型
     */
    public enum ClientType {
        CLIENT_UNKNOW,
        CLIENT_PC,
        CLIENT_ANDROID,
        CLIENT_IPHONE,
        CLIENT_IPAD,
        CLIENT_WEB,
    }

    /**
     * 用户性别
     */
    public enum UserSexType {
        USER_SEX_UNKNOW,
        USER_SEX_FEMALE,
        USER_SEX_MALE,
    }

    /**
     * 邀请类型
     */
    public enum InviteStatusType {
        INVITE_TYPE_CHAT,       // 普通livechat邀请
        INVITE_TYPE_CAMSHARE,   // camshare邀请
    }

    /**
     * 用户在线状态
     */
    public enum UserStatusProtocol {
        USTPROTOCOL_UNKNOW,
        USTPROTOCOL_OFFLINE,
        USTPROTOCOL_ONLINE,
        USTPROTOCOL_HIDDEN,
    }

    /**
     * 初始化，须在其他调用之前
     */
    static public native boolean Init(LiveChatClientListener listener, String[] svrIPs, int svrPort);

    static public native boolean Login(String userId, String sid, int clientType, String deviceId);

    static public native boolean Logout();

    static public native boolean SendMessage(String userId, String message, int ticket, int inviteType);

    static public native boolean SendEmotion(String userId, String emotionId, int ticket);

    static public native boolean SendVoice(String userId, String voiceId, int length, int ticket);

    static public native boolean SendMagicIcon(String userId, String iconId, int ticket);

    static public native boolean EndTalk(String userId);

    static public native boolean GetUserInfo(String userId);

    static public native int GetUsersInfo(String[] userIds);

    static public native boolean GetTalkList(int listType);

    static public native boolean GetSessionInfo(String userId);

    static public native boolean GetUsersCamStatus(String[] userIds);

    static public native boolean GetLadyCondition(String womanId);

    static public native boolean GetLadyCustomTemplate(String womanId);

    static public native boolean GetBlockUsers();

    /**
     * 获取其他站点女士的邀请（跨站气泡）
     */
    static public native boolean GetChatInvite(int siteId, int limit, String[] userIds);

    static public native boolean SendCamShareInvite(String userId, int inviteType);

    static public native boolean ApplyCamShare(String userId);

    static public native boolean GetPaidTheme(String userId);

    static public native boolean GetAllPaidTheme();

    static public native boolean ManFeeTheme(String userId, String themeId);

    static public native boolean ManApplyTheme(String userId, String themeId);
}

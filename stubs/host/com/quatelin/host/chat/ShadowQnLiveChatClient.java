package com.quatelin.host.chat;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livechat.jni.LiveChatLadyCondition;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.item.ThemeItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN, not the real QN live chat server: a Robolectric shadow of the natives of
 * com.quatelin.livechat.jni.LiveChatClient (the native live chat client and, behind it, the chat
 * server). Its ladies are those of the QN stand-in's site ({@link QnSiteView}) and any lady that
 * a push or the man's message names; it keeps, for the one member of {@link MemberAccount},
 * whether he is logged in and his talks (one invite id per lady).
 * Every request is answered later, on the stand-ins' request thread ({@link JniCallbacks}), through
 * the LiveChatClientListener given to Init, as the server answers:
 * <ul>
 * <li>a login is accepted for the member's id with his open session (or a site token issued for
 * it), else refused;</li>
 * <li>a text, emotion, voice or magic icon that the app sends is acknowledged with the data that
 * was sent (the lady's id, the content, the ticket), so LiveChatManager2 marks it sent; the first
 * one to a lady opens a talk (the man's invite); a premium emotion or magic icon that the site
 * prices (qn-site.json) above the member's credits is refused with NoMoney;</li>
 * <li>a cam share invite needs the lady online and credits: with the seeded member's zero balance
 * it is refused with NoMoney;</li>
 * <li>there is no theme catalogue: the paid theme lists are empty, so nothing can be bought.</li>
 * </ul>
 * A lady's message, private photo or video reaches the app only when {@link #pushLadyMessage},
 * {@link #pushLadyPhoto} or {@link #pushLadyVideo} (or the same calls of {@link ChatStandIns})
 * delivers it.
 */
@Implements(value = LiveChatClient.class, isInAndroidSdk = false)
public class ShadowQnLiveChatClient {

    /** A lady who is not on the site but wrote to the man or whom he wrote to; she is online. */
    static final class Lady {
        final String id;
        String name = "";

        Lady(String id) {
            this.id = id;
        }
    }

    private static final Object LOCK = new Object();
    private static final AtomicInteger IDS = new AtomicInteger(1);

    private static LiveChatClientListener listener;
    private static boolean loggedIn;
    private static String loginUserId = "";
    private static final Map<String, Lady> ladies = new LinkedHashMap<>();
    /** ladyId -> invite id of the talk with her */
    private static final Map<String, String> talks = new LinkedHashMap<>();

    // ------------------------------------------------------------------ state

    private static LiveChatClientListener listenerIfLoggedIn() {
        synchronized (LOCK) {
            return loggedIn ? listener : null;
        }
    }

    private static boolean isLoggedIn() {
        synchronized (LOCK) {
            return loggedIn && listener != null;
        }
    }

    private static String newInviteId() {
        return "LC" + (70000 + IDS.getAndIncrement());
    }

    private static Lady lady(String ladyId, boolean create) {
        synchronized (LOCK) {
            Lady lady = ladies.get(ladyId);
            if (lady == null && create) {
                lady = new Lady(ladyId);
                ladies.put(ladyId, lady);
            }
            return lady;
        }
    }

    /** The talk's invite id, opening a talk when there is none. */
    private static String talkWith(String ladyId) {
        synchronized (LOCK) {
            String inviteId = talks.get(ladyId);
            if (inviteId == null) {
                inviteId = newInviteId();
                talks.put(ladyId, inviteId);
            }
            return inviteId;
        }
    }

    private static boolean valid(String id) {
        return id != null && !id.trim().isEmpty();
    }

    private static LiveChatTalkUserListItem memberInfo() {
        MemberAccount member = MemberAccount.get();
        return new LiveChatTalkUserListItem(member.getMemberId(), member.getNickName(), "", member.getPhotoPath(),
                (member.isMale() ? LiveChatClient.UserSexType.USER_SEX_MALE : LiveChatClient.UserSexType.USER_SEX_FEMALE).ordinal(),
                member.getAge(), "", "", member.getCountry(), "", false, 0, 0, 0,
                LiveChatClient.UserStatusProtocol.USTPROTOCOL_ONLINE.ordinal(), 0, 0, 0,
                LiveChatClient.ClientType.CLIENT_ANDROID.ordinal(), "", false, "", "", false, 0);
    }

    private static int ordinalIn(int value, int count) {
        return value >= 0 && value < count ? value : 0;
    }

    private static int status(boolean online) {
        return (online ? LiveChatClient.UserStatusProtocol.USTPROTOCOL_ONLINE
                : LiveChatClient.UserStatusProtocol.USTPROTOCOL_OFFLINE).ordinal();
    }

    /** The lady's profile: the site's, else what a message told of her; null for an unknown id. */
    private static LiveChatTalkUserListItem ladyInfo(String ladyId) {
        QnSiteView.Lady site = QnSiteView.lady(ladyId);
        if (site != null) {
            return new LiveChatTalkUserListItem(site.id, site.name, "", site.photoUrl,
                    LiveChatClient.UserSexType.USER_SEX_FEMALE.ordinal(), site.age, String.valueOf(site.weight),
                    String.valueOf(site.height), site.country, site.province, site.cam, 0,
                    ordinalIn(site.marry, LiveChatTalkUserListItem.MarryType.values().length),
                    ordinalIn(site.children, LiveChatTalkUserListItem.ChildrenType.values().length),
                    status(site.online), 0, 0, 0, LiveChatClient.ClientType.CLIENT_UNKNOW.ordinal(), "", false, "", "",
                    false, 0);
        }
        Lady lady = lady(ladyId, false);
        if (lady == null) {
            return null;
        }
        return new LiveChatTalkUserListItem(lady.id, lady.name, "", "",
                LiveChatClient.UserSexType.USER_SEX_FEMALE.ordinal(), 0, "", "", "", "", false, 0, 0, 0,
                status(true), 0, 0, 0, LiveChatClient.ClientType.CLIENT_UNKNOW.ordinal(), "", false, "", "", false, 0);
    }

    private static boolean isOnline(String ladyId) {
        QnSiteView.Lady site = QnSiteView.lady(ladyId);
        return site != null ? site.online : lady(ladyId, false) != null;
    }

    private static LiveChatTalkUserListItem userInfo(String userId) {
        if (MemberAccount.get().getMemberId().equals(userId)) {
            return memberInfo();
        }
        return ladyInfo(userId);
    }

    // ------------------------------------------------------------------ natives

    @Implementation
    protected static boolean Init(LiveChatClientListener l, String[] svrIPs, int svrPort) {
        synchronized (LOCK) {
            listener = l;
        }
        return l != null;
    }

    @Implementation
    protected static boolean Login(final String userId, final String sid, int clientType, String deviceId) {
        final LiveChatClientListener l;
        synchronized (LOCK) {
            l = listener;
        }
        if (l == null) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.Login", new Runnable() {
            @Override
            public void run() {
                MemberAccount member = MemberAccount.get();
                if (!member.getMemberId().equals(userId)) {
                    l.OnLogin(LiveChatErrType.InvalidUser, "No such user.", false);
                } else if (!member.acceptsToken(sid, userId)) {
                    l.OnLogin(LiveChatErrType.InvalidPassword, "Your session has expired, please log in again.", false);
                } else {
                    synchronized (LOCK) {
                        loggedIn = true;
                        loginUserId = userId;
                    }
                    l.OnLogin(LiveChatErrType.Success, "", false);
                }
            }
        });
        return true;
    }

    @Implementation
    protected static boolean Logout() {
        final LiveChatClientListener l;
        synchronized (LOCK) {
            l = listener;
            if (!loggedIn || l == null) {
                return false;
            }
            loggedIn = false;
            loginUserId = "";
            talks.clear();
        }
        JniCallbacks.post("LiveChatClient.Logout", new Runnable() {
            @Override
            public void run() {
                l.OnLogout(LiveChatErrType.Success, "", false);
            }
        });
        return true;
    }

    /** A message that the man sends to a lady: the first one opens the talk (his invite). */
    private static void acceptSend(String userId) {
        if (QnSiteView.lady(userId) == null) {
            lady(userId, true);
        }
        talkWith(userId);
    }

    @Implementation
    protected static boolean SendMessage(final String userId, final String message, final int ticket, int inviteType) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId) || message == null) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.SendMessage", new Runnable() {
            @Override
            public void run() {
                acceptSend(userId);
                l.OnSendMessage(LiveChatErrType.Success, "", userId, message, ticket);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean SendEmotion(final String userId, final String emotionId, final int ticket) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId) || !valid(emotionId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.SendEmotion", new Runnable() {
            @Override
            public void run() {
                if (!MemberAccount.get().canPay(QnSiteView.price("emotions.man", "file", emotionId))) {
                    l.OnSendEmotion(LiveChatErrType.NoMoney, "You do not have enough credits.", userId, emotionId, ticket);
                    return;
                }
                acceptSend(userId);
                l.OnSendEmotion(LiveChatErrType.Success, "", userId, emotionId, ticket);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean SendVoice(final String userId, final String voiceId, int length, final int ticket) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId) || !valid(voiceId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.SendVoice", new Runnable() {
            @Override
            public void run() {
                acceptSend(userId);
                l.OnSendVoice(LiveChatErrType.Success, "", userId, voiceId, ticket);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean SendMagicIcon(final String userId, final String iconId, final int ticket) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId) || !valid(iconId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.SendMagicIcon", new Runnable() {
            @Override
            public void run() {
                if (!MemberAccount.get().canPay(QnSiteView.price("magicIcons.list", "id", iconId))) {
                    l.OnSendMagicIcon(LiveChatErrType.NoMoney, "You do not have enough credits.", userId, iconId, ticket);
                    return;
                }
                acceptSend(userId);
                l.OnSendMagicIcon(LiveChatErrType.Success, "", userId, iconId, ticket);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean EndTalk(final String userId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.EndTalk", new Runnable() {
            @Override
            public void run() {
                boolean ended;
                synchronized (LOCK) {
                    ended = talks.remove(userId) != null;
                }
                l.OnEndTalk(ended ? LiveChatErrType.Success : LiveChatErrType.NoTalk,
                        ended ? "" : "There is no chat with this lady.", userId);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean GetUserInfo(final String userId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetUserInfo", new Runnable() {
            @Override
            public void run() {
                LiveChatTalkUserListItem item = userInfo(userId);
                if (item != null) {
                    l.OnGetUserInfo(LiveChatErrType.Success, "", userId, item);
                } else {
                    l.OnGetUserInfo(LiveChatErrType.InvalidUser, "No such user.", userId, null);
                }
            }
        });
        return true;
    }

    @Implementation
    protected static int GetUsersInfo(final String[] userIds) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || userIds == null) {
            return -1;
        }
        final int seq = IDS.getAndIncrement();
        JniCallbacks.post("LiveChatClient.GetUsersInfo", new Runnable() {
            @Override
            public void run() {
                List<LiveChatTalkUserListItem> items = new ArrayList<>();
                for (String userId : userIds) {
                    LiveChatTalkUserListItem item = userInfo(userId);
                    if (item != null) {
                        items.add(item);
                    }
                }
                l.OnGetUsersInfo(LiveChatErrType.Success, "", seq, userIds, items.toArray(new LiveChatTalkUserListItem[0]));
            }
        });
        return seq;
    }

    /** The ladies the man has a talk with. */
    @Implementation
    protected static boolean GetTalkList(int listType) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetTalkList", new Runnable() {
            @Override
            public void run() {
                List<String> ladyIds;
                synchronized (LOCK) {
                    ladyIds = new ArrayList<>(talks.keySet());
                }
                List<LiveChatTalkUserListItem> items = new ArrayList<>();
                for (String ladyId : ladyIds) {
                    LiveChatTalkUserListItem item = ladyInfo(ladyId);
                    if (item != null) {
                        items.add(item);
                    }
                }
                l.OnGetTalkList(LiveChatErrType.Success, "", items.toArray(new LiveChatTalkUserListItem[0]));
            }
        });
        return true;
    }

    @Implementation
    protected static boolean GetSessionInfo(final String userId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetSessionInfo", new Runnable() {
            @Override
            public void run() {
                String inviteId;
                synchronized (LOCK) {
                    inviteId = talks.get(userId);
                }
                if (inviteId == null) {
                    l.OnGetSessionInfo(LiveChatErrType.NoTalk, "There is no chat with this lady.", userId, null);
                } else {
                    l.OnGetSessionInfo(LiveChatErrType.Success, "", userId,
                            new LiveChatSessionInfoItem(userId, inviteId, false, 0, 0, false));
                }
            }
        });
        return true;
    }

    @Implementation
    protected static boolean GetUsersCamStatus(final String[] userIds) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || userIds == null) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetUsersCamStatus", new Runnable() {
            @Override
            public void run() {
                List<LiveChatUserCamStatus> list = new ArrayList<>();
                for (String userId : userIds) {
                    QnSiteView.Lady site = QnSiteView.lady(userId);
                    list.add(new LiveChatUserCamStatus(userId, site != null && site.online && site.cam));
                }
                l.OnGetUsersCamStatus(LiveChatErrType.Success, "", list.toArray(new LiveChatUserCamStatus[0]));
            }
        });
        return true;
    }

    /** A known lady has set no conditions on the men she invites. */
    @Implementation
    protected static boolean GetLadyCondition(final String womanId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(womanId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetLadyCondition", new Runnable() {
            @Override
            public void run() {
                if (ladyInfo(womanId) == null) {
                    l.OnGetLadyCondition(LiveChatErrType.InvalidUser, "No such user.", womanId, null);
                } else {
                    l.OnGetLadyCondition(LiveChatErrType.Success, "", womanId, new LiveChatLadyCondition(womanId,
                            false, false, false, false, false, false, false, false, false, false, false, false,
                            false, false, false, false, 0, 0));
                }
            }
        });
        return true;
    }

    /** A known lady has written no invite templates of her own. */
    @Implementation
    protected static boolean GetLadyCustomTemplate(final String womanId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(womanId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetLadyCustomTemplate", new Runnable() {
            @Override
            public void run() {
                if (ladyInfo(womanId) == null) {
                    l.OnGetLadyCustomTemplate(LiveChatErrType.InvalidUser, "No such user.", womanId, null, null);
                } else {
                    l.OnGetLadyCustomTemplate(LiveChatErrType.Success, "", womanId, new String[0], new boolean[0]);
                }
            }
        });
        return true;
    }

    /** The member has blocked nobody: the client has no request that blocks a user. */
    @Implementation
    protected static boolean GetBlockUsers() {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetBlockUsers", new Runnable() {
            @Override
            public void run() {
                l.OnGetBlockUsers(LiveChatErrType.Success, "", new String[0]);
            }
        });
        return true;
    }

    /**
     * Invitations of ladies of another site: the stand-in serves one site, so there are none and
     * no OnGetChatInvite follows.
     */
    @Implementation
    protected static boolean GetChatInvite(int siteId, int limit, String[] userIds) {
        return isLoggedIn();
    }

    private static boolean camShareRequest(final String userId, String request) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId)) {
            return false;
        }
        JniCallbacks.post(request, new Runnable() {
            @Override
            public void run() {
                if (!isOnline(userId)) {
                    l.OnSendCamShareInvite(LiveChatErrType.SideOffile, "The lady is offline.", userId);
                } else if (MemberAccount.get().getCredits() <= 0) {
                    // cam share is paid by the minute
                    l.OnSendCamShareInvite(LiveChatErrType.NoMoney, "You do not have enough credits.", userId);
                } else {
                    String inviteId = talkWith(userId);
                    l.OnSendCamShareInvite(LiveChatErrType.Success, "", userId);
                    l.OnRecvCamShareStart(userId, inviteId);
                }
            }
        });
        return true;
    }

    @Implementation
    protected static boolean SendCamShareInvite(String userId, int inviteType) {
        return camShareRequest(userId, "LiveChatClient.SendCamShareInvite");
    }

    @Implementation
    protected static boolean ApplyCamShare(String userId) {
        return camShareRequest(userId, "LiveChatClient.ApplyCamShare");
    }

    @Implementation
    protected static boolean GetPaidTheme(final String userId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetPaidTheme", new Runnable() {
            @Override
            public void run() {
                l.OnGetPaidTheme(LiveChatErrType.Success, "", userId, new LCPaidThemeInfo[0]);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean GetAllPaidTheme() {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetAllPaidTheme", new Runnable() {
            @Override
            public void run() {
                l.OnGetAllPaidTheme(true, "", "", new LCPaidThemeInfo[0], new ThemeItem[0]);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean ManFeeTheme(final String userId, final String themeId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId) || !valid(themeId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.ManFeeTheme", new Runnable() {
            @Override
            public void run() {
                l.OnManFeeTheme(LiveChatErrType.Fail, userId, themeId, "No such theme.", null);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean ManApplyTheme(final String userId, final String themeId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId) || !valid(themeId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.ManApplyTheme", new Runnable() {
            @Override
            public void run() {
                l.OnManApplyTheme(LiveChatErrType.Fail, userId, themeId, "The theme has not been bought.", null);
            }
        });
        return true;
    }

    // ------------------------------------------------------------------ pushes

    /**
     * Delivers a text from a lady to the logged-in man, as the server pushes it: a lady who is not
     * on the site becomes known under the given name, her message opens a talk when there is none (her invite) and comes through
     * OnRecvMessage. False when the app is not logged in to the chat.
     */
    public static boolean pushLadyMessage(final String ladyId, final String ladyName, final String message) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(ladyId) || message == null) {
            return false;
        }
        QnSiteView.Lady site = QnSiteView.lady(ladyId);
        String name;
        if (site != null) {
            name = ladyName != null && !ladyName.isEmpty() ? ladyName : site.name;
        } else {
            Lady lady = lady(ladyId, true);
            synchronized (LOCK) {
                if (ladyName != null && !ladyName.isEmpty()) {
                    lady.name = ladyName;
                }
                name = lady.name;
            }
        }
        final String inviteId = talkWith(ladyId);
        final String toId;
        synchronized (LOCK) {
            toId = loginUserId;
        }
        final int ticket = IDS.getAndIncrement();
        final String fromName = name;
        JniCallbacks.post("push lady message", new Runnable() {
            @Override
            public void run() {
                l.OnRecvMessage(toId, ladyId, fromName, inviteId, false, ticket,
                        LiveChatClientListener.TalkMsgType.Normal.ordinal(), message,
                        LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT.ordinal());
            }
        });
        return true;
    }

    /** The name a push shows for the lady: the given one, else the site's or the one known. */
    private static String pushName(String ladyId, String ladyName) {
        QnSiteView.Lady site = QnSiteView.lady(ladyId);
        if (site != null) {
            return ladyName != null && !ladyName.isEmpty() ? ladyName : site.name;
        }
        Lady lady = lady(ladyId, true);
        synchronized (LOCK) {
            if (ladyName != null && !ladyName.isEmpty()) {
                lady.name = ladyName;
            }
            return lady.name;
        }
    }

    /**
     * Delivers a private photo from a lady of the site through OnRecvPhoto, with a new send id; the
     * man has bought nothing, so it comes unpaid (charge false) and only its blurred copy is free.
     * False when the app is not logged in to the chat or the lady is not on the site.
     */
    public static boolean pushLadyPhoto(final String ladyId, String ladyName, final String photoId, final String photoDesc) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || QnSiteView.lady(ladyId) == null || !valid(photoId)) {
            return false;
        }
        final String fromName = pushName(ladyId, ladyName);
        final String inviteId = talkWith(ladyId);
        final String toId;
        synchronized (LOCK) {
            toId = loginUserId;
        }
        final int ticket = IDS.getAndIncrement();
        final String sendId = "SD" + ticket;
        JniCallbacks.post("push lady photo", new Runnable() {
            @Override
            public void run() {
                l.OnRecvPhoto(toId, ladyId, fromName, inviteId, photoId, sendId, false,
                        photoDesc == null ? "" : photoDesc, ticket);
            }
        });
        return true;
    }

    /**
     * Delivers one of the lady's own videos (a video of hers on the site) through OnRecvVideo,
     * unpaid. False when the app is not logged in to the chat or the video is not hers.
     */
    public static boolean pushLadyVideo(final String ladyId, String ladyName, final String videoId, final String videoDesc) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        QnSiteView.Lady site = QnSiteView.lady(ladyId);
        if (l == null || site == null || !site.videoIds.contains(videoId)) {
            return false;
        }
        final String fromName = pushName(ladyId, ladyName);
        final String inviteId = talkWith(ladyId);
        final String toId;
        synchronized (LOCK) {
            toId = loginUserId;
        }
        final int ticket = IDS.getAndIncrement();
        final String sendId = "SD" + ticket;
        JniCallbacks.post("push lady video", new Runnable() {
            @Override
            public void run() {
                l.OnRecvVideo(toId, ladyId, fromName, inviteId, videoId, sendId, false,
                        videoDesc == null ? "" : videoDesc, ticket);
            }
        });
        return true;
    }

    /** True while the app is logged in to the chat stand-in. */
    public static boolean isLoggedInNow() {
        return isLoggedIn();
    }

    /** The invite id of the talk with the lady, or null when there is none. */
    public static String talkInviteId(String ladyId) {
        synchronized (LOCK) {
            return talks.get(ladyId);
        }
    }
}

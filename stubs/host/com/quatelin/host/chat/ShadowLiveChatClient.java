package com.quatelin.host.chat;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.livechat.LCScheduleInviteMsgItem;
import com.quatelin.livemodule.livechat.LSLCLackMoneyUpdateItem;
import com.quatelin.livemodule.livechat.jni.LiveChatClient;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LSChargeMoneyType;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener.UserStatusType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN, not the real Live chat server: a Robolectric shadow of the natives of
 * com.quatelin.livemodule.livechat.jni.LiveChatClient (the Live chat client and its server). The
 * users it knows are the member of {@link MemberAccount} and the anchors of the Live stand-in's
 * site ({@link LiveSiteView}). Every request is answered later, on the stand-ins' request thread,
 * through the int forms of the LiveChatClientListener given to Init, as the native side calls
 * them:
 * <ul>
 * <li>a login is accepted for the member's id with the token of his Live login (or a site token
 * issued for him), else refused;</li>
 * <li>a text that the app sends to an anchor is acknowledged with what was sent (her id, the
 * text, the ticket), so LiveChatManager marks it sent;</li>
 * <li>a message's photo is the file that was pushed with it; an unknown photo or video fails.</li>
 * <li>the member's texts before an anchor answers are his invitation, the chat's free part; her
 * answer starts the chat session, paid from his chat minutes, else his credits (member.json). With
 * neither, the session stays unpaid: the server sends the lack-money notice (renewal in chat
 * minutes where the Live site sells them, else in credits) and refuses his further texts to her
 * with NoMoney.</li>
 * </ul>
 * An anchor's message reaches the app only when {@link #pushAnchorMessage} (or
 * {@link ChatStandIns#pushAnchorChatMessage}) delivers it.
 * An anchor's pending schedule invite of the Live site reaches her chat only when
 * {@link #pushAnchorScheduleInvite} delivers it.
 */
@Implements(value = LiveChatClient.class, isInAndroidSdk = false)
public class ShadowLiveChatClient {

    private static final Object LOCK = new Object();
    private static final AtomicInteger IDS = new AtomicInteger(1);

    private static LiveChatClientListener listener;
    private static boolean loggedIn;
    /** anchorId -> invite id of the chat with her */
    private static final Map<String, String> talks = new HashMap<>();
    /** photoId -> the file pushed with it */
    private static final Map<String, String> photos = new HashMap<>();
    /** anchors whose chat session began (she answered) and which the member's balance cannot pay */
    private static final Set<String> unpaid = new HashSet<>();

    /** A new process of the app meets a server that has not heard of it. */
    @Resetter
    public static void reset() {
        synchronized (LOCK) {
            loggedIn = false;
            talks.clear();
            photos.clear();
            unpaid.clear();
        }
    }

    private static LiveChatClientListener listenerIfLoggedIn() {
        synchronized (LOCK) {
            return loggedIn ? listener : null;
        }
    }

    private static boolean valid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    private static String talkWith(String anchorId) {
        synchronized (LOCK) {
            String inviteId = talks.get(anchorId);
            if (inviteId == null) {
                inviteId = "LS" + (80000 + IDS.getAndIncrement());
                talks.put(anchorId, inviteId);
            }
            return inviteId;
        }
    }

    private static int ok() {
        return LiveChatErrType.Success.ordinal();
    }

    // ------------------------------------------------------------------ natives

    @Implementation
    protected static boolean Init(LiveChatClientListener l) {
        synchronized (LOCK) {
            listener = l;
        }
        return l != null;
    }

    @Implementation
    protected static boolean Login(final String userId, String userName, final String sid, String deviceId) {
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
                    l.OnLogin(LiveChatErrType.InvalidUser.ordinal(), "No such user.", false);
                } else if (!valid(sid) || !(sid.equals(LiveSiteView.loginToken()) || member.acceptsToken(sid, userId))) {
                    l.OnLogin(LiveChatErrType.Fail.ordinal(), "Your session has expired, please log in again.", false);
                } else {
                    synchronized (LOCK) {
                        loggedIn = true;
                    }
                    l.OnLogin(ok(), "", false);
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
            if (l == null || !loggedIn) {
                return false;
            }
            loggedIn = false;
            talks.clear();
            unpaid.clear();
        }
        JniCallbacks.post("LiveChatClient.Logout", new Runnable() {
            @Override
            public void run() {
                l.OnLogout(ok(), "", false);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean IsLogin() {
        synchronized (LOCK) {
            return loggedIn && listener != null;
        }
    }

    @Implementation
    protected static boolean SendTextMessage(final String userId, final String message, boolean illegal, final int ticket) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(userId) || message == null) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.SendTextMessage", new Runnable() {
            @Override
            public void run() {
                boolean paused;
                synchronized (LOCK) {
                    paused = unpaid.contains(userId);
                }
                if (LiveSiteView.anchor(userId) == null) {
                    l.OnSendTextMessage(LiveChatErrType.InvalidUser.ordinal(), "No such user.", userId, message, ticket);
                } else if (paused) {
                    l.OnSendTextMessage(LiveChatErrType.NoMoney.ordinal(), "You have no chat minutes or credits left.",
                            userId, message, ticket);
                } else {
                    talkWith(userId);
                    l.OnSendTextMessage(ok(), "", userId, message, ticket);
                }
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
                MemberAccount member = MemberAccount.get();
                LiveSiteView.Anchor anchor = LiveSiteView.anchor(userId);
                if (anchor != null) {
                    l.OnGetUserInfo(ok(), "", userId, anchor.nickName, LiveSiteView.url(anchor.photoPath),
                            (anchor.online ? UserStatusType.Online : UserStatusType.Offline).ordinal());
                } else if (member.getMemberId().equals(userId)) {
                    l.OnGetUserInfo(ok(), "", userId, member.getNickName(), LiveSiteView.url(member.getPhotoPath()),
                            UserStatusType.Online.ordinal());
                } else {
                    l.OnGetUserInfo(LiveChatErrType.InvalidUser.ordinal(), "No such user.", userId, "", "",
                            UserStatusType.Unknow.ordinal());
                }
            }
        });
        return true;
    }

    @Implementation
    protected static boolean GetPhoto(String userId, final String photoId, String sendId, final int sizeType, final int ticket) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(photoId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetPhoto", new Runnable() {
            @Override
            public void run() {
                String path;
                synchronized (LOCK) {
                    path = photos.get(photoId);
                }
                if (path != null && new File(path).isFile()) {
                    l.OnGetPhoto(ok(), "", photoId, sizeType, path, ticket);
                } else {
                    l.OnGetPhoto(LiveChatErrType.Fail.ordinal(), "No such photo.", photoId, sizeType, "", ticket);
                }
            }
        });
        return true;
    }

    /** No video is ever sent by the stand-in's anchors, so there is no cover to fetch. */
    @Implementation
    protected static boolean GetVideoPhoto(String userId, final String videoId, String inviteId, final int type, final int ticket) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(videoId)) {
            return false;
        }
        JniCallbacks.post("LiveChatClient.GetVideoPhoto", new Runnable() {
            @Override
            public void run() {
                l.OnGetVideoPhoto(LiveChatErrType.Fail.ordinal(), "No such video.", videoId, type, "", ticket);
            }
        });
        return true;
    }

    /**
     * The anchor answered: the invitation (free) ends and the paid session begins. A member with
     * chat minutes or credits pays it; one with neither is told once, through the lack-money
     * notice with his balance, and the session with her stays unpaid.
     */
    private static void startSession(LiveChatClientListener l, String anchorId) {
        MemberAccount member = MemberAccount.get();
        if (member.getChatMinutes() > 0 || member.getCredits() > 0) {
            return;
        }
        synchronized (LOCK) {
            if (!unpaid.add(anchorId)) {
                return;
            }
        }
        LSChargeMoneyType renewal = LiveSiteView.sellsChatMinutes() ? LSChargeMoneyType.ChatMin : LSChargeMoneyType.Credit;
        l.OnRecvLackMoneyUpdate(new LSLCLackMoneyUpdateItem(member.getCredits(), member.getChatMinutes(), 0, false,
                renewal.ordinal(), anchorId));
    }

    // ------------------------------------------------------------------ pushes

    /**
     * Delivers a text from an anchor of the site to the logged-in member through OnRecvMessage, as
     * the server pushes it. False when the app is not logged in or there is no such anchor.
     */
    public static boolean pushAnchorMessage(final String anchorId, final String message) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        final LiveSiteView.Anchor anchor = LiveSiteView.anchor(anchorId);
        if (l == null || anchor == null || message == null) {
            return false;
        }
        final String inviteId = talkWith(anchorId);
        final int createTime = now();
        JniCallbacks.post("push anchor chat message", new Runnable() {
            @Override
            public void run() {
                l.OnRecvMessage(anchorId, anchor.nickName, inviteId, message, createTime);
                startSession(l, anchorId);
            }
        });
        return true;
    }

    /**
     * Delivers a photo from an anchor through OnRecvPhoto; GetPhoto then hands out the given file.
     * False when the app is not logged in, there is no such anchor or no such file.
     */
    public static boolean pushAnchorPhoto(final String anchorId, final String photoId, String filePath,
                                          final String photoDesc, final boolean charge) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        final LiveSiteView.Anchor anchor = LiveSiteView.anchor(anchorId);
        if (l == null || anchor == null || !valid(photoId) || filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        synchronized (LOCK) {
            photos.put(photoId, filePath);
        }
        final String inviteId = talkWith(anchorId);
        final String sendId = "S" + IDS.getAndIncrement();
        final int createTime = now();
        JniCallbacks.post("push anchor chat photo", new Runnable() {
            @Override
            public void run() {
                l.OnRecvPhoto(anchorId, anchor.nickName, inviteId, photoId, sendId, photoDesc == null ? "" : photoDesc,
                        charge, createTime);
                startSession(l, anchorId);
            }
        });
        return true;
    }

    /**
     * Delivers a pending schedule invite that an anchor sent on the Live site (its id, start, zone
     * and length there) into her chat through OnRecvScheduleInvite. False when the app is not
     * logged in or the site holds no such pending invite from an anchor.
     */
    public static boolean pushAnchorScheduleInvite(String scheduleId) {
        final LiveChatClientListener l = listenerIfLoggedIn();
        final LSScheduleInviteDetailItem invite = LiveSiteView.scheduleInvite(scheduleId);
        if (l == null || invite == null || invite.sendFlag != LSScheduleSendFlagType.Anchor
                || invite.status != LSScheduleInviteHandleStatus.Pending || LiveSiteView.anchor(invite.anchorId) == null) {
            return false;
        }
        final String nickName = LiveSiteView.anchor(invite.anchorId).nickName;
        TimeZone zone = TimeZone.getTimeZone(invite.zoneValue);
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, HH:mm", Locale.US);
        format.setTimeZone(zone);
        String period = format.format(invite.startTime * 1000L) + " - ";
        format.applyPattern("HH:mm");
        period += format.format(invite.endTime * 1000L);
        final LCScheduleInviteMsgItem item = new LCScheduleInviteMsgItem(invite.scheduleId,
                LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending.ordinal(),
                invite.cityCode + "(" + invite.zoneValue + ")", zone.getRawOffset() / 3600000, invite.duration, 0,
                invite.startTime, period, talkWith(invite.anchorId), 0);
        JniCallbacks.post("push anchor chat schedule invite", new Runnable() {
            @Override
            public void run() {
                l.OnRecvScheduleInvite(invite.anchorId, nickName, item, invite.sendTime);
            }
        });
        return true;
    }
}

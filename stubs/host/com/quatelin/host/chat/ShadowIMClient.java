package com.quatelin.host.chat;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.livemodule.httprequest.item.LiveRoomType;
import com.quatelin.livemodule.im.IMClient;
import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMClientListener.LCC_ERR_TYPE;
import com.quatelin.livemodule.im.listener.IMHangoutRoomItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.im.listener.IMScheduleInviteContent;
import com.quatelin.livemodule.im.listener.IMScheduleInviteInfoItem;
import com.quatelin.livemodule.im.listener.IMScheduleMsgItem;
import com.quatelin.livemodule.im.listener.IMTextMessageContent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN, not the real Live IM server: a Robolectric shadow of the natives of
 * com.quatelin.livemodule.im.IMClient (the IM client and the IM server behind it). Its rooms are
 * the anchors' rooms of the Live stand-in's site ({@link LiveSiteView}). Every request is answered
 * later, on the stand-ins' request thread, through the IMClientListener given to init, with the
 * request's reqId as seq:
 * <ul>
 * <li>a login takes the token of the member's Live login (or a site token issued for him) and
 * answers onStatusChanged, else onFailure with an expired token;</li>
 * <li>entering a room answers onRoomInResult with the room's data: its anchor, type (a program
 * while the anchor's program is on), stream and upload addresses on the site's host, the member's
 * balance; a room of an offline anchor is closed, an unknown one not found, a paid one needs
 * credits (refused with the seeded zero balance); a room is named by its id or, entered from an
 * anchor's link, by the anchor's id;</li>
 * <li>entering an anchor's hangout room answers onEnterHangoutRoomResult in the same way (a hangout
 * room is paid; other rooms are not entered this way, nor hangout rooms through RoomIn);</li>
 * <li>a gift is paid from the backpack (the site's stock goes down) or in credits, and answered
 * through onOperationResult; a talent request is paid in credits and answered through
 * onTaskResult with the invite's id and the talent's id; a schedule invite is acknowledged through
 * onScheduleCreateResult with the invite that was sent.</li>
 * </ul>
 * An anchor's message reaches the room only when {@link #pushAnchorMessage} (or
 * {@link ChatStandIns#pushAnchorRoomMessage}) delivers it.
 */
@Implements(value = IMClient.class, isInAndroidSdk = false)
public class ShadowIMClient {

    private static final Object LOCK = new Object();
    private static final AtomicInteger REQ_IDS = new AtomicInteger(1);
    private static final AtomicInteger MSG_IDS = new AtomicInteger(1);

    private static IMClientListener listener;
    private static boolean loggedIn;
    private static final Set<String> rooms = new LinkedHashSet<>();

    private static IMClientListener listenerIfLoggedIn() {
        synchronized (LOCK) {
            return loggedIn ? listener : null;
        }
    }

    private static boolean inRoom(String roomId) {
        synchronized (LOCK) {
            return rooms.contains(roomId);
        }
    }

    private static boolean valid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** The IM's type of a site room, or null for none. */
    private static IMRoomInItem.IMLiveRoomType imRoomType(int siteRoomType) {
        LiveRoomType[] types = LiveRoomType.values();
        if (siteRoomType <= 0 || siteRoomType >= types.length) {
            return null;
        }
        try {
            return IMRoomInItem.IMLiveRoomType.valueOf(types[siteRoomType].name());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Why the member may not enter the anchor's room of that type, or null when he may. */
    private static LCC_ERR_TYPE refusal(LiveSiteView.Anchor anchor, IMRoomInItem.IMLiveRoomType type) {
        if (anchor == null || type == null) {
            return LCC_ERR_TYPE.LCC_ERR_NOT_FOUND_ROOM;
        }
        if (!anchor.online) {
            return LCC_ERR_TYPE.LCC_ERR_ROOM_CLOSE;
        }
        if (type != IMRoomInItem.IMLiveRoomType.FreePublicRoom && MemberAccount.get().getCredits() <= 0) {
            return LCC_ERR_TYPE.LCC_ERR_NO_CREDIT;
        }
        return null;
    }

    /** The server's message for a refusal. */
    private static String message(LCC_ERR_TYPE error) {
        switch (error) {
            case LCC_ERR_ROOM_CLOSE:
                return "The broadcast has ended.";
            case LCC_ERR_NO_CREDIT:
                return "You do not have enough credits.";
            default:
                return "The room does not exist.";
        }
    }

    /** An address of the room's stream on the site's host: rtmp for the stream server. */
    private static String streamUrl(String kind, String roomId) {
        String host = LiveSiteView.host();
        return "rtmp://" + (host.isEmpty() ? "localhost" : host) + "/" + kind + "/" + roomId;
    }

    // ------------------------------------------------------------------ natives

    @Implementation
    protected static boolean init(IMClientListener l) {
        synchronized (LOCK) {
            listener = l;
        }
        return l != null;
    }

    @Implementation
    protected static int GetReqId() {
        return REQ_IDS.getAndIncrement();
    }

    @Implementation
    protected static boolean IMLogin(final String token) {
        final IMClientListener l;
        synchronized (LOCK) {
            l = listener;
        }
        if (l == null || !valid(token)) {
            return false;
        }
        JniCallbacks.post("IMClient.IMLogin", new Runnable() {
            @Override
            public void run() {
                MemberAccount member = MemberAccount.get();
                boolean ok = token.equals(LiveSiteView.loginToken()) || member.acceptsToken(token, member.getMemberId());
                if (ok) {
                    synchronized (LOCK) {
                        loggedIn = true;
                    }
                    l.onStatusChanged();
                } else {
                    l.onFailure(LCC_ERR_TYPE.LCC_ERR_TOKEN_EXPIRE, "Your session has expired, please log in again.");
                }
            }
        });
        return true;
    }

    @Implementation
    protected static boolean IMLogout() {
        final IMClientListener l;
        synchronized (LOCK) {
            l = listener;
            if (l == null || !loggedIn) {
                return false;
            }
            loggedIn = false;
            rooms.clear();
        }
        JniCallbacks.post("IMClient.IMLogout", new Runnable() {
            @Override
            public void run() {
                l.onLogoutResult(LCC_ERR_TYPE.LCC_ERR_SUCCESS, "");
            }
        });
        return true;
    }

    @Implementation
    protected static boolean RoomIn(final int reqId, final String roomOrAnchorId) {
        final IMClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(roomOrAnchorId)) {
            return false;
        }
        JniCallbacks.post("IMClient.RoomIn", new Runnable() {
            @Override
            public void run() {
                LiveSiteView.Anchor owner = LiveSiteView.anchor(roomOrAnchorId);
                String roomId = owner != null ? owner.roomId : roomOrAnchorId;
                LiveSiteView.Anchor anchor = LiveSiteView.roomOwner(roomId);
                IMRoomInItem.IMLiveRoomType type = anchor == null ? null : imRoomType(anchor.roomType);
                if (type == IMRoomInItem.IMLiveRoomType.HangoutRoom) {
                    type = null;
                }
                LCC_ERR_TYPE error = refusal(anchor, type);
                if (error != null) {
                    IMAuthorityItem authority = type == null ? null : new IMAuthorityItem(true, true);
                    l.onRoomInResult(reqId, false, error, message(error), null, authority);
                    return;
                }
                synchronized (LOCK) {
                    rooms.add(roomId);
                }
                IMRoomInItem.IMPublicRoomType showType = LiveSiteView.programOn(anchor.id)
                        ? IMRoomInItem.IMPublicRoomType.Program : IMRoomInItem.IMPublicRoomType.Common;
                IMRoomInItem item = new IMRoomInItem(anchor.id, anchor.nickName, LiveSiteView.url(anchor.photoPath),
                        LiveSiteView.url(anchor.coverPath), roomId, type.ordinal(), showType.ordinal(),
                        new String[]{streamUrl("live", roomId)}, new String[]{streamUrl("upload", roomId)},
                        0, 0, 0, MemberAccount.get().getCredits(), 1);
                l.onRoomInResult(reqId, true, LCC_ERR_TYPE.LCC_ERR_SUCCESS, "", item, new IMAuthorityItem(true, true));
            }
        });
        return true;
    }

    @Implementation
    protected static boolean EnterHangoutRoom(final int reqId, final String anchorId) {
        final IMClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(anchorId)) {
            return false;
        }
        JniCallbacks.post("IMClient.EnterHangoutRoom", new Runnable() {
            @Override
            public void run() {
                LiveSiteView.Anchor anchor = LiveSiteView.anchor(anchorId);
                IMRoomInItem.IMLiveRoomType type = anchor == null ? null : imRoomType(anchor.roomType);
                if (type != IMRoomInItem.IMLiveRoomType.HangoutRoom) {
                    type = null;
                }
                LCC_ERR_TYPE error = refusal(anchor, type);
                if (error != null) {
                    l.onEnterHangoutRoomResult(reqId, false, error, message(error), null);
                    return;
                }
                synchronized (LOCK) {
                    rooms.add(anchor.roomId);
                }
                l.onEnterHangoutRoomResult(reqId, true, LCC_ERR_TYPE.LCC_ERR_SUCCESS, "", new IMHangoutRoomItem(
                        anchor.roomId, anchor.id, anchor.nickName, LiveSiteView.url(anchor.photoPath), type.ordinal(), 0,
                        MemberAccount.get().getCredits(), 0, new String[]{streamUrl("live", anchor.roomId)},
                        new String[]{streamUrl("upload", anchor.roomId)}));
            }
        });
        return true;
    }

    @Implementation
    protected static boolean RoomOut(final int reqId, final String roomId) {
        final IMClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(roomId)) {
            return false;
        }
        JniCallbacks.post("IMClient.RoomOut", new Runnable() {
            @Override
            public void run() {
                boolean left;
                synchronized (LOCK) {
                    left = rooms.remove(roomId);
                }
                l.onOperationResult(reqId, left, left ? LCC_ERR_TYPE.LCC_ERR_SUCCESS : LCC_ERR_TYPE.LCC_ERR_NOT_FOUND_ROOM,
                        left ? "" : "You are not in this room.");
            }
        });
        return true;
    }

    @Implementation
    protected static boolean ControlManPush(final int reqId, final String roomId, int control) {
        final IMClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(roomId)) {
            return false;
        }
        JniCallbacks.post("IMClient.ControlManPush", new Runnable() {
            @Override
            public void run() {
                boolean in = inRoom(roomId);
                l.onOperationResult(reqId, in, in ? LCC_ERR_TYPE.LCC_ERR_SUCCESS : LCC_ERR_TYPE.LCC_ERR_NOT_FOUND_ROOM,
                        in ? "" : "You are not in this room.");
            }
        });
        return true;
    }

    @Implementation
    protected static boolean SendScheduleInvite(final int reqId, final IMScheduleInviteInfoItem item) {
        final IMClientListener l = listenerIfLoggedIn();
        if (l == null || item == null || item.msg == null || !valid(item.scheduleId)) {
            return false;
        }
        JniCallbacks.post("IMClient.SendScheduleInvite", new Runnable() {
            @Override
            public void run() {
                if (LiveSiteView.anchor(item.toId) == null) {
                    l.onScheduleCreateResult(false, LCC_ERR_TYPE.LCC_ERR_FAIL, "No such broadcaster.", item.scheduleId, null);
                    return;
                }
                IMScheduleMsgItem msg = item.msg;
                IMScheduleInviteContent content = new IMScheduleInviteContent(item.scheduleId, msg.status, msg.duration,
                        msg.startTime, msg.period, msg.sendTime, item.nickName);
                IMMessageItem messageItem = new IMMessageItem(item.roomId, MSG_IDS.getAndIncrement(), msg.fromId,
                        msg.nickName, IMMessageItem.MessageType.ScheduleInvite, content);
                l.onScheduleCreateResult(true, LCC_ERR_TYPE.LCC_ERR_SUCCESS, "", item.scheduleId, messageItem);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean SendGift(final int reqId, final String roomId, String nickName, final String giftId,
                                      String giftName, final boolean isBackPack, final int giftNum, boolean multiClick,
                                      int multiClickStart, int multiClickEnd, int multiClickId) {
        final IMClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(roomId) || !valid(giftId) || giftNum <= 0) {
            return false;
        }
        JniCallbacks.post("IMClient.SendGift", new Runnable() {
            @Override
            public void run() {
                LiveSiteView.Gift gift = LiveSiteView.gift(giftId);
                if (!inRoom(roomId)) {
                    l.onOperationResult(reqId, false, LCC_ERR_TYPE.LCC_ERR_NOT_FOUND_ROOM, "You are not in this room.");
                } else if (gift == null) {
                    l.onOperationResult(reqId, false, LCC_ERR_TYPE.LCC_ERR_FAIL, "No such gift.");
                } else if (isBackPack) {
                    boolean taken = LiveSiteView.takeFromBackpack(giftId, giftNum);
                    l.onOperationResult(reqId, taken, taken ? LCC_ERR_TYPE.LCC_ERR_SUCCESS : LCC_ERR_TYPE.LCC_ERR_FAIL,
                            taken ? "" : "Not enough of this gift in your backpack.");
                } else if (!MemberAccount.get().canPay(gift.credit * giftNum)) {
                    l.onOperationResult(reqId, false, LCC_ERR_TYPE.LCC_ERR_NO_CREDIT, "You do not have enough credits.");
                } else {
                    l.onOperationResult(reqId, true, LCC_ERR_TYPE.LCC_ERR_SUCCESS, "");
                }
            }
        });
        return true;
    }

    @Implementation
    protected static boolean SendTalent(final int reqId, final String roomId, final String talentId) {
        final IMClientListener l = listenerIfLoggedIn();
        if (l == null || !valid(roomId) || !valid(talentId)) {
            return false;
        }
        JniCallbacks.post("IMClient.SendTalent", new Runnable() {
            @Override
            public void run() {
                LiveSiteView.Anchor anchor = LiveSiteView.roomOwner(roomId);
                Double credit = anchor == null ? null : LiveSiteView.talentCredit(anchor.id, talentId);
                if (!inRoom(roomId)) {
                    l.onTaskResult(reqId, false, LCC_ERR_TYPE.LCC_ERR_NOT_FOUND_ROOM, "You are not in this room.", "", talentId);
                } else if (credit == null) {
                    l.onTaskResult(reqId, false, LCC_ERR_TYPE.LCC_ERR_FAIL, "No such talent.", "", talentId);
                } else if (!MemberAccount.get().canPay(credit)) {
                    l.onTaskResult(reqId, false, LCC_ERR_TYPE.LCC_ERR_NO_CREDIT, "You do not have enough credits.", "", talentId);
                } else {
                    l.onTaskResult(reqId, true, LCC_ERR_TYPE.LCC_ERR_SUCCESS, "", "TI" + MSG_IDS.getAndIncrement(), talentId);
                }
            }
        });
        return true;
    }

    // ------------------------------------------------------------------ pushes

    /**
     * Delivers a text that the room's anchor says in the room, as the IM server pushes it, through
     * onMessageReceived. False when the app is not logged in to the IM or not in that room.
     */
    public static boolean pushAnchorMessage(final String roomId, final String message) {
        final IMClientListener l = listenerIfLoggedIn();
        if (l == null || message == null || !inRoom(roomId)) {
            return false;
        }
        final LiveSiteView.Anchor anchor = LiveSiteView.roomOwner(roomId);
        if (anchor == null) {
            return false;
        }
        final int msgId = MSG_IDS.getAndIncrement();
        JniCallbacks.post("push anchor room message", new Runnable() {
            @Override
            public void run() {
                l.onMessageReceived(new IMMessageItem(roomId, msgId, anchor.id, anchor.nickName, "", 0,
                        IMMessageItem.MessageType.Normal, new IMTextMessageContent(message), null));
            }
        });
        return true;
    }

    /** True while the app is logged in to the IM stand-in. */
    public static boolean isLoggedInNow() {
        synchronized (LOCK) {
            return loggedIn && listener != null;
        }
    }

    /** True while the app is in the room. */
    public static boolean isInRoom(String roomId) {
        return inRoom(roomId);
    }
}

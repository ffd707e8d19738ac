package com.quatelin.host.live;

import com.quatelin.host.live.LiveSite.Anchor;
import com.quatelin.host.live.LiveSite.Gift;
import com.quatelin.host.live.LiveSite.GiftType;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnAcceptInstanceInviteCallback;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetFeaturedAnchorListCallback;
import com.quatelin.livemodule.httprequest.OnGetFollowingListCallback;
import com.quatelin.livemodule.httprequest.OnGetGiftDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetGiftListCallback;
import com.quatelin.livemodule.httprequest.OnGetGiftTypeListCallback;
import com.quatelin.livemodule.httprequest.OnGetHangoutFriendsCallback;
import com.quatelin.livemodule.httprequest.OnGetMainUnreadNumCallback;
import com.quatelin.livemodule.httprequest.OnGetMyContactListCallback;
import com.quatelin.livemodule.httprequest.OnGetPageRecommendAnchorListCallback;
import com.quatelin.livemodule.httprequest.OnGetProgramListCallback;
import com.quatelin.livemodule.httprequest.OnGetSendableGiftListCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniLiveShow;
import com.quatelin.livemodule.httprequest.OnGetAudienceListCallback;
import com.quatelin.livemodule.httprequest.OnGetTalentListCallback;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.httprequest.item.TalentInfoItem;
import com.quatelin.livemodule.httprequest.item.FollowingListItem;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.GiftTypeItem;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.HotListItem;
import com.quatelin.livemodule.httprequest.item.LSFansiInfoItem;
import com.quatelin.livemodule.httprequest.item.LSFansiPrivItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LiveRoomType;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.httprequest.item.ProgramInfoItem;
import com.quatelin.livemodule.httprequest.item.SendableGiftItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the Live request library's show part (RequestJniLiveShow's natives): anchor
 * lists, users, follows, gifts, rooms and the balance, answered from the in-memory
 * {@link LiveSite}. A follow is kept and shows in later lists.
 */
@Implements(value = RequestJniLiveShow.class)
public class ShadowRequestJniLiveShow {

    /** Answers "log in" when the member is not signed in on the Live site; true when it did. */
    static boolean refused(LiveSite site, Refusal refusal) {
        if (site.isLoggedIn()) {
            return false;
        }
        refusal.refuse(LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
        return true;
    }

    /** How a request answers an error through its own callback. */
    interface Refusal {
        void refuse(int errCode, String errMsg);
    }

    private static String[] interests(Anchor anchor) {
        return anchor.interests == null ? new String[0] : anchor.interests.clone();
    }

    private static HotListItem hot(LiveSite site, Anchor anchor) {
        return new HotListItem(anchor.id, anchor.nickName, site.url(anchor.photoPath), site.onlineStatus(anchor),
                site.url(anchor.coverPath), site.roomType(anchor), interests(anchor), anchor.level,
                site.programInfo(anchor), site.authority(anchor), site.following.contains(anchor.id));
    }

    @Implementation
    protected static long GetFeaturedAnchorList(final int start, final int step, final OnGetFeaturedAnchorListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetFeaturedAnchorList", () -> {
            if (refused(site, (code, msg) -> callback.onGetFeaturedAnchorList(false, code, msg, null))) {
                return;
            }
            List<HotListItem> items = new ArrayList<>();
            synchronized (site) {
                // Anchors in a room first, then the others online, then the offline ones.
                List<Anchor> sorted = new ArrayList<>(site.anchors());
                sorted.sort((a, b) -> rank(site, a) - rank(site, b));
                for (Anchor anchor : LiveSite.page(sorted, start, step)) {
                    items.add(hot(site, anchor));
                }
            }
            callback.onGetFeaturedAnchorList(true, LiveSite.SUCCESS, "", items.toArray(new HotListItem[0]));
        });
    }

    private static int rank(LiveSite site, Anchor anchor) {
        if (site.roomType(anchor) != LiveRoomType.Unknown.ordinal()) {
            return 0;
        }
        return anchor.online ? 1 : 2;
    }

    @Implementation
    protected static long GetFollowingLiveList(final int start, final int step, final OnGetFollowingListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetFollowingLiveList", () -> {
            if (refused(site, (code, msg) -> callback.onGetFollowingList(false, code, msg, null))) {
                return;
            }
            List<FollowingListItem> items = new ArrayList<>();
            synchronized (site) {
                List<Anchor> followed = new ArrayList<>();
                for (String id : site.following) {
                    Anchor anchor = site.anchor(id);
                    if (anchor != null) {
                        followed.add(anchor);
                    }
                }
                for (Anchor anchor : LiveSite.page(followed, start, step)) {
                    items.add(new FollowingListItem(anchor.id, anchor.nickName, site.url(anchor.photoPath),
                            site.onlineStatus(anchor), site.url(anchor.coverPath), site.roomType(anchor),
                            interests(anchor), anchor.level, site.programInfo(anchor), site.authority(anchor), true,
                            anchor.age, anchor.country));
                }
            }
            callback.onGetFollowingList(true, LiveSite.SUCCESS, "", items.toArray(new FollowingListItem[0]));
        });
    }

    @Implementation
    protected static long GetMyContactList(final int start, final int step, final OnGetMyContactListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetMyContactList", () -> {
            if (refused(site, (code, msg) -> callback.onGetMyContactList(false, code, msg, null, 0))) {
                return;
            }
            List<ContactItem> all = new ArrayList<>();
            synchronized (site) {
                int now = LiveSite.now();
                for (LiveSite.Contact contact : LiveSite.list(site.data.contacts)) {
                    Anchor anchor = site.anchor(contact.anchorId);
                    if (anchor != null) {
                        all.add(contact(site, anchor, now - contact.lastContactDaysAgo * LiveSite.ONE_DAY));
                    }
                }
                // Anchors written to since are contacts too, the latest first.
                for (int i = site.outbox.size() - 1; i >= 0; i--) {
                    LiveSite.Letter letter = site.outbox.get(i);
                    boolean known = false;
                    for (ContactItem item : all) {
                        known |= item.anchorId.equals(letter.anchorId);
                    }
                    Anchor anchor = site.anchor(letter.anchorId);
                    if (!known && anchor != null) {
                        all.add(0, contact(site, anchor, letter.sendTime));
                    }
                }
            }
            List<ContactItem> page = LiveSite.page(all, start, step);
            callback.onGetMyContactList(true, LiveSite.SUCCESS, "", page.toArray(new ContactItem[0]), all.size());
        });
    }

    private static ContactItem contact(LiveSite site, Anchor anchor, int lastContact) {
        return new ContactItem(anchor.id, anchor.nickName, site.url(anchor.photoPath), site.url(anchor.coverPath),
                site.onlineStatus(anchor), anchor.online ? anchor.roomId : "", site.roomType(anchor), lastContact,
                site.authority(anchor), anchor.country, anchor.age);
    }

    @Implementation
    protected static long GetPageRecommendAnchorList(final int type, final String anchorId,
                                                     final OnGetPageRecommendAnchorListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPageRecommendAnchorList", () -> {
            if (refused(site, (code, msg) -> callback.onGetPageRecommendAnchorList(false, code, msg, null))) {
                return;
            }
            List<PageRecommendItem> items = new ArrayList<>();
            synchronized (site) {
                for (Anchor anchor : site.anchors()) {
                    if (!anchor.id.equals(anchorId)) {
                        items.add(new PageRecommendItem(anchor.id, anchor.nickName, site.url(anchor.coverPath),
                                site.onlineStatus(anchor), site.following.contains(anchor.id), site.authority(anchor)));
                    }
                }
            }
            callback.onGetPageRecommendAnchorList(true, LiveSite.SUCCESS, "", items.toArray(new PageRecommendItem[0]));
        });
    }

    @Implementation
    protected static long GetUserInfo(final String userId, final OnGetUserInfoCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetUserInfo", () -> {
            if (refused(site, (code, msg) -> callback.onGetUserInfo(false, code, msg, null))) {
                return;
            }
            UserInfoItem item = null;
            synchronized (site) {
                LSFansiInfoItem fansi = new LSFansiInfoItem(new LSFansiPrivItem(true, true, true, true, true, true,
                        true, true, true));
                if (site.member().getMemberId().equals(userId)) {
                    item = new UserInfoItem(userId, site.member().getNickName(), site.url(site.member().getPhotoPath()),
                            site.member().getAge(), site.member().getCountry(), 1, true, false, site.member().getCredits(),
                            null, fansi, false);
                } else {
                    Anchor anchor = site.anchor(userId);
                    if (anchor != null) {
                        // fansiInfo: what the member may do as this anchor's fan.
                        boolean hangout = anchor.hangoutFriends != null && anchor.hangoutFriends.length > 0;
                        LSFansiInfoItem fan = new LSFansiInfoItem(new LSFansiPrivItem(true, anchor.instantCall, true,
                                hangout, true, true, true, true, true));
                        item = new UserInfoItem(anchor.id, anchor.nickName, site.url(anchor.photoPath), anchor.age,
                                anchor.country, anchor.level, anchor.online, true, 0, site.anchorInfo(anchor), fan,
                                site.following.contains(anchor.id));
                    }
                }
            }
            if (item == null) {
                callback.onGetUserInfo(false, LiveSite.FAIL, "The user does not exist.", null);
            } else {
                callback.onGetUserInfo(true, LiveSite.SUCCESS, "", item);
            }
        });
    }

    @Implementation
    protected static long AddOrCancelFavorite(final String userId, final String roomId, final boolean isFav,
                                              final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("AddOrCancelFavorite", () -> {
            if (refused(site, (code, msg) -> callback.onRequest(false, code, msg))) {
                return;
            }
            synchronized (site) {
                if (site.anchor(userId) == null) {
                    callback.onRequest(false, LiveSite.INPUT_ERROR, "The anchor does not exist.");
                    return;
                }
                if (isFav) {
                    site.following.add(userId);
                } else {
                    site.following.remove(userId);
                }
            }
            callback.onRequest(true, LiveSite.SUCCESS, "");
        });
    }

    @Implementation
    protected static long GetAccountBalance(final OnGetAccountBalanceCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetAccountBalance", () -> {
            if (refused(site, (code, msg) -> callback.onGetAccountBalance(false, code, msg, null))) {
                return;
            }
            // liveChatCount: the member's live chat vouchers still valid.
            int vouchers = 0;
            int now = LiveSite.now();
            for (LiveSite.Voucher voucher : LiveSite.list(site.data.vouchers)) {
                int expires = now - voucher.grantedDaysAgo * LiveSite.ONE_DAY + voucher.validDays * LiveSite.ONE_DAY;
                vouchers += expires > now ? 1 : 0;
            }
            LSLeftCreditItem item = new LSLeftCreditItem(site.member().getCredits(), site.member().getCoupons(),
                    site.member().getPostStamps(), vouchers, site.member().getChatMinutes());
            callback.onGetAccountBalance(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long GetGiftTypeList(final int roomType, final OnGetGiftTypeListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetGiftTypeList", () -> {
            if (refused(site, (code, msg) -> callback.onGetGiftTypeList(false, code, msg, null))) {
                return;
            }
            if (roomType < 0 || roomType >= RequestJniLiveShow.GiftRoomType.values().length) {
                callback.onGetGiftTypeList(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, null);
                return;
            }
            List<GiftTypeItem> items = new ArrayList<>();
            for (GiftType type : LiveSite.list(site.data.giftTypes)) {
                items.add(new GiftTypeItem(type.id, type.name, type.free));
            }
            callback.onGetGiftTypeList(true, LiveSite.SUCCESS, "", items.toArray(new GiftTypeItem[0]));
        });
    }

    @Implementation
    protected static long GetHangoutFriends(final String anchorId, final OnGetHangoutFriendsCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetHangoutFriends", () -> {
            if (refused(site, (code, msg) -> callback.onGetHangoutFriends(false, code, msg, null))) {
                return;
            }
            Anchor anchor = site.anchor(anchorId);
            if (anchor == null) {
                callback.onGetHangoutFriends(false, LiveSite.INPUT_ERROR, "The anchor does not exist.", null);
                return;
            }
            List<HangoutAnchorInfoItem> items = new ArrayList<>();
            for (String friendId : LiveSite.list(anchor.hangoutFriends)) {
                Anchor friend = site.anchor(friendId);
                if (friend != null) {
                    items.add(new HangoutAnchorInfoItem(friend.id, friend.nickName, site.url(friend.photoPath),
                            friend.age, friend.country, site.onlineStatus(friend)));
                }
            }
            callback.onGetHangoutFriends(true, LiveSite.SUCCESS, "", items.toArray(new HangoutAnchorInfoItem[0]));
        });
    }

    @Implementation
    protected static long AcceptInstanceInvite(final String invitationId, final boolean isConfirm,
                                               final OnAcceptInstanceInviteCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("AcceptInstanceInvite", () -> {
            if (refused(site, (code, msg) -> callback.onAcceptInstanceInvite(false, code, msg, "", 0, null))) {
                return;
            }
            if (LiveSite.empty(invitationId)) {
                callback.onAcceptInstanceInvite(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, "", 0, null);
            } else if (!isConfirm) {
                callback.onAcceptInstanceInvite(true, LiveSite.SUCCESS, "", "", 0, null);
            } else {
                // A private room is paid by the minute: the member has no credits.
                callback.onAcceptInstanceInvite(false, LiveSite.NO_CREDIT, LiveSite.MSG_NO_CREDIT, "",
                        LiveRoomType.NormalPrivateRoom.ordinal(), null);
            }
        });
    }

    @Implementation
    protected static long ServerSpeed(final String sid, final int res, final String liveRoomId, final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("ServerSpeed", () -> {
            if (refused(site, (code, msg) -> callback.onRequest(false, code, msg))) {
                return;
            }
            if (LiveSite.empty(sid) || res < 0) {
                callback.onRequest(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT);
            } else {
                callback.onRequest(true, LiveSite.SUCCESS, "");
            }
        });
    }

    @Implementation
    protected static long PushPullLogs(final String liveRoomId, final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("PushPullLogs", () -> {
            if (refused(site, (code, msg) -> callback.onRequest(false, code, msg))) {
                return;
            }
            if (LiveSite.empty(liveRoomId)) {
                callback.onRequest(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT);
            } else {
                callback.onRequest(true, LiveSite.SUCCESS, "");
            }
        });
    }

    @Implementation
    protected static long GetMainUnreadNum(final OnGetMainUnreadNumCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetMainUnreadNum", () -> {
            if (refused(site, (code, msg) -> callback.onGetMainUnreadNum(false, code, msg, null))) {
                return;
            }
            MainUnreadNumItem item;
            synchronized (site) {
                int loi = 0;
                for (LiveSite.Letter letter : site.lois) {
                    loi += letter.read ? 0 : 1;
                }
                int emf = 0;
                for (LiveSite.Letter letter : site.inbox) {
                    emf += letter.read ? 0 : 1;
                }
                int sayHi = 0;
                for (LiveSite.SayHi sayHi1 : site.sayHis) {
                    sayHi += sayHi1.unread();
                }
                int pending = 0;
                int confirmed = 0;
                for (LiveSite.ScheduleInvite invite : site.scheduleInvites) {
                    if (invite.status == LSScheduleInviteHandleStatus.Pending.ordinal()
                            && invite.sendFlag == LSScheduleSendFlagType.Anchor.ordinal()) {
                        pending++;
                    } else if (invite.status == LSScheduleInviteHandleStatus.Confirmed.ordinal() && !invite.read) {
                        confirmed++;
                    }
                }
                int backpack = 0;
                for (LiveSite.PackageGift gift : LiveSite.list(site.data.packageGifts)) {
                    backpack += gift.read ? 0 : 1;
                }
                item = new MainUnreadNumItem(0, loi, emf, 0, 0, backpack, sayHi, 0, pending, confirmed, 0);
            }
            callback.onGetMainUnreadNum(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long GetAllGiftList(final OnGetGiftListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetAllGiftList", () -> {
            if (refused(site, (code, msg) -> callback.onGetGiftList(false, code, msg, null))) {
                return;
            }
            List<GiftItem> items = new ArrayList<>();
            for (Gift gift : LiveSite.list(site.data.gifts)) {
                items.add(site.giftItem(gift));
            }
            callback.onGetGiftList(true, LiveSite.SUCCESS, "", items.toArray(new GiftItem[0]));
        });
    }

    @Implementation
    protected static long GetSendableGiftList(final String roomId, final OnGetSendableGiftListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetSendableGiftList", () -> {
            if (refused(site, (code, msg) -> callback.onGetSendableGiftList(false, code, msg, null))) {
                return;
            }
            Anchor host = site.roomHost(roomId);
            if (host == null || !host.online) {
                callback.onGetSendableGiftList(false, LiveSite.INPUT_ERROR, "The room is closed.", null);
                return;
            }
            List<SendableGiftItem> items = new ArrayList<>();
            for (Gift gift : LiveSite.list(site.data.gifts)) {
                boolean free = gift.credit <= 0;
                // Gifts above the room's level limit are hidden.
                boolean visible = gift.levelLimit <= host.level;
                items.add(new SendableGiftItem(gift.id, visible, false, free,
                        gift.typeIds == null ? new String[0] : Arrays.copyOf(gift.typeIds, gift.typeIds.length)));
            }
            callback.onGetSendableGiftList(true, LiveSite.SUCCESS, "", items.toArray(new SendableGiftItem[0]));
        });
    }

    @Implementation
    protected static long GetGiftDetail(final String giftId, final OnGetGiftDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetGiftDetail", () -> {
            if (refused(site, (code, msg) -> callback.onGetGiftDetail(false, code, msg, null))) {
                return;
            }
            Gift gift = site.gift(giftId);
            if (gift == null) {
                callback.onGetGiftDetail(false, LiveSite.INPUT_ERROR, "The gift does not exist.", null);
            } else {
                callback.onGetGiftDetail(true, LiveSite.SUCCESS, "", site.giftItem(gift));
            }
        });
    }

    @Implementation
    protected static long GetAudienceList(final String roomId, final int start, final int step,
                                          final OnGetAudienceListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetAudienceList", () -> {
            if (refused(site, (code, msg) -> callback.onGetAudienceList(false, code, msg, null))) {
                return;
            }
            Anchor host = site.roomHost(roomId);
            if (host == null || !host.online) {
                callback.onGetAudienceList(false, LiveSite.INPUT_ERROR, "The room is closed.", null);
                return;
            }
            List<AudienceInfoItem> all = new ArrayList<>();
            LiveSite.Viewer[] viewers = site.data.audiences == null ? null : site.data.audiences.get(roomId);
            for (LiveSite.Viewer viewer : LiveSite.list(viewers)) {
                all.add(new AudienceInfoItem(viewer.id, viewer.nickName, site.url(viewer.photoPath), "", "", viewer.level,
                        viewer.ticket));
            }
            List<AudienceInfoItem> page = LiveSite.page(all, start, step);
            callback.onGetAudienceList(true, LiveSite.SUCCESS, "", page.toArray(new AudienceInfoItem[0]));
        });
    }

    @Implementation
    protected static long GetTalentList(final String roomId, final OnGetTalentListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetTalentList", () -> {
            if (refused(site, (code, msg) -> callback.onGetTalentList(false, code, msg, null))) {
                return;
            }
            Anchor host = site.roomHost(roomId);
            if (host == null || !host.online) {
                callback.onGetTalentList(false, LiveSite.INPUT_ERROR, "The room is closed.", null);
                return;
            }
            List<TalentInfoItem> items = new ArrayList<>();
            LiveSite.Talent[] talents = site.data.talents == null ? null : site.data.talents.get(host.id);
            for (LiveSite.Talent talent : LiveSite.list(talents)) {
                items.add(new TalentInfoItem(talent.id, talent.name, talent.credit, talent.desc, talent.giftId,
                        talent.giftName, talent.giftNum));
            }
            callback.onGetTalentList(true, LiveSite.SUCCESS, "", items.toArray(new TalentInfoItem[0]));
        });
    }

    @Implementation
    protected static long GetProgramList(final int type, final int start, final int step, final OnGetProgramListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetProgramList", () -> {
            if (refused(site, (code, msg) -> callback.onGetProgramList(false, code, msg, null))) {
                return;
            }
            if (type < 0 || type >= RequestJniLiveShow.ProgramListType.values().length) {
                callback.onGetProgramList(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, null);
                return;
            }
            // Unused: programs still to come or on now; History: the ended ones, latest first.
            boolean history = type == RequestJniLiveShow.ProgramListType.History.ordinal();
            int now = LiveSite.now();
            List<LiveSite.Program> matching = new ArrayList<>();
            synchronized (site) {
                for (LiveSite.Program program : LiveSite.list(site.data.programs)) {
                    boolean ended = site.programStart(program) + program.duration * 60 <= now;
                    if (site.anchor(program.anchorId) != null && ended == history) {
                        matching.add(program);
                    }
                }
                matching.sort((a, b) -> history ? site.programStart(b) - site.programStart(a)
                        : site.programStart(a) - site.programStart(b));
            }
            List<ProgramInfoItem> items = new ArrayList<>();
            for (LiveSite.Program program : LiveSite.page(matching, start, step)) {
                items.add(site.programInfo(site.anchor(program.anchorId), program));
            }
            callback.onGetProgramList(true, LiveSite.SUCCESS, "", items.toArray(new ProgramInfoItem[0]));
        });
    }
}

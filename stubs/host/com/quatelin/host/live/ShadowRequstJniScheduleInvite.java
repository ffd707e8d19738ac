package com.quatelin.host.live;

import com.quatelin.host.live.LiveSite.ScheduleInvite;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnAcceptScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.OnDeclinedScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnGetCountryTimeZoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleDurationListCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleInviteStatusCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleLiveInviteDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleLiveInviteListCallback;
import com.quatelin.livemodule.httprequest.OnGetSessionInviteListCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnSendScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.RequstJniScheduleInvite;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteStatusItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Live request library's schedule part (RequstJniScheduleInvite's natives):
 * one-on-one show invites between the member and the anchors, time zones and durations, from the
 * in-memory {@link LiveSite}. A sent invite is kept as pending; accepting an anchor's invite books
 * a paid show, which the member, who has no credits, cannot pay.
 */
@Implements(value = RequstJniScheduleInvite.class)
public class ShadowRequstJniScheduleInvite {

    private static final int PENDING = LSScheduleInviteHandleStatus.Pending.ordinal();
    private static final int CONFIRMED = LSScheduleInviteHandleStatus.Confirmed.ordinal();

    private static boolean expire(LiveSite site, ScheduleInvite invite, int now) {
        // A pending invite whose time has come is expired; a confirmed one that ended is completed.
        if (invite.status == PENDING && invite.startTime <= now) {
            invite.status = LSScheduleInviteHandleStatus.Expired.ordinal();
            invite.statusUpdateTime = now;
        } else if (invite.status == CONFIRMED && invite.startTime + invite.duration * 60 <= now) {
            invite.status = LSScheduleInviteHandleStatus.Completed.ordinal();
            invite.statusUpdateTime = now;
        }
        return site.anchor(invite.anchorId) != null;
    }

    @Implementation
    protected static long GetScheduleInviteStatus(final OnGetScheduleInviteStatusCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetScheduleInviteStatus", () -> {
            LSScheduleInviteStatusItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetScheduleInviteStatus(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                int now = LiveSite.now();
                int needStart = 0;
                int beStart = 0;
                int nextStart = 0;
                for (ScheduleInvite invite : site.scheduleInvites) {
                    expire(site, invite, now);
                    if (invite.status != CONFIRMED) {
                        continue;
                    }
                    if (invite.startTime <= now) {
                        needStart++;
                    } else {
                        beStart++;
                        nextStart = nextStart == 0 ? invite.startTime : Math.min(nextStart, invite.startTime);
                    }
                }
                item = new LSScheduleInviteStatusItem(needStart, beStart, nextStart,
                        nextStart == 0 ? 0 : nextStart - now);
            }
            callback.onGetScheduleInviteStatus(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long GetScheduleLiveInviteDetail(final String detailId, final OnGetScheduleLiveInviteDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetScheduleLiveInviteDetail", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetScheduleLiveInviteDetail(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                ScheduleInvite invite = site.scheduleInvite(detailId);
                if (invite == null) {
                    callback.onGetScheduleLiveInviteDetail(false, LiveSite.INPUT_ERROR, "The invitation does not exist.", null);
                    return;
                }
                expire(site, invite, LiveSite.now());
                invite.read = true;
                callback.onGetScheduleLiveInviteDetail(true, LiveSite.SUCCESS, "", site.scheduleDetail(invite));
            }
        });
    }

    @Implementation
    protected static long CancelScheduleInvite(final String inviteId, final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("CancelScheduleInvite", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
                    return;
                }
                ScheduleInvite invite = site.scheduleInvite(inviteId);
                if (invite == null || invite.sendFlag != LSScheduleSendFlagType.Man.ordinal()) {
                    callback.onRequest(false, LiveSite.INPUT_ERROR, "The invitation does not exist.");
                    return;
                }
                expire(site, invite, LiveSite.now());
                if (invite.status != PENDING && invite.status != CONFIRMED) {
                    callback.onRequest(false, LiveSite.FAIL, "The invitation can no longer be canceled.");
                    return;
                }
                invite.status = LSScheduleInviteHandleStatus.Canceled.ordinal();
                invite.statusUpdateTime = LiveSite.now();
            }
            callback.onRequest(true, LiveSite.SUCCESS, "");
        });
    }

    /** The invite that the anchor sent and the member may still answer, or an error answered. */
    private static String answerable(LiveSite site, ScheduleInvite invite) {
        if (invite == null || invite.sendFlag != LSScheduleSendFlagType.Anchor.ordinal()) {
            return "The invitation does not exist.";
        }
        expire(site, invite, LiveSite.now());
        return null;
    }

    @Implementation
    protected static long DeclinedScheduleInvite(final String inviteId, final OnDeclinedScheduleInviteCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("DeclinedScheduleInvite", () -> {
            int time;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onDeclinedScheduleInvite(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0);
                    return;
                }
                ScheduleInvite invite = site.scheduleInvite(inviteId);
                String error = answerable(site, invite);
                if (error != null) {
                    callback.onDeclinedScheduleInvite(false, LiveSite.INPUT_ERROR, error, 0);
                    return;
                }
                if (invite.status == LSScheduleInviteHandleStatus.Declined.ordinal()) {
                    callback.onDeclinedScheduleInvite(false, HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED.ordinal(),
                            "You have declined this invitation.", 0);
                    return;
                }
                if (invite.status == CONFIRMED) {
                    callback.onDeclinedScheduleInvite(false, HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED.ordinal(),
                            "You have accepted this invitation.", 0);
                    return;
                }
                if (invite.status != PENDING) {
                    callback.onDeclinedScheduleInvite(false, LiveSite.FAIL, "The invitation has expired.", 0);
                    return;
                }
                time = LiveSite.now();
                invite.status = LSScheduleInviteHandleStatus.Declined.ordinal();
                invite.statusUpdateTime = time;
                invite.read = true;
            }
            callback.onDeclinedScheduleInvite(true, LiveSite.SUCCESS, "", time);
        });
    }

    @Implementation
    protected static long AcceptScheduleInvite(final String inviteId, final int sendFlg, final OnAcceptScheduleInviteCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("AcceptScheduleInvite", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onAcceptScheduleInvite(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0, 0);
                    return;
                }
                ScheduleInvite invite = site.scheduleInvite(inviteId);
                String error = answerable(site, invite);
                if (error != null) {
                    callback.onAcceptScheduleInvite(false, LiveSite.INPUT_ERROR, error, 0, 0);
                    return;
                }
                if (invite.status == CONFIRMED) {
                    callback.onAcceptScheduleInvite(false, HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED.ordinal(),
                            "You have accepted this invitation.", invite.statusUpdateTime, invite.duration);
                    return;
                }
                if (invite.status == LSScheduleInviteHandleStatus.Declined.ordinal()) {
                    callback.onAcceptScheduleInvite(false, HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED.ordinal(),
                            "You have declined this invitation.", invite.statusUpdateTime, invite.duration);
                    return;
                }
                if (invite.status != PENDING) {
                    callback.onAcceptScheduleInvite(false, LiveSite.FAIL, "The invitation has expired.", 0, 0);
                    return;
                }
                // The chosen duration (the second argument) sets the price of the show.
                LiveSite.Duration duration = site.duration(sendFlg);
                double price = duration == null ? 0 : duration.credit;
                if (duration == null) {
                    LiveSite.Duration asked = site.duration(invite.duration);
                    price = asked == null ? 0 : asked.credit;
                }
                if (!site.member().canPay(price)) {
                    callback.onAcceptScheduleInvite(false, HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal(),
                            LiveSite.MSG_NO_CREDIT, 0, 0);
                    return;
                }
                // Unreachable with the seeded member, who has no credits.
                invite.status = CONFIRMED;
                invite.statusUpdateTime = LiveSite.now();
                invite.duration = duration == null ? invite.duration : duration.minutes;
                callback.onAcceptScheduleInvite(true, LiveSite.SUCCESS, "", invite.statusUpdateTime, invite.duration);
            }
        });
    }

    @Implementation
    protected static long GetCountryTimeZoneList(final OnGetCountryTimeZoneListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetCountryTimeZoneList", () -> {
            List<LSCountryTimeZoneItem> items = new ArrayList<>();
            for (LiveSite.CountryZones country : LiveSite.list(site.data.timeZones)) {
                List<LSTimeZoneItem> zones = new ArrayList<>();
                for (LiveSite.Zone zone : LiveSite.list(country.zones)) {
                    zones.add(new LSTimeZoneItem(zone.zoneId, zone.zoneValue, zone.city, zone.cityCode, 0, 0));
                }
                items.add(new LSCountryTimeZoneItem(country.countryCode, country.countryName, country.isDefault,
                        zones.toArray(new LSTimeZoneItem[0])));
            }
            callback.onGetCountryTimeZoneList(true, LiveSite.SUCCESS, "", items.toArray(new LSCountryTimeZoneItem[0]));
        });
    }

    @Implementation
    protected static long GetScheduleDurationList(final OnGetScheduleDurationListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetScheduleDurationList", () -> {
            List<LSScheduleDurationItem> items = new ArrayList<>();
            for (LiveSite.Duration duration : LiveSite.list(site.data.scheduleDurations)) {
                items.add(new LSScheduleDurationItem(duration.minutes, duration.isDefault, duration.credit,
                        duration.originalCredit));
            }
            callback.onGetScheduleDurationList(true, LiveSite.SUCCESS, "", items.toArray(new LSScheduleDurationItem[0]));
        });
    }

    @Implementation
    protected static long GetActivityTime(final OnGetActivityTimeCallback callback) {
        // the site's current time, from which the schedule pickers offer their dates
        return JniCallbacks.answer("GetActivityTime",
                () -> callback.onGetActivityTime(true, LiveSite.SUCCESS, "", LiveSite.now()));
    }

    @Implementation
    protected static long SendScheduleInvite(final int inviteType, final String refId, final String anchorId, final String zoneId,
                                             final String startTime, final int duration, final OnSendScheduleInviteCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SendScheduleInvite", () -> {
            LSSendScheduleInviteItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onSendScheduleInvite(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                LiveSite.Zone zone = site.zone(zoneId);
                int start = ShadowRequestJniLoiLetter.parseTime(startTime, zone == null ? null : zone.zoneValue);
                if (site.anchor(anchorId) == null || zone == null || site.duration(duration) == null
                        || inviteType <= LSScheduleInviteType.Unknow.ordinal()
                        || inviteType >= LSScheduleInviteType.values().length) {
                    callback.onSendScheduleInvite(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, null);
                    return;
                }
                if (start <= LiveSite.now()) {
                    callback.onSendScheduleInvite(false, LiveSite.INPUT_ERROR, "Please choose a later time for the show.", null);
                    return;
                }
                ScheduleInvite invite = new ScheduleInvite();
                invite.id = site.newId("SC");
                invite.anchorId = anchorId;
                invite.sendFlag = LSScheduleSendFlagType.Man.ordinal();
                invite.duration = duration;
                invite.zoneId = zoneId;
                invite.status = PENDING;
                invite.type = inviteType;
                invite.refId = refId == null ? "" : refId;
                invite.startTime = start;
                invite.sendTime = LiveSite.now();
                invite.statusUpdateTime = invite.sendTime;
                invite.read = true;
                site.scheduleInvites.add(invite);
                item = new LSSendScheduleInviteItem(invite.id, false, invite.startTime, invite.sendTime);
            }
            callback.onSendScheduleInvite(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long GetScheduleLiveInviteList(final int inviteType, final int sendFlag, final String anchorId, final int start,
                                                    final int step, final OnGetScheduleLiveInviteListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetScheduleLiveInviteList", () -> {
            List<LSScheduleInviteItem> items = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetScheduleLiveInviteList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                int now = LiveSite.now();
                List<ScheduleInvite> matching = new ArrayList<>();
                for (ScheduleInvite invite : site.scheduleInvites) {
                    if (!expire(site, invite, now)) {
                        continue;
                    }
                    // The status Unknow (0) and the flag All (0) take every invite.
                    boolean status = inviteType == 0 || invite.status == inviteType;
                    boolean flag = sendFlag == LSScheduleSendFlagType.All.ordinal() || invite.sendFlag == sendFlag;
                    boolean anchor = LiveSite.empty(anchorId) || invite.anchorId.equals(anchorId);
                    if (status && flag && anchor) {
                        matching.add(invite);
                    }
                }
                matching.sort((a, b) -> b.sendTime - a.sendTime);
                for (ScheduleInvite invite : LiveSite.page(matching, start, step)) {
                    items.add(site.scheduleItem(invite));
                }
            }
            callback.onGetScheduleLiveInviteList(true, LiveSite.SUCCESS, "", items.toArray(new LSScheduleInviteItem[0]));
        });
    }

    @Implementation
    protected static long GetSessionInviteList(final int inviteType, final String refId, final OnGetSessionInviteListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetSessionInviteList", () -> {
            List<LSScheduleInviteItem> items = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetSessionInviteList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                int now = LiveSite.now();
                for (ScheduleInvite invite : site.scheduleInvites) {
                    if (expire(site, invite, now) && invite.type == inviteType && !LiveSite.empty(refId) && refId.equals(invite.refId)) {
                        items.add(site.scheduleItem(invite));
                    }
                }
            }
            callback.onGetSessionInviteList(true, LiveSite.SUCCESS, "", items.toArray(new LSScheduleInviteItem[0]));
        });
    }
}

package com.quatelin.host.live;

import com.quatelin.host.live.LiveSite.KeyRequest;
import com.quatelin.host.live.LiveSite.PremiumVideo;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnGetAnchorPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetInterestedPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoKeyRequestListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoRecentlyWatchedListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoTypeListCallback;
import com.quatelin.livemodule.httprequest.OnRecommendPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnRemindeSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.OnSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.OnUnlockPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.RequestJniPremiumVideo;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyRepyType;
import com.quatelin.livemodule.httprequest.item.LSLockStatus;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoDetailItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoRecentlyWatchedItem;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;
import com.quatelin.livemodule.httprequest.item.LSVideoDirectionType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the Live request library's premium-video part (RequestJniPremiumVideo's natives):
 * videos, types, favourites, key requests and unlocking, from the in-memory {@link LiveSite}.
 * The list requests take the offset and count that the app's lists pass. Unlocking by credits
 * answers "no credit" (the member has none; the schedule no-credit code, the one the detail screen
 * handles); a key is only good when an anchor granted one, and the stand-in's anchors grant none,
 * so key requests stay unanswered and a key answers "access key not valid".
 */
@Implements(value = RequestJniPremiumVideo.class)
public class ShadowRequestJniPremiumVideo {

    private static final String VIDEO_GONE = "The video has been deleted or does not exist.";

    private static KeyRequest keyRequest(LiveSite site, String videoId) {
        for (KeyRequest request : site.keyRequests) {
            if (request.videoId.equals(videoId)) {
                return request;
            }
        }
        return null;
    }

    private static int lockStatus(LiveSite site, PremiumVideo video) {
        if (site.unlockedVideos.containsKey(video.id)) {
            return LSLockStatus.unlock.ordinal();
        }
        return (keyRequest(site, video.id) == null ? LSLockStatus.lock_norequest : LSLockStatus.lock_unreply).ordinal();
    }

    private static List<PremiumVideo> videos(LiveSite site) {
        List<PremiumVideo> videos = new ArrayList<>();
        for (PremiumVideo video : LiveSite.list(site.data.premiumVideos)) {
            if (site.anchor(video.anchorId) != null) {
                videos.add(video);
            }
        }
        return videos;
    }

    private static LSPremiumVideoInfoItem[] infos(LiveSite site, List<PremiumVideo> videos) {
        List<LSPremiumVideoInfoItem> items = new ArrayList<>();
        for (PremiumVideo video : videos) {
            items.add(site.videoInfo(video));
        }
        return items.toArray(new LSPremiumVideoInfoItem[0]);
    }

    @Implementation
    protected static long GetPremiumVideoDetail(final String videoId, final OnGetPremiumVideoDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPremiumVideoDetail", () -> {
            LSPremiumVideoDetailItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetPremiumVideoDetail(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                PremiumVideo video = site.video(videoId);
                if (video == null || site.anchor(video.anchorId) == null) {
                    callback.onGetPremiumVideoDetail(false,
                            HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST.ordinal(), VIDEO_GONE, null);
                    return;
                }
                int lock = lockStatus(site, video);
                boolean unlocked = lock == LSLockStatus.unlock.ordinal();
                KeyRequest request = keyRequest(site, video.id);
                // Opening the detail plays its preview: the video is then among the recently watched.
                site.watchedVideos.remove(video.id);
                site.watchedVideos.add(0, video.id);
                item = new LSPremiumVideoDetailItem(video.anchorId, video.id, site.videoTypes(video), video.title,
                        video.description, video.duration, site.url(video.coverPath), site.url(video.gifPath),
                        site.url(video.shortPath), unlocked ? site.url(video.fullPath) : "",
                        site.interestedVideos.contains(video.id), lock, request == null ? "" : request.id,
                        request == null ? 0 : request.lastSendTime, "", unlocked ? site.unlockedVideos.get(video.id) : 0, LiveSite.now(),
                        (video.vertical ? LSVideoDirectionType.vertical : LSVideoDirectionType.horizontal).ordinal());
            }
            callback.onGetPremiumVideoDetail(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long GetPremiumVideoList(final String orderBy, final int pageNindex, final int pageSize,
                                              final OnGetPremiumVideoListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPremiumVideoList", () -> {
            List<PremiumVideo> matching = new ArrayList<>();
            LSPremiumVideoInfoItem[] page;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetPremiumVideoList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0, null);
                    return;
                }
                // The first argument holds the chosen type ids, comma separated; none is every type.
                List<String> types = new ArrayList<>();
                for (String type : (orderBy == null ? "" : orderBy).split(",")) {
                    if (!type.trim().isEmpty()) {
                        types.add(type.trim());
                    }
                }
                for (PremiumVideo video : videos(site)) {
                    boolean match = types.isEmpty();
                    for (String type : types) {
                        match |= Arrays.asList(video.typeIds).contains(type);
                    }
                    if (match) {
                        matching.add(video);
                    }
                }
                page = infos(site, LiveSite.page(matching, pageNindex, pageSize));
            }
            callback.onGetPremiumVideoList(true, LiveSite.SUCCESS, "", matching.size(), page);
        });
    }

    @Implementation
    protected static long GetPremiumVideoTypeList(final OnGetPremiumVideoTypeListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPremiumVideoTypeList", () -> {
            if (!site.isLoggedIn()) {
                callback.onGetPremiumVideoTypeList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            callback.onGetPremiumVideoTypeList(true, LiveSite.SUCCESS, "", site.videoTypes(null));
        });
    }

    @Implementation
    protected static long GetAnchorPremiumVideoList(final String anchorId, final OnGetAnchorPremiumVideoListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetAnchorPremiumVideoList", () -> {
            LSPremiumVideoInfoItem[] items;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetAnchorPremiumVideoList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                if (site.anchor(anchorId) == null) {
                    callback.onGetAnchorPremiumVideoList(false, LiveSite.INPUT_ERROR, "The anchor does not exist.", null);
                    return;
                }
                List<PremiumVideo> own = new ArrayList<>();
                for (PremiumVideo video : videos(site)) {
                    if (video.anchorId.equals(anchorId)) {
                        own.add(video);
                    }
                }
                items = infos(site, own);
            }
            callback.onGetAnchorPremiumVideoList(true, LiveSite.SUCCESS, "", items);
        });
    }

    @Implementation
    protected static long GetPremiumVideoRecentlyWatchedList(final int pageIndex, final int pageSize,
                                                             final OnGetPremiumVideoRecentlyWatchedListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPremiumVideoRecentlyWatchedList", () -> {
            List<LSPremiumVideoRecentlyWatchedItem> all = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetPremiumVideoRecentlyWatchedList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0, null);
                    return;
                }
                for (int i = 0; i < site.watchedVideos.size(); i++) {
                    PremiumVideo video = site.video(site.watchedVideos.get(i));
                    // the site lists the videos watched in full: the unlocked ones, with when they were unlocked
                    if (video != null && site.unlockedVideos.containsKey(video.id)) {
                        all.add(new LSPremiumVideoRecentlyWatchedItem("W" + video.id, site.videoInfo(video),
                                site.unlockedVideos.get(video.id)));
                    }
                }
            }
            List<LSPremiumVideoRecentlyWatchedItem> page = LiveSite.page(all, pageIndex, pageSize);
            callback.onGetPremiumVideoRecentlyWatchedList(true, LiveSite.SUCCESS, "", all.size(),
                    page.toArray(new LSPremiumVideoRecentlyWatchedItem[0]));
        });
    }

    @Implementation
    protected static long GetInterestedPremiumVideoList(final int pageIndex, final int pageSize,
                                                        final OnGetInterestedPremiumVideoListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetInterestedPremiumVideoList", () -> {
            List<PremiumVideo> favourites = new ArrayList<>();
            LSPremiumVideoInfoItem[] page;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetInterestedPremiumVideoList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0, null);
                    return;
                }
                for (String id : site.interestedVideos) {
                    PremiumVideo video = site.video(id);
                    if (video != null) {
                        favourites.add(0, video);
                    }
                }
                page = infos(site, LiveSite.page(favourites, pageIndex, pageSize));
            }
            callback.onGetInterestedPremiumVideoList(true, LiveSite.SUCCESS, "", favourites.size(), page);
        });
    }

    @Implementation
    protected static long SendPremiumVideoKeyRequest(final String videoId, final OnSendPremiumVideoKeyRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SendPremiumVideoKeyRequest", () -> {
            KeyRequest request;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onSendPremiumVideoKeyRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, videoId, "");
                    return;
                }
                if (site.video(videoId) == null) {
                    callback.onSendPremiumVideoKeyRequest(false,
                            HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST.ordinal(), VIDEO_GONE, videoId, "");
                    return;
                }
                request = keyRequest(site, videoId);
                if (request == null) {
                    request = new KeyRequest();
                    request.id = site.newId("KR");
                    request.videoId = videoId;
                    request.sendTime = LiveSite.now();
                    request.lastSendTime = request.sendTime;
                    site.keyRequests.add(request);
                }
            }
            callback.onSendPremiumVideoKeyRequest(true, LiveSite.SUCCESS, "", videoId, request.id);
        });
    }

    @Implementation
    protected static long RemindeSendPremiumVideoKeyRequest(final String accessKeyReqeustId,
                                                            final OnRemindeSendPremiumVideoKeyRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("RemindeSendPremiumVideoKeyRequest", () -> {
            int now = LiveSite.now();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRemindeSendPremiumVideoKeyRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN,
                            accessKeyReqeustId, now, LiveSite.ONE_DAY, 0);
                    return;
                }
                KeyRequest request = null;
                for (KeyRequest each : site.keyRequests) {
                    request = each.id.equals(accessKeyReqeustId) ? each : request;
                }
                if (request == null) {
                    callback.onRemindeSendPremiumVideoKeyRequest(false, LiveSite.INPUT_ERROR, "The request does not exist.",
                            accessKeyReqeustId, now, LiveSite.ONE_DAY, 0);
                    return;
                }
                // One reminder a day.
                if (now - request.lastSendTime < LiveSite.ONE_DAY) {
                    callback.onRemindeSendPremiumVideoKeyRequest(false,
                            HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_LESS_ONEDAY_SEND.ordinal(),
                            "You can remind her once a day.", request.id, now, LiveSite.ONE_DAY, request.lastSendTime);
                    return;
                }
                request.lastSendTime = now;
                callback.onRemindeSendPremiumVideoKeyRequest(true, LiveSite.SUCCESS, "", request.id, now,
                        LiveSite.ONE_DAY, request.lastSendTime);
            }
        });
    }

    @Implementation
    protected static long GetPremiumVideoKeyRequestList(final int typeId, final int pageNindex, final int pageSize,
                                                        final OnGetPremiumVideoKeyRequestListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPremiumVideoKeyRequestList", () -> {
            List<LSPremiumVideoAccessKeyItem> all = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetPremiumVideoKeyRequestList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0, null);
                    return;
                }
                if (typeId <= LSAccessKeyRepyType.unknown.ordinal() || typeId >= LSAccessKeyRepyType.values().length) {
                    callback.onGetPremiumVideoKeyRequestList(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, 0, null);
                    return;
                }
                int now = LiveSite.now();
                // No anchor has answered a request: every request is unreplied.
                if (typeId == LSAccessKeyRepyType.unreply.ordinal()) {
                    for (int i = site.keyRequests.size() - 1; i >= 0; i--) {
                        KeyRequest request = site.keyRequests.get(i);
                        PremiumVideo video = site.video(request.videoId);
                        if (video != null) {
                            all.add(new LSPremiumVideoAccessKeyItem(request.id, site.videoInfo(video), "", false, 0,
                                    request.lastSendTime, now, LiveSite.ONE_DAY));
                        }
                    }
                }
            }
            List<LSPremiumVideoAccessKeyItem> page = LiveSite.page(all, pageNindex, pageSize);
            callback.onGetPremiumVideoKeyRequestList(true, LiveSite.SUCCESS, "", all.size(),
                    page.toArray(new LSPremiumVideoAccessKeyItem[0]));
        });
    }

    @Implementation
    protected static long AddInterestedPremiumVideo(final String videoId, final OnAddInterestedPremiumVideoCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("AddInterestedPremiumVideo", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onAddInterestedPremiumVideo(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, videoId);
                    return;
                }
                if (site.video(videoId) == null) {
                    callback.onAddInterestedPremiumVideo(false,
                            HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST.ordinal(), VIDEO_GONE, videoId);
                    return;
                }
                site.interestedVideos.add(videoId);
            }
            callback.onAddInterestedPremiumVideo(true, LiveSite.SUCCESS, "", videoId);
        });
    }

    @Implementation
    protected static long DeleteInterestedPremiumVideo(final String videoId, final OnDeleteInterestedPremiumVideoCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("DeleteInterestedPremiumVideo", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onDeleteInterestedPremiumVideo(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, videoId);
                    return;
                }
                if (site.video(videoId) == null) {
                    callback.onDeleteInterestedPremiumVideo(false,
                            HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST.ordinal(), VIDEO_GONE, videoId);
                    return;
                }
                site.interestedVideos.remove(videoId);
            }
            callback.onDeleteInterestedPremiumVideo(true, LiveSite.SUCCESS, "", videoId);
        });
    }

    @Implementation
    protected static long RecommendPremiumVideoList(final int count, final OnRecommendPremiumVideoListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("RecommendPremiumVideoList", () -> {
            LSPremiumVideoInfoItem[] items;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRecommendPremiumVideoList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                // Videos still locked, not yet watched first.
                List<PremiumVideo> locked = new ArrayList<>();
                for (PremiumVideo video : videos(site)) {
                    if (!site.unlockedVideos.containsKey(video.id)) {
                        locked.add(video);
                    }
                }
                locked.sort((a, b) -> Boolean.compare(site.watchedVideos.contains(a.id), site.watchedVideos.contains(b.id)));
                items = infos(site, LiveSite.page(locked, 0, Math.max(0, count) == 0 ? -1 : count));
            }
            callback.onRecommendPremiumVideoList(true, LiveSite.SUCCESS, "", items);
        });
    }

    @Implementation
    protected static long UnlockPremiumVideo(final int unlockType, final String accessKeyId, final String videoId,
                                             final OnUnlockPremiumVideoCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("UnlockPremiumVideo", () -> {
            String fullUrl;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onUnlockPremiumVideo(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, videoId, "");
                    return;
                }
                PremiumVideo video = site.video(videoId);
                if (video == null) {
                    callback.onUnlockPremiumVideo(false,
                            HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST.ordinal(), VIDEO_GONE, videoId, "");
                    return;
                }
                if (!site.unlockedVideos.containsKey(videoId)) {
                    if (unlockType == LSUnlockActionType.credit.ordinal()) {
                        if (!site.member().canPay(site.data.config.premiumVideoCredit)) {
                            // the no-credit code that the detail screen turns into its add-credit dialog
                            callback.onUnlockPremiumVideo(false, HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT.ordinal(),
                                    LiveSite.MSG_NO_CREDIT, videoId, "");
                            return;
                        }
                    } else if (unlockType == LSUnlockActionType.key.ordinal()) {
                        // Keys are granted by anchors in a mail; none has been granted.
                        callback.onUnlockPremiumVideo(false,
                                HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_ACCESSKEY_INVLID.ordinal(), "The key is not valid.", videoId, "");
                        return;
                    } else {
                        callback.onUnlockPremiumVideo(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, videoId, "");
                        return;
                    }
                    // Unreachable with the seeded member, who has no credits.
                    site.unlockedVideos.put(videoId, LiveSite.now());
                }
                fullUrl = site.url(video.fullPath);
            }
            callback.onUnlockPremiumVideo(true, LiveSite.SUCCESS, "", videoId, fullUrl);
        });
    }
}

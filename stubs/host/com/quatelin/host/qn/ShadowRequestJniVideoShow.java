package com.quatelin.host.qn;

import com.quatelin.request.OnBuyVideoShowVideoCallback;
import com.quatelin.request.OnGetVideoShowTypeListCallback;
import com.quatelin.request.OnGetVideoShowUnlockRequestListCallback;
import com.quatelin.request.OnGetVideoShowVideoInfoCallback;
import com.quatelin.request.OnRecommendVideoShowVideoListCallback;
import com.quatelin.request.OnSendVideoShowUnlockRequestCallback;
import com.quatelin.request.OnSendVideoShowUnlockRequestReminderCallback;
import com.quatelin.request.OnUnlockVideoShowVideoCallback;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.OnVSSavedVideoListCallback;
import com.quatelin.request.OnVSVideoListCallback;
import com.quatelin.request.OnVSWatchedVideoListCallback;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.item.VSSendUnlockRequestItem;
import com.quatelin.request.item.VSUnlockOrBuyVideoItem;
import com.quatelin.request.item.VSUnlockVideoItem;
import com.quatelin.request.item.VSUnlockVideoListItem;
import com.quatelin.request.item.VSVideoInfoItem;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.request.item.VSVideoTypeItem;
import com.quatelin.request.item.VSWatchedVideoListItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniVideoShow}: the ladies' premium videos, their
 * types, the member's saved list (kept as he saves and removes), the videos he opened, and his
 * requests to a lady for an access key (kept; the ladies here never answer one, so no key is
 * valid), from the in-memory QN site ({@link QnSite}). Buying a video costs credits; the member has
 * none, so it answers MBCE-VSE00087, the "no credit" error the video screen handles.
 */
@Implements(RequestJniVideoShow.class)
public class ShadowRequestJniVideoShow {

	/** Seconds before the member may remind a lady of his request again. */
	private static final int REMIND_AFTER = 24 * 3600;
	/** Days a bought video may be watched. */
	private static final int WATCH_DAYS = 30;
	/** Videos bought with credits: id to the time bought. */
	private static final java.util.Map<String, Integer> BOUGHT = new java.util.LinkedHashMap<>();

	private static VSVideoListItem item(QnData.Video video) {
		QnSite site = QnSite.get();
		QnData.Lady lady = site.lady(video.womanId);
		return new VSVideoListItem(video.id, video.time, site.url(video.thumbPath), video.womanId,
				lady == null ? "" : lady.firstName, lady == null ? 0 : lady.age,
				lady == null ? "" : String.valueOf(lady.weight), lady == null ? "" : String.valueOf(lady.height),
				lady == null ? "" : lady.country, lady == null ? "" : lady.province,
				lady == null ? "" : ShadowRequestJniLady.photo(lady), lady != null && lady.online, video.title,
				video.desc, site.savedVideos.contains(video.id), lady != null && lady.cam);
	}

	private static String typeName(String typeId) {
		for (QnData.VideoType type : QnSite.get().data.videoTypes) {
			if (type.id.equals(typeId)) {
				return type.name;
			}
		}
		return "";
	}

	@Implementation
	protected static long GetVideoShowTypeList(OnGetVideoShowTypeListCallback callback) {
		return QnSite.answer("GetVideoShowTypeList", () -> {
			List<VSVideoTypeItem> items = new ArrayList<>();
			for (QnData.VideoType type : QnSite.get().data.videoTypes) {
				items.add(new VSVideoTypeItem(type.id, type.name, type.isDefault));
			}
			callback.onGetVideoShowTypeList(true, "", "", items.toArray(new VSVideoTypeItem[0]));
		});
	}

	/**
	 * typeIds: comma separated, empty for every type; womanId: one lady's videos, or empty. The
	 * video lists answer (pageIndex, pageSize, dataCount), as the screens read them.
	 */
	@Implementation
	protected static long VideoList(int pageIndex, int pageSize, String typeIds, String womanId,
			OnVSVideoListCallback callback) {
		return QnSite.answer("VideoList", () -> {
			List<String> types = QnSite.empty(typeIds) ? new ArrayList<>() : Arrays.asList(typeIds.trim().split("\\s*,\\s*"));
			List<QnData.Video> found = new ArrayList<>();
			for (QnData.Video video : QnSite.get().data.videos) {
				if ((types.isEmpty() || types.contains(video.typeId))
						&& (QnSite.empty(womanId) || video.womanId.equalsIgnoreCase(womanId.trim()))) {
					found.add(video);
				}
			}
			List<VSVideoListItem> items = new ArrayList<>();
			for (QnData.Video video : QnSite.page(found, pageIndex, pageSize)) {
				items.add(item(video));
			}
			callback.OnVSVideoList(true, "", "", pageIndex, pageSize, found.size(), items.toArray(new VSVideoListItem[0]));
		});
	}

	@Implementation
	protected static long RecommendVideoShowVideoList(int count, OnRecommendVideoShowVideoListCallback callback) {
		return QnSite.answer("RecommendVideoShowVideoList", () -> {
			QnSite site = QnSite.get();
			List<VSVideoListItem> items = new ArrayList<>();
			// videos the member has not saved yet first
			List<QnData.Video> videos = new ArrayList<>(site.data.videos);
			videos.sort((a, b) -> Boolean.compare(site.savedVideos.contains(a.id), site.savedVideos.contains(b.id)));
			for (QnData.Video video : QnSite.first(videos, count)) {
				items.add(item(video));
			}
			callback.onRecommendVideoShowVideoList(true, "", "", items.toArray(new VSVideoListItem[0]));
		});
	}

	@Implementation
	protected static long SavedVideoList(int pageIndex, int pageSize, OnVSSavedVideoListCallback callback) {
		return QnSite.answer("SavedVideoList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnVSSavedVideoList(false, QnSite.ERR_SESSION, "Please sign in again.", pageIndex, pageSize, 0, null);
				return;
			}
			List<VSVideoListItem> items = new ArrayList<>();
			for (String id : QnSite.page(site.savedVideos, pageIndex, pageSize)) {
				QnData.Video video = site.video(id);
				if (video != null) {
					items.add(item(video));
				}
			}
			callback.OnVSSavedVideoList(true, "", "", pageIndex, pageSize, site.savedVideos.size(),
					items.toArray(new VSVideoListItem[0]));
		});
	}

	/** The screen pages this list by start index (counting from 0), not by page number. */
	@Implementation
	protected static long WatchedVideoList(int pageIndex, int pageSize, OnVSWatchedVideoListCallback callback) {
		return QnSite.answer("WatchedVideoList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnVSWatchedVideoList(false, QnSite.ERR_SESSION, "Please sign in again.", pageIndex, pageSize, 0, null);
				return;
			}
			List<VSWatchedVideoListItem> items = new ArrayList<>();
			for (String id : QnSite.slice(site.watchedVideos, pageIndex, pageSize)) {
				QnData.Video video = site.video(id);
				QnData.Lady lady = video == null ? null : site.lady(video.womanId);
				if (video == null || lady == null) {
					continue;
				}
				items.add(new VSWatchedVideoListItem(video.id, video.time, site.url(video.thumbPath), lady.id,
						lady.firstName, lady.age, lady.country, ShadowRequestJniLady.photo(lady), lady.online, lady.cam,
						video.title, ShadowRequestJniSayHi.date(QnSite.now()), site.savedVideos.contains(video.id)));
			}
			callback.OnVSWatchedVideoList(true, "", "", pageIndex, pageSize, site.watchedVideos.size(),
					items.toArray(new VSWatchedVideoListItem[0]));
		});
	}

	@Implementation
	protected static long SaveVideo(String videoId, OnVSSaveVideoCallback callback) {
		return QnSite.answer("SaveVideo", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnVSSaveVideo(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (site.video(videoId) == null) {
				callback.OnVSSaveVideo(false, QnSite.ERR_PARAM, "This video is not available.");
				return;
			}
			if (!site.savedVideos.contains(videoId)) {
				site.savedVideos.add(0, videoId);
			}
			callback.OnVSSaveVideo(true, "", "");
		});
	}

	@Implementation
	protected static long RemoveVideo(String videoId, OnVSRemoveVideoCallback callback) {
		return QnSite.answer("RemoveVideo", () -> {
			if (!QnSite.signedIn()) {
				callback.OnVSRemoveVideo(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (!QnSite.get().savedVideos.remove(videoId)) {
				callback.OnVSRemoveVideo(false, QnSite.ERR_PARAM, "This video is not in your saved list.");
				return;
			}
			callback.OnVSRemoveVideo(true, "", "");
		});
	}

	/** The video's request of the member, or null. */
	private static QnData.UnlockRequest request(String videoId) {
		for (QnData.UnlockRequest request : QnSite.get().unlockRequests.values()) {
			if (request.videoId.equals(videoId)) {
				return request;
			}
		}
		return null;
	}

	private static int remindLeft(QnData.UnlockRequest request) {
		return Math.max(0, request.lastRemind + REMIND_AFTER - QnSite.now());
	}

	@Implementation
	protected static long GetVideoShowVideoInfo(String videoId, String womanId, OnGetVideoShowVideoInfoCallback callback) {
		return QnSite.answer("GetVideoShowVideoInfo", () -> {
			QnSite site = QnSite.get();
			QnData.Video video = site.video(videoId);
			QnData.Lady lady = video == null ? null : site.lady(video.womanId);
			if (video == null || lady == null) {
				callback.onGetVideoShowVideoInfo(false, QnSite.ERR_PARAM, "This video is not available.", null);
				return;
			}
			if (!site.watchedVideos.contains(video.id)) {
				site.watchedVideos.add(0, video.id);
			}
			QnData.UnlockRequest request = request(video.id);
			Integer bought = BOUGHT.get(video.id);
			boolean watchable = bought != null && bought + WATCH_DAYS * 86400 > QnSite.now();
			int lockStatus = watchable ? RequestJniVideoShow.VideoUsedStatus.CREDITBUYNOEXPIRE.ordinal()
					: bought != null ? RequestJniVideoShow.VideoUsedStatus.EXPIRED.ordinal()
					: request == null ? RequestJniVideoShow.VideoUsedStatus.UNKNOW.ordinal()
					: RequestJniVideoShow.VideoUsedStatus.UNLOCKCODENOCREATE.ordinal();
			callback.onGetVideoShowVideoInfo(true, "", "", new VSVideoInfoItem(video.id, video.title,
					typeName(video.typeId), lady.id, lady.firstName, lady.age, lady.country, lady.province,
					ShadowRequestJniLady.photo(lady), site.favorites.contains(lady.id), video.time,
					site.url(video.thumbPath), site.savedVideos.contains(video.id), video.desc,
					site.url(video.shortPath), watchable ? site.url(video.fullPath) : "", lockStatus,
					request == null ? "" : request.requestId, request == null ? 0 : remindLeft(request), "", "",
					bought == null ? "" : ShadowRequestJniSayHi.date(bought),
					bought == null ? "" : ShadowRequestJniSayHi.date(bought + WATCH_DAYS * 86400)));
		});
	}

	@Implementation
	protected static long SendVideoShowUnlockRequest(String videoId, String womanId,
			OnSendVideoShowUnlockRequestCallback callback) {
		return QnSite.answer("SendVideoShowUnlockRequest", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onSendVideoShowUnlockRequest(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.Video video = site.video(videoId);
			if (video == null) {
				callback.onSendVideoShowUnlockRequest(false, "VSE00002", "This video is not available.", null);
				return;
			}
			QnData.UnlockRequest request = request(video.id);
			if (request != null) {
				callback.onSendVideoShowUnlockRequest(false, QnSite.ERR_VS_REPEAT, "You have already asked her.",
						new VSSendUnlockRequestItem(request.requestId, remindLeft(request),
								RequestJniVideoShow.UnlockStatus.UNLOCKCODENOCREATE.ordinal()));
				return;
			}
			request = new QnData.UnlockRequest();
			request.requestId = site.nextId("VR");
			request.videoId = video.id;
			request.womanId = video.womanId;
			request.sendTime = QnSite.now();
			request.lastRemind = request.sendTime;
			site.unlockRequests.put(request.requestId, request);
			callback.onSendVideoShowUnlockRequest(true, "", "", new VSSendUnlockRequestItem(request.requestId,
					remindLeft(request), RequestJniVideoShow.UnlockStatus.UNLOCKCODENOCREATE.ordinal()));
		});
	}

	@Implementation
	protected static long SendVideoShowUnlockRequestReminder(String requestId, String videoId, String womanId,
			OnSendVideoShowUnlockRequestReminderCallback callback) {
		return QnSite.answer("SendVideoShowUnlockRequestReminder", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onSendVideoShowUnlockRequestReminder(false, QnSite.ERR_SESSION, "Please sign in again.", 0);
				return;
			}
			QnData.UnlockRequest request = site.unlockRequests.get(requestId);
			if (request == null) {
				request = request(videoId);
			}
			if (request == null) {
				callback.onSendVideoShowUnlockRequestReminder(false, "VSE00002", "There is no request to remind her of.", 0);
				return;
			}
			if (remindLeft(request) > 0) {
				callback.onSendVideoShowUnlockRequestReminder(false, "VSE00022",
						"You can remind her once a day. Please try again later.", 0);
				return;
			}
			request.lastRemind = QnSite.now();
			callback.onSendVideoShowUnlockRequestReminder(true, "", "", 1);
		});
	}

	/** The ladies here issue no access keys, so every key is wrong. */
	@Implementation
	protected static long UnlockVideoShowVideo(String videoId, String accessKey, String womanId,
			OnUnlockVideoShowVideoCallback callback) {
		return QnSite.answer("UnlockVideoShowVideo", () -> {
			if (!QnSite.signedIn()) {
				callback.onUnlockVideoShowVideo(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			if (QnSite.get().video(videoId) == null) {
				callback.onUnlockVideoShowVideo(false, "VSE00002", "This video is not available.", null);
				return;
			}
			callback.onUnlockVideoShowVideo(false, "VSE00002", "This access key is not valid.", null);
		});
	}

	@Implementation
	protected static long BuyVideoShowVideo(String videoId, String womanId, OnBuyVideoShowVideoCallback callback) {
		return QnSite.answer("BuyVideoShowVideo", () -> {
			if (!QnSite.signedIn()) {
				callback.onBuyVideoShowVideo(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.Video video = QnSite.get().video(videoId);
			if (video == null) {
				callback.onBuyVideoShowVideo(false, "VSE00002", "This video is not available.", null);
				return;
			}
			if (!QnSite.member().canPay(Math.max(video.price, QnSite.get().data.config.minVideo))) {
				callback.onBuyVideoShowVideo(false, "MBCE-VSE00087", "You do not have enough credits to watch this video.", null);
				return;
			}
			int now = QnSite.now();
			BOUGHT.put(video.id, now);
			callback.onBuyVideoShowVideo(true, "", "", new VSUnlockOrBuyVideoItem(video.id,
					QnSite.get().url(video.fullPath), ShadowRequestJniSayHi.date(now),
					ShadowRequestJniSayHi.date(now + WATCH_DAYS * 86400)));
		});
	}

	/** replyType 0: not answered by the lady yet; 1: answered (never, here). start counts from 0. */
	@Implementation
	protected static long GetVideoShowUnlockRequestList(int replyType, int start, int step,
			OnGetVideoShowUnlockRequestListCallback callback) {
		return QnSite.answer("GetVideoShowUnlockRequestList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetVideoShowUnlockRequestList(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<QnData.UnlockRequest> found = new ArrayList<>();
			if (replyType == RequestJniVideoShow.UnlockRequestReplyType.UNREPLY.ordinal()) {
				found.addAll(site.unlockRequests.values());
			}
			List<VSUnlockVideoItem> items = new ArrayList<>();
			for (QnData.UnlockRequest request : QnSite.slice(found, start, step)) {
				QnData.Video video = site.video(request.videoId);
				QnData.Lady lady = site.lady(request.womanId);
				if (video == null || lady == null) {
					continue;
				}
				items.add(new VSUnlockVideoItem(request.requestId, video.id, video.time, site.url(video.thumbPath),
						lady.id, lady.firstName, lady.age, ShadowRequestJniLady.photo(lady), lady.online, lady.cam,
						video.title, video.desc, "", false, 0, request.lastRemind, site.savedVideos.contains(video.id)));
			}
			callback.onGetVideoShowUnlockRequestList(true, "", "", new VSUnlockVideoListItem(
					step <= 0 ? 1 : start / step + 1, step, found.size(), items.toArray(new VSUnlockVideoItem[0])));
		});
	}
}

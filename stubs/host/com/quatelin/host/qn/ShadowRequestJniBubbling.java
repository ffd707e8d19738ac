package com.quatelin.host.qn;

import com.quatelin.request.OnClickInviteAnchorCallback;
import com.quatelin.request.OnGetChatInviteCallback;
import com.quatelin.request.OnGetLiveEmotionListCallback;
import com.quatelin.request.OnGetRecommendAnchorCallback;
import com.quatelin.request.RequestJniBubbling;
import com.quatelin.request.item.BubblingRecommendAnchorItem;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.ChatInviteLadyItem;
import com.quatelin.request.item.HangoutAnchorFriendItem;
import com.quatelin.request.item.LiveEmotionCategory;
import com.quatelin.request.item.LiveEmotionItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniBubbling}: the invitation bubbles of the
 * in-memory QN site ({@link QnSite}): Live anchors recommended for a live chat, a one-on-one or a
 * hangout (the anchors the member has not answered yet first), his clicks on them (kept), the live
 * emotions, and the cross-site chat invitations. Links go to the invitation site the app set
 * (SetBubblingSite). errno of these callbacks is a number: 0 for success.
 */
@Implements(RequestJniBubbling.class)
public class ShadowRequestJniBubbling {

	private static final int ERR_NONE = 0;
	private static final int ERR_SESSION = 10002;
	private static final int ERR_PARAM = 10001;
	/** Seconds a recommendation stays in the bubble. */
	private static final int SHOW_SECONDS = 30;

	private static String bubblingUrl(String path) {
		QnSite site = QnSite.get();
		return QnSite.join(!site.bubblingSite.isEmpty() ? site.bubblingSite : site.commonSite, path);
	}

	private static long recommend(String kind, int getCount, OnGetRecommendAnchorCallback callback) {
		return QnSite.answer("GetRecommendAnchor" + kind, () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnGetRecommendAnchor(false, ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.Anchor chosen = null;
			for (QnData.Anchor anchor : site.data.bubblingAnchors) {
				if (!site.invitedAnchors.contains(kind + anchor.id)) {
					chosen = anchor;
					break;
				}
			}
			if (chosen == null) {
				callback.OnGetRecommendAnchor(false, ERR_PARAM, "No anchor to recommend now.", null);
				return;
			}
			List<HangoutAnchorFriendItem> friends = new ArrayList<>();
			if ("HangOut".equals(kind)) {
				for (QnData.Anchor friend : QnSite.first(site.data.bubblingAnchors, Math.max(getCount, 1) + 1)) {
					if (friend != chosen) {
						friends.add(new HangoutAnchorFriendItem(friend.id, friend.nickName, bubblingUrl(friend.photoPath),
								friend.age, friend.country, true));
					}
				}
			}
			String link = bubblingUrl("/live/" + kind.toLowerCase() + "?anchorid=" + chosen.id);
			callback.OnGetRecommendAnchor(true, ERR_NONE, "", new BubblingRecommendAnchorItem(chosen.id,
					chosen.nickName, chosen.age, bubblingUrl(chosen.photoPath), false, chosen.msg, SHOW_SECONDS,
					bubblingUrl("/live/anchor?anchorid=" + chosen.id), link, false,
					friends.toArray(new HangoutAnchorFriendItem[0])));
		});
	}

	private static long click(String kind, String anchorId, OnClickInviteAnchorCallback callback) {
		return QnSite.answer("ClickInvite" + kind, () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnClickInviteAnchor(false, ERR_SESSION, "Please sign in again.");
				return;
			}
			for (QnData.Anchor anchor : site.data.bubblingAnchors) {
				if (anchor.id.equals(anchorId)) {
					if (!site.invitedAnchors.contains(kind + anchor.id)) {
						site.invitedAnchors.add(kind + anchor.id);
					}
					callback.OnClickInviteAnchor(true, ERR_NONE, "");
					return;
				}
			}
			callback.OnClickInviteAnchor(false, ERR_PARAM, "This anchor is not available.");
		});
	}

	@Implementation
	protected static long GetRecommendAnchorLiveChat(String sessionId, int getCount, OnGetRecommendAnchorCallback callback) {
		return recommend("LiveChat", getCount, callback);
	}

	@Implementation
	protected static long GetRecommendAnchorOneOnOne(String sessionId, int getCount, OnGetRecommendAnchorCallback callback) {
		return recommend("OneOnOne", getCount, callback);
	}

	@Implementation
	protected static long GetRecommendAnchorHangOut(String sessionId, int getCount, OnGetRecommendAnchorCallback callback) {
		return recommend("HangOut", getCount, callback);
	}

	@Implementation
	protected static long ClickInviteLiveChat(String sessionId, String anchorId, OnClickInviteAnchorCallback callback) {
		return click("LiveChat", anchorId, callback);
	}

	@Implementation
	protected static long ClickInviteOneOnOne(String sessionId, String anchorId, OnClickInviteAnchorCallback callback) {
		return click("OneOnOne", anchorId, callback);
	}

	@Implementation
	protected static long ClickInviteHangOut(String sessionId, String anchorId, OnClickInviteAnchorCallback callback) {
		return click("HangOut", anchorId, callback);
	}

	@Implementation
	protected static long GetLiveEmotionList(OnGetLiveEmotionListCallback callback) {
		return QnSite.answer("GetLiveEmotionList", () -> {
			List<LiveEmotionCategory> categories = new ArrayList<>();
			for (QnData.LiveEmotionGroup group : QnSite.get().data.liveEmotions) {
				List<LiveEmotionItem> items = new ArrayList<>();
				for (QnData.LiveEmotion emotion : group.list) {
					items.add(new LiveEmotionItem(emotion.id, emotion.sign, bubblingUrl(emotion.path), emotion.type,
							bubblingUrl(emotion.icon)));
				}
				categories.add(new LiveEmotionCategory(group.name, group.errMsg, items.toArray(new LiveEmotionItem[0])));
			}
			callback.OnGetLiveEmotionList(true, ERR_NONE, "", categories.toArray(new LiveEmotionCategory[0]));
		});
	}

	/** The first invitation of the site that is not of a lady in userIds (those already shown). */
	@Implementation
	protected static long GetChatInvite(int siteId, int limit, String sessionId, String userId, String[] userIds,
			OnGetChatInviteCallback callback) {
		return QnSite.answer("GetChatInvite", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetChatInvite(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<String> shown = userIds == null ? new ArrayList<>() : Arrays.asList(userIds);
			for (QnData.Invite invite : site.data.chatInvites) {
				QnData.Lady lady = site.lady(invite.womanId);
				if (invite.siteId == siteId && lady != null && !shown.contains(lady.id)
						&& (limit <= 0 || shown.size() < limit)) {
					callback.onGetChatInvite(true, "", "", new ChatInviteItem(invite.id, invite.msg, lady.id, siteId,
							new ChatInviteLadyItem(lady.age, lady.firstName, ShadowRequestJniLady.photo(lady))));
					return;
				}
			}
			callback.onGetChatInvite(false, QnSite.ERR_PARAM, "No invitation now.", null);
		});
	}
}

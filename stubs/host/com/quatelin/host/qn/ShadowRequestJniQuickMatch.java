package com.quatelin.host.qn;

import com.quatelin.request.OnQueryQuickMatchLadyListCallback;
import com.quatelin.request.OnQueryQuickMatchLikeLadyListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniQuickMatch;
import com.quatelin.request.item.QuickMatchLady;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniQuickMatch}: quick match on the in-memory QN
 * site ({@link QnSite}). The ladies offered are those the member has not marked yet; the ladies he
 * marks are his liked list, kept until he removes them.
 */
@Implements(RequestJniQuickMatch.class)
public class ShadowRequestJniQuickMatch {

	private static QuickMatchLady item(QnData.Lady lady) {
		return new QuickMatchLady(lady.id, lady.firstName, lady.age, lady.country,
				ShadowRequestJniLady.bigPhoto(lady), ShadowRequestJniLady.photo(lady));
	}

	@Implementation
	protected static long QueryQuickMatchLadyList(String maleId, OnQueryQuickMatchLadyListCallback callback) {
		return QnSite.answer("QueryQuickMatchLadyList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn() || !QnSite.member().getMemberId().equals(maleId)) {
				callback.OnQueryQuickMatchLadyList(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<QuickMatchLady> items = new ArrayList<>();
			for (QnData.Lady lady : site.ladies()) {
				if (!site.quickMatchMarked.contains(lady.id)) {
					items.add(item(lady));
				}
			}
			callback.OnQueryQuickMatchLadyList(true, "", "", items.toArray(new QuickMatchLady[0]));
		});
	}

	@Implementation
	protected static long QueryQuickMatchLikeLadyList(int pageIndex, int pageSize,
			OnQueryQuickMatchLikeLadyListCallback callback) {
		return QnSite.answer("QueryQuickMatchLikeLadyList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnQueryQuickMatchLikeLadyList(false, QnSite.ERR_SESSION, "Please sign in again.", null, 0);
				return;
			}
			List<QuickMatchLady> items = new ArrayList<>();
			for (String id : QnSite.page(site.quickMatchLikes, pageIndex, pageSize)) {
				QnData.Lady lady = site.lady(id);
				if (lady != null) {
					items.add(item(lady));
				}
			}
			callback.OnQueryQuickMatchLikeLadyList(true, "", "", items.toArray(new QuickMatchLady[0]), QnSite.now());
		});
	}

	/** Removes ladies (by id) from the liked list. */
	@Implementation
	protected static long RemoveQuickMatchLikeLadyList(String[] maleIds, OnRequestCallback callback) {
		return QnSite.answer("RemoveQuickMatchLikeLadyList", () -> {
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (maleIds == null || maleIds.length == 0) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "Please choose a lady.");
				return;
			}
			QnSite.get().quickMatchLikes.removeAll(ShadowRequestJniLady.list(maleIds));
			callback.OnRequest(true, "", "");
		});
	}

	/** The member (maleIds) marks the ladies (femaleIds) he likes. */
	@Implementation
	protected static long SubmitQuickMatchMarkLadyList(String[] maleIds, String[] femaleIds, OnRequestCallback callback) {
		return QnSite.answer("SubmitQuickMatchMarkLadyList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (femaleIds == null || femaleIds.length == 0) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "Please choose a lady.");
				return;
			}
			for (String id : femaleIds) {
				QnData.Lady lady = site.lady(id);
				if (lady == null) {
					callback.OnRequest(false, QnSite.ERR_PARAM, "This lady's profile is not available.");
					return;
				}
				if (!site.quickMatchMarked.contains(lady.id)) {
					site.quickMatchMarked.add(lady.id);
				}
				if (!site.quickMatchLikes.contains(lady.id)) {
					site.quickMatchLikes.add(0, lady.id);
				}
			}
			callback.OnRequest(true, "", "");
		});
	}
}

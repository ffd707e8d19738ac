package com.quatelin.host.qn;

import com.quatelin.request.OnGetCDOtherAdmirerCallback;
import com.quatelin.request.OnGetCDOtherOnlineCallback;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.OnGetLadyHomeRecommendCallback;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.OnLadyRecentContactListCallback;
import com.quatelin.request.OnQueryLadyDetailCallback;
import com.quatelin.request.OnQueryLadyListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.item.CDOtherAdmirerItem;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.request.item.Lady;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.request.item.LadyRecentContactItem;
import com.quatelin.request.item.LadySmartMatchesItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for the native part of {@link RequestJniLady}: the ladies' lists, search and profiles
 * of the in-memory QN site ({@link QnSite}), filtered, ordered and paged as each request asks.
 */
@Implements(RequestJniLady.class)
public class ShadowRequestJniLady {

	static String photo(QnData.Lady lady) {
		return QnSite.get().url(lady.photoPath);
	}

	/** The large photo: the first album photo, else the profile photo. */
	static String bigPhoto(QnData.Lady lady) {
		return lady.photos.isEmpty() ? photo(lady) : QnSite.get().url(lady.photos.get(0));
	}

	static boolean isFavorite(QnData.Lady lady) {
		return QnSite.get().favorites.contains(lady.id);
	}

	/** Ladies the member has been in touch with: the seeded chats, then mails and say hi sent. */
	static List<String> contacts() {
		QnSite site = QnSite.get();
		Set<String> ids = new LinkedHashSet<>(site.data.recentChats);
		for (int i = site.outbox.size() - 1; i >= 0; i--) {
			ids.add(site.outbox.get(i).womanId);
		}
		for (QnData.SayHi sayHi : site.sayHis) {
			ids.add(sayHi.womanId);
		}
		return new ArrayList<>(ids);
	}

	static boolean isContact(QnData.Lady lady) {
		return contacts().contains(lady.id);
	}

	static Lady toLady(QnData.Lady lady) {
		return new Lady(lady.age, lady.id, lady.firstName, String.valueOf(lady.weight), String.valueOf(lady.height),
				lady.country, lady.province, photo(lady), lady.online ? 1 : 0, lady.cam, isFavorite(lady),
				lady.sayHiBtn, lady.birthday, isContact(lady));
	}

	private static boolean inRange(int value, int from, int to) {
		return (from <= 0 || value >= from) && (to <= 0 || value <= to);
	}

	/** 0 is "no limit" for every condition of the search. */
	private static boolean matches(int value, int wanted) {
		return wanted <= 0 || value == wanted;
	}

	@Implementation
	protected static long QueryLadyList(int pageIndex, int pageSize, int searchType, String womanId, int onlineType,
			int ageRangeFrom, int ageRangeTo, String country, int orderType, String deviceId, int heightFrom,
			int heightTo, int weightFrom, int weightTo, int drink, int smoke, int education, int english, int marry,
			int children, String[] interests, OnQueryLadyListCallback callback) {
		return QnSite.answer("QueryLadyList", () -> {
			List<QnData.Lady> found = new ArrayList<>();
			for (QnData.Lady lady : QnSite.get().ladies()) {
				if (searchType == RequestJniLady.SearchType.BYID.ordinal()) {
					if (QnSite.empty(womanId) || !lady.id.toUpperCase().contains(womanId.trim().toUpperCase())) {
						continue;
					}
				} else if (searchType == RequestJniLady.SearchType.WITHVIDEO.ordinal() && lady.videoIds.isEmpty()) {
					continue;
				} else if (searchType == RequestJniLady.SearchType.WITHPHONE.ordinal() && QnSite.empty(lady.callCenter)) {
					continue;
				}
				if (onlineType == RequestJniLady.OnlineType.LiveChatOnline.ordinal() && !lady.online) {
					continue;
				}
				if (onlineType == RequestJniLady.OnlineType.CamShareOnline.ordinal() && !(lady.online && lady.cam)) {
					continue;
				}
				if (!inRange(lady.age, ageRangeFrom, ageRangeTo) || !inRange(lady.height, heightFrom, heightTo)
						|| !inRange(lady.weight, weightFrom, weightTo)) {
					continue;
				}
				if (!QnSite.empty(country) && !country.trim().equalsIgnoreCase(lady.country)) {
					continue;
				}
				if (!matches(lady.drink, drink) || !matches(lady.smoke, smoke) || !matches(lady.education, education)
						|| !matches(lady.english, english) || !matches(lady.marry, marry)
						|| !matches(lady.children, children)) {
					continue;
				}
				if (interests != null && interests.length > 0) {
					boolean any = false;
					for (String interest : interests) {
						any |= lady.interests.contains(interest);
					}
					if (!any) {
						continue;
					}
				}
				found.add(lady);
			}
			Comparator<QnData.Lady> order = null;
			if (searchType == RequestJniLady.SearchType.NEWEST.ordinal()
					|| orderType == RequestJniLady.OrderType.NEWST.ordinal()) {
				order = Comparator.comparingInt(lady -> lady.newest);
			} else if (orderType == RequestJniLady.OrderType.AGE.ordinal()) {
				order = Comparator.comparingInt(lady -> lady.age);
			} else if (orderType == RequestJniLady.OrderType.ONLINE.ordinal()) {
				order = Comparator.comparing(lady -> !lady.online);
			}
			if (order != null) {
				found.sort(order);
			}
			List<Lady> page = new ArrayList<>();
			for (QnData.Lady lady : QnSite.page(found, pageIndex, pageSize)) {
				page.add(toLady(lady));
			}
			callback.OnQueryLadyList(true, "", "", page.toArray(new Lady[0]), found.size());
		});
	}

	@Implementation
	protected static long GetLadyHomeRecommend(int pageIndex, int pageSize, OnGetLadyHomeRecommendCallback callback) {
		return QnSite.answer("GetLadyHomeRecommend", () -> {
			List<QnData.Lady> ladies = new ArrayList<>(QnSite.get().ladies());
			// online ladies first, then the newest
			ladies.sort(Comparator.comparing((QnData.Lady lady) -> !lady.online).thenComparingInt(lady -> lady.newest));
			List<LadyHomeRecommendItem> items = new ArrayList<>();
			for (QnData.Lady lady : QnSite.page(ladies, pageIndex, pageSize)) {
				items.add(new LadyHomeRecommendItem(lady.id, lady.firstName, lady.age, photo(lady), isFavorite(lady),
						lady.online, lady.cam, lady.sayHiBtn, lady.birthday, isContact(lady)));
			}
			callback.OnGetLadyHomeRecommend(true, "", "", ladies.size(), items.toArray(new LadyHomeRecommendItem[0]));
		});
	}

	static LadyDetail detail(QnData.Lady lady, int inviteChatPriv) {
		QnSite site = QnSite.get();
		ArrayList<String> photos = new ArrayList<>();
		for (String path : lady.photos) {
			photos.add(site.url(path));
		}
		return new LadyDetail(lady.id, lady.firstName, lady.country, lady.age, lady.online, bigPhoto(lady), photo(lady),
				photos, lady.lockedPhotos, lady.cam, inviteChatPriv, isFavorite(lady));
	}

	@Implementation
	protected static long QueryLadyDetail(String womanId, OnQueryLadyDetailCallback callback) {
		return QnSite.answer("QueryLadyDetail", () -> {
			QnData.Lady lady = QnSite.get().lady(womanId);
			if (lady == null) {
				callback.OnQueryLadyDetail(false, QnSite.ERR_PARAM, "This lady's profile is not available.", null);
				return;
			}
			callback.OnQueryLadyDetail(true, "", "", detail(lady, lady.online ? 1 : 0));
		});
	}

	@Implementation
	protected static long QueryLadyInvitePrivDetail(String womanId, OnQueryLadyDetailCallback callback) {
		return QnSite.answer("QueryLadyInvitePrivDetail", () -> {
			QnData.Lady lady = QnSite.get().lady(womanId);
			if (lady == null) {
				callback.OnQueryLadyDetail(false, QnSite.ERR_PARAM, "This lady's profile is not available.", null);
				return;
			}
			// she can be invited to chat while she is online and the member is signed in
			callback.OnQueryLadyDetail(true, "", "", detail(lady, lady.online && QnSite.signedIn() ? 1 : 0));
		});
	}

	/** onlineType: 0 no limit, 1 online, 2 offline (RequestEnum.FindFavLadyOnlineType). */
	@Implementation
	protected static long GetFavoriteList(int pageIndex, int pageSize, String womanId, int onlineType,
			OnGetFavoriteListCallback callback) {
		return QnSite.answer("GetFavoriteList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnGetFavoriteList(false, QnSite.ERR_SESSION, "Please sign in again.", null, 0);
				return;
			}
			List<QnData.Lady> found = new ArrayList<>();
			for (String id : site.favorites) {
				QnData.Lady lady = site.lady(id);
				if (lady == null) {
					continue;
				}
				if (!QnSite.empty(womanId) && !lady.id.toUpperCase().contains(womanId.trim().toUpperCase())
						&& !lady.firstName.toUpperCase().contains(womanId.trim().toUpperCase())) {
					continue;
				}
				if ((onlineType == 1 && !lady.online) || (onlineType == 2 && lady.online)) {
					continue;
				}
				found.add(lady);
			}
			List<LadyFavoriteItem> items = new ArrayList<>();
			for (QnData.Lady lady : QnSite.page(found, pageIndex, pageSize)) {
				items.add(new LadyFavoriteItem(lady.id, lady.firstName, lady.age, photo(lady), bigPhoto(lady),
						QnSite.now() - 3600, lady.cam, lady.online, lady.sayHiBtn));
			}
			callback.OnGetFavoriteList(true, "", "", items.toArray(new LadyFavoriteItem[0]), found.size());
		});
	}

	@Implementation
	protected static long GetSmartMatches(int count, OnGetSmartMatchesCallback callback) {
		return QnSite.answer("GetSmartMatches", () -> {
			QnSite site = QnSite.get();
			int memberAge = QnSite.member().getAge();
			List<QnData.Lady> ladies = new ArrayList<>(site.ladies());
			// the closest ages to the member's first, online ladies before the others
			ladies.sort(Comparator.comparing((QnData.Lady lady) -> !lady.online)
					.thenComparingInt(lady -> Math.abs(memberAge - 8 - lady.age)));
			List<LadySmartMatchesItem> items = new ArrayList<>();
			for (QnData.Lady lady : QnSite.first(ladies, count)) {
				items.add(new LadySmartMatchesItem(lady.id, lady.firstName, lady.country, lady.age, photo(lady),
						isFavorite(lady), lady.online, lady.cam, lady.sayHiBtn));
			}
			callback.OnGetSmartMatches(true, "", "", items.toArray(new LadySmartMatchesItem[0]));
		});
	}

	@Implementation
	protected static long RecentContact(OnLadyRecentContactListCallback callback) {
		return QnSite.answer("RecentContact", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnLadyRecentContactList(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<LadyRecentContactItem> items = new ArrayList<>();
			int time = QnSite.now();
			for (String id : contacts()) {
				QnData.Lady lady = site.lady(id);
				if (lady != null) {
					items.add(new LadyRecentContactItem(lady.id, lady.firstName, lady.age, photo(lady), bigPhoto(lady),
							isFavorite(lady), lady.videoIds.size(), time -= 600));
				}
			}
			callback.OnLadyRecentContactList(true, "", "", items.toArray(new LadyRecentContactItem[0]));
		});
	}

	@Implementation
	protected static long GetCDOtherOnline(int count, OnGetCDOtherOnlineCallback callback) {
		return QnSite.answer("GetCDOtherOnline", () -> {
			List<CDOtherOnlineItem> items = new ArrayList<>();
			for (QnData.Lady lady : QnSite.get().ladies()) {
				if (lady.online && (count <= 0 || items.size() < count)) {
					items.add(new CDOtherOnlineItem(lady.id, true, lady.cam, photo(lady), bigPhoto(lady)));
				}
			}
			callback.onGetCDOtherOnline(true, "", "", items.toArray(new CDOtherOnlineItem[0]));
		});
	}

	@Implementation
	protected static long GetCDOtherAdmirer(int count, OnGetCDOtherAdmirerCallback callback) {
		return QnSite.answer("GetCDOtherAdmirer", () -> {
			QnSite site = QnSite.get();
			List<CDOtherAdmirerItem> items = new ArrayList<>();
			for (String id : QnSite.first(site.data.admirers, count)) {
				QnData.Lady lady = site.lady(id);
				if (lady != null) {
					items.add(new CDOtherAdmirerItem("ADM" + lady.id, lady.id, lady.firstName, lady.online, lady.cam,
							photo(lady), bigPhoto(lady), "Hello, I saw your profile and wanted to write to you.",
							false, false, false));
				}
			}
			callback.onGetCDOtherAdmirer(true, "", "", items.toArray(new CDOtherAdmirerItem[0]));
		});
	}

	@Implementation
	protected static long AddFavouritesLady(String womanId, OnRequestCallback callback) {
		return QnSite.answer("AddFavouritesLady", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			QnData.Lady lady = site.lady(womanId);
			if (lady == null) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "This lady's profile is not available.");
				return;
			}
			if (!site.favorites.contains(lady.id)) {
				site.favorites.add(0, lady.id);
			}
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long RemoveFavouritesLady(String womanId, OnRequestCallback callback) {
		return QnSite.answer("RemoveFavouritesLady", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			QnData.Lady lady = site.lady(womanId);
			if (lady == null || !site.favorites.remove(lady.id)) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "This lady is not in your favorites.");
				return;
			}
			callback.OnRequest(true, "", "");
		});
	}

	static List<String> list(String[] values) {
		return values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
	}
}

package com.quatelin.host.qn;

import com.quatelin.request.OnAdWomanListAdvertCallback;
import com.quatelin.request.OnAppPromotionAdvertCallback;
import com.quatelin.request.OnGetCDBannerAdvertCallback;
import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.OnGetToBeUsedTipsCallback;
import com.quatelin.request.OnPopNoticeAdvertCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdBannerAdvertItem;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.AdWomanListAdvert;
import com.quatelin.request.item.CookiesItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for the native part of {@link RequestJniAdvert}: the adverts of the in-memory QN site
 * ({@link QnSite}) from qn-site.json, their links on the site the app set. An advert that the
 * device has been shown {@link #MAX_SHOWS} times, or has clicked, is not offered again; the pop-up
 * notice pops once a device; the "to be used" tip is shown while the member has vouchers.
 */
@Implements(RequestJniAdvert.class)
public class ShadowRequestJniAdvert {

	/** Times an advert is shown to a device at most. */
	static final int MAX_SHOWS = 3;

	private static final Set<String> NOTICE_SHOWN = new HashSet<>();

	private static boolean offered(QnData.Advert advert, String advertId, int showTimes, int clickTimes) {
		if (advert == null) {
			return false;
		}
		// the counts the app sends are of the advert it holds
		return !advert.id.equals(advertId) || (showTimes < MAX_SHOWS && clickTimes == 0);
	}

	private static AdHtmlAdvert html(QnData.Advert advert) {
		QnSite site = QnSite.get();
		return new AdHtmlAdvert(advert.id, advert.htmlCode, advert.title, advert.height, site.url(advert.imagePath),
				site.url(advert.urlPath));
	}

	@Implementation
	protected static long WomanListAdvert(String deviceId, String advertId, int showTimes, int clickTimes, int spaceType,
			OnAdWomanListAdvertCallback callback) {
		return QnSite.answer("WomanListAdvert", () -> {
			QnSite site = QnSite.get();
			QnData.Advert advert = site.data.adverts.womanList;
			if (!offered(advert, advertId, showTimes, clickTimes)) {
				callback.OnAdWomanListAdvert(true, "", "", null);
				return;
			}
			callback.OnAdWomanListAdvert(true, "", "", new AdWomanListAdvert(advert.id, site.url(advert.imagePath),
					advert.width, advert.height, site.url(advert.urlPath), advert.openType, advert.title));
		});
	}

	@Implementation
	protected static long GetHtmlAdvert(String deviceId, String advertId, long firstGotTime, int showTimes,
			int clickTimes, int spaceType, String adOverview, OnGetHtmlAdvertCallback callback) {
		return QnSite.answer("GetHtmlAdvert", () -> {
			QnData.Advert advert = QnSite.get().data.adverts.html;
			if (!offered(advert, advertId, showTimes, clickTimes)) {
				callback.OnGetHtmlAdvert(true, "", "", null);
				return;
			}
			callback.OnGetHtmlAdvert(true, "", "", html(advert));
		});
	}

	@Implementation
	protected static long AppPromotionAdvert(String deviceId, OnAppPromotionAdvertCallback callback) {
		return QnSite.answer("AppPromotionAdvert", () -> {
			QnSite site = QnSite.get();
			callback.OnAppPromotionAdvert(true, "", "", site.url(site.data.adverts.promotionPath));
		});
	}

	@Implementation
	protected static long PopNoticeAdvert(String deviceId, OnPopNoticeAdvertCallback callback) {
		return QnSite.answer("PopNoticeAdvert", () -> {
			QnSite site = QnSite.get();
			String key = deviceId == null ? "" : deviceId;
			// once a device; the member may close it
			boolean pop = NOTICE_SHOWN.add(key);
			callback.OnPopNoticeAdvert(true, "", "", pop ? site.url(site.data.adverts.popNoticePath) : "", true);
		});
	}

	@Implementation
	protected static long GetCDBannerAdvert(String deviceId, OnGetCDBannerAdvertCallback callback) {
		return QnSite.answer("GetCDBannerAdvert", () -> {
			QnSite site = QnSite.get();
			List<AdBannerAdvertItem> items = new ArrayList<>();
			for (QnData.Advert banner : site.data.adverts.banners) {
				items.add(new AdBannerAdvertItem(site.url(banner.imagePath), site.url(banner.urlPath), banner.openType,
						banner.width, banner.height));
			}
			callback.onGetCDBannerAdvert(true, "", "", items.toArray(new AdBannerAdvertItem[0]));
		});
	}

	@Implementation
	protected static long GetToBeUsedTips(String deviceId, CookiesItem[] cookies, OnGetToBeUsedTipsCallback callback) {
		return QnSite.answer("GetToBeUsedTips", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnGetToBeUsedTips(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.Advert tip = site.data.adverts.toBeUsed;
			callback.OnGetToBeUsedTips(true, "", "", site.data.vouchers.isEmpty() || tip == null ? null : html(tip));
		});
	}
}

package com.quatelin.host.qn;

import com.quatelin.host.server.MemberAccount;
import com.quatelin.request.OnCreateDeviceIdCallback;
import com.quatelin.request.OnGetVoucherListCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnOtherIntegralCheckCallback;
import com.quatelin.request.OnOtherSynConfigCallback;
import com.quatelin.request.OnOtherVersionCheckCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.OtherIntegralCheckItem;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.request.item.OtherSynConfigPublicItem;
import com.quatelin.request.item.OtherSynConfigSiteItem;
import com.quatelin.request.item.OtherVersionCheckItem;
import com.quatelin.request.item.StartLogTimeItem;
import com.quatelin.request.item.VoucherItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniOther}: the site config sync, the member's
 * counts, vouchers, version check, device id and the logs that the app reports, answered by the
 * in-memory QN site ({@link QnSite}). The reported logs are kept in {@link #LOGS}.
 */
@Implements(RequestJniOther.class)
public class ShadowRequestJniOther {

	/** What the app reported (install, start, trace and crash logs), one line each. */
	static final List<String> LOGS = new ArrayList<>();

	/** Live chat port of the sites' chat servers in the config that SynConfig hands out. */
	private static final int CHAT_PORT = 5000;

	private static OtherSynConfigSiteItem siteConfig(boolean available) {
		QnSite site = QnSite.get();
		QnData.Config config = site.data.config;
		String host = QnSite.host(!site.webSite.isEmpty() ? site.webSite : site.commonSite);
		return new OtherSynConfigSiteItem(host, host, CHAT_PORT, host, config.minChat, config.minEmf, config.minSayHi,
				config.minVideo, config.countries.toArray(new String[0]), site.url(config.themePath), available);
	}

	@Implementation
	protected static long SynConfig(OnOtherSynConfigCallback callback) {
		return QnSite.answer("SynConfig", () -> {
			QnSite site = QnSite.get();
			QnData.Config config = site.data.config;
			OtherSynConfigPublicItem pub = new OtherSynConfigPublicItem(config.vgVer, config.apkVerCode,
					config.apkVerName, false, "New version", "A new version is available.", "Update",
					site.url(config.storePath), site.url(config.storePath),
					!site.publicSite.isEmpty() ? site.publicSite : site.commonSite,
					site.url(config.addCreditsPath), site.url(config.addCredits2Path), config.ipCountry);
			List<Integer> ids = site.data.siteIds;
			OtherSynConfigItem item = new OtherSynConfigItem(siteConfig(ids.contains(4)), siteConfig(ids.contains(6)),
					siteConfig(false), siteConfig(ids.contains(5)), siteConfig(false), pub);
			callback.OnOtherSynConfig(true, "", "", item);
		});
	}

	@Implementation
	protected static long GetCount(boolean money, boolean coupon, boolean regStep, boolean allowAlbum,
			boolean admirerUr, boolean integral, boolean sayHiUnRead, boolean sayHiCanSend, boolean emfUr,
			boolean liveChatUr, boolean contactsUr, boolean callMeUr, boolean voucher, boolean videoUr,
			boolean videoReplyUr, boolean sayHiCoupon, OnOtherGetCountCallback callback) {
		return QnSite.answer("GetCount", () -> {
			if (!QnSite.signedIn()) {
				callback.OnOtherGetCount(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnSite site = QnSite.get();
			MemberAccount member = QnSite.member();
			int unreadSayHi = 0;
			for (QnData.SayHi sayHi : site.sayHis) {
				for (QnData.SayHiResponse response : sayHi.responses) {
					if (!response.read) {
						unreadSayHi++;
					}
				}
			}
			int pendingCalls = 0;
			for (QnData.CallMe callMe : site.callMes) {
				if (callMe.authFlag == 0) {
					pendingCalls++;
				}
			}
			int canSend = Math.max(0, ShadowRequestJniSayHi.DAY_LIMIT - ShadowRequestJniSayHi.sentToday());
			OtherGetCountItem item = new OtherGetCountItem(
					money ? member.getCredits() : 0,
					coupon ? member.getCoupons() : 0,
					0 /* registration complete: no step left */,
					allowAlbum,
					admirerUr ? site.data.admirers.size() : 0,
					0 /* no integral points: nothing grants them */,
					sayHiUnRead ? unreadSayHi : 0,
					sayHiCanSend ? canSend : 0,
					0 /* no unread mail */,
					liveChatUr ? site.data.chatInvites.size() : 0,
					contactsUr ? ShadowRequestJniLady.contacts().size() : 0,
					callMeUr ? pendingCalls : 0,
					voucher ? site.data.vouchers.size() : 0,
					0,
					videoReplyUr ? site.unlockRequests.size() : 0,
					0 /* no say hi coupons */);
			callback.OnOtherGetCount(true, "", "", item);
		});
	}

	@Implementation
	protected static long IntegralCheck(String womanId, OnOtherIntegralCheckCallback callback) {
		return QnSite.answer("IntegralCheck", () -> {
			if (QnSite.get().lady(womanId) == null) {
				callback.OnOtherIntegralCheck(false, QnSite.ERR_PARAM, "This lady's profile is not available.", null);
				return;
			}
			// points for mail come from earlier paid mails; the member has none
			callback.OnOtherIntegralCheck(true, "", "", new OtherIntegralCheckItem(0));
		});
	}

	@Implementation
	protected static long GetVoucherList(OnGetVoucherListCallback callback) {
		return QnSite.answer("GetVoucherList", () -> {
			if (!QnSite.signedIn()) {
				callback.OnGetVoucherList(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<VoucherItem> items = new ArrayList<>();
			for (QnData.Voucher voucher : QnSite.get().data.vouchers) {
				items.add(new VoucherItem(voucher.cycle, voucher.endDate, voucher.ableSiteType, voucher.ableLadyType,
						voucher.serviceType, voucher.womanId, voucher.useTitle));
			}
			callback.OnGetVoucherList(true, "", "", items.toArray(new VoucherItem[0]));
		});
	}

	@Implementation
	protected static long VersionCheck(int currVersion, OnOtherVersionCheckCallback callback) {
		return QnSite.answer("VersionCheck", () -> {
			QnSite site = QnSite.get();
			QnData.Config config = site.data.config;
			String desc = currVersion >= config.apkVerCode ? "You have the latest version." : "A new version is available.";
			callback.OnOtherVersionCheck(true, "", "", new OtherVersionCheckItem(config.apkVerCode, config.apkVerName,
					desc, site.url(config.storePath), site.url(config.storePath), "2026-01-01", 86400));
		});
	}

	@Implementation
	protected static long CreateDeviceId(OnCreateDeviceIdCallback callback) {
		return QnSite.answer("CreateDeviceId", () -> callback.OnCreateDeviceId(true, "", "", ShadowRequestJni.GetDeviceId()));
	}

	private static long log(String line, OnRequestCallback callback) {
		return QnSite.answer("log", () -> {
			synchronized (LOGS) {
				LOGS.add(line);
			}
			if (callback != null) {
				callback.OnRequest(true, "", "");
			}
		});
	}

	@Implementation
	protected static long InstallLogsBeforeAuth(String deviceId, int width, int height, long installTime,
			long updateTime, long appValidTime, int versionCode, String referrer, String appsflyerId, String gaid,
			String deviceToken, String uniqueId, OnRequestCallback callback) {
		return log("install " + deviceId + " " + width + "x" + height + " v" + versionCode + " at " + installTime, callback);
	}

	@Implementation
	protected static long StartLogs(String appsflyerId, String gaid, String deviceId, StartLogTimeItem[] startLogTimes,
			String uuid, OnRequestCallback callback) {
		return log("start " + deviceId + " times " + (startLogTimes == null ? 0 : startLogTimes.length), callback);
	}

	@Implementation
	protected static long StartLogsBeforeAuth(String appsflyerId, String gaid, String deviceId,
			StartLogTimeItem[] startLogTimes, String uuid, OnRequestCallback callback) {
		return log("start before sign-in " + deviceId + " times " + (startLogTimes == null ? 0 : startLogTimes.length),
				callback);
	}

	@Implementation
	protected static long TraceLog(String deviceId, long time, int traceType, int versionCode, String gaid,
			String referrer, String appsflyerId, long firstInstallTime, long lastUpdateTime, OnRequestCallback callback) {
		return log("trace " + deviceId + " type " + traceType + " at " + time, callback);
	}

	@Implementation
	protected static long UploadCrashLog(String deviceId, String crashPath, String tmpPath, OnRequestCallback callback) {
		return QnSite.answer("UploadCrashLog", () -> {
			File file = crashPath == null ? null : new File(crashPath);
			if (file == null || !file.exists()) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "No crash log to upload.");
				return;
			}
			synchronized (LOGS) {
				LOGS.add("crash " + deviceId + " " + file.getName() + " " + file.length() + " bytes");
			}
			callback.OnRequest(true, "", "");
		});
	}
}

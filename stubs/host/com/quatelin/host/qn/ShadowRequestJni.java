package com.quatelin.host.qn;

import android.content.Context;
import android.provider.Settings;

import com.quatelin.request.RequestJni;
import com.quatelin.request.item.CookiesItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the native part of {@link RequestJni} (the QN request library's common settings):
 * it keeps the site addresses, version, app id, device id and cookies that the app sets, for the
 * in-memory QN site ({@link QnSite}) to answer with. A stopped request gets no answer.
 */
@Implements(RequestJni.class)
public class ShadowRequestJni {

	/** Between two tests, as between two runs of the app: the site forgets what the app sent. */
	@Resetter
	public static void reset() {
		QnSite.reset();
	}

	@Implementation
	protected static void SetLogDirectory(String directory) {
		QnSite.get().logDirectory = directory == null ? "" : directory;
	}

	@Implementation
	protected static void SetVersionCode(String version) {
		QnSite.get().versionCode = version == null ? "" : version;
	}

	@Implementation
	protected static void SetDeviceId(Context context) {
		QnSite site = QnSite.get();
		synchronized (site) {
			String androidId = null;
			if (context != null) {
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			if (androidId != null && !androidId.isEmpty()) {
				site.deviceId = androidId;
			} else if (site.deviceId == null) {
				site.deviceId = UUID.randomUUID().toString().replace("-", "");
			}
		}
	}

	@Implementation
	protected static String GetDeviceId() {
		QnSite site = QnSite.get();
		synchronized (site) {
			if (site.deviceId == null) {
				site.deviceId = UUID.randomUUID().toString().replace("-", "");
			}
			return site.deviceId;
		}
	}

	@Implementation
	protected static void SetAppId(String appId) {
		QnSite.get().appId = appId == null ? "" : appId;
	}

	@Implementation
	protected static void SetWebSite(String webSite, String appSite, int siteId) {
		QnSite site = QnSite.get();
		synchronized (site) {
			site.webSite = webSite == null ? "" : webSite;
			site.appSite = appSite == null ? "" : appSite;
			site.siteId = siteId;
		}
	}

	@Implementation
	protected static void SetCommonSite(String commonSite) {
		QnSite.get().commonSite = commonSite == null ? "" : commonSite;
	}

	@Implementation
	protected static void SetBubblingSite(String bubblingSite) {
		QnSite.get().bubblingSite = bubblingSite == null ? "" : bubblingSite;
	}

	@Implementation
	protected static void SetPublicWebSite(String publicSite) {
		QnSite.get().publicSite = publicSite == null ? "" : publicSite;
	}

	@Implementation
	protected static void SetGooglePlaySite(String googlePlaySite) {
		QnSite.get().googlePlaySite = googlePlaySite == null ? "" : googlePlaySite;
	}

	@Implementation
	protected static void SetAuthorization(String user, String password) {
		QnSite site = QnSite.get();
		synchronized (site) {
			site.authUser = user == null ? "" : user;
			site.authPassword = password == null ? "" : password;
		}
	}

	@Implementation
	protected static void SetCookiesDirectory(String directory) {
		QnSite.get().cookiesDirectory = directory == null ? "" : directory;
	}

	@Implementation
	protected static void CleanCookies() {
		QnSite site = QnSite.get();
		synchronized (site) {
			site.cookies.clear();
		}
	}

	/** One line a cookie: domain, path, secure, expires, name and value, tab separated. */
	@Implementation
	protected static String[] GetCookiesInfo() {
		QnSite site = QnSite.get();
		synchronized (site) {
			List<String> lines = new ArrayList<>();
			for (Map.Entry<String, String[]> cookie : site.cookies.entrySet()) {
				String[] value = cookie.getValue();
				lines.add(value[0] + "\tTRUE\t/\tFALSE\t" + value[2] + "\t" + cookie.getKey() + "\t" + value[1]);
			}
			return lines.toArray(new String[0]);
		}
	}

	@Implementation
	protected static void SetCookiesInfo(String[] cookies) {
		QnSite site = QnSite.get();
		synchronized (site) {
			if (cookies == null) {
				return;
			}
			for (String line : cookies) {
				if (line == null) {
					continue;
				}
				String[] parts = line.split("\t");
				if (parts.length >= 7) {
					site.cookies.put(parts[5], new String[]{parts[0], parts[6], parts[4]});
				}
			}
		}
	}

	@Implementation
	protected static CookiesItem[] GetCookiesItem() {
		QnSite site = QnSite.get();
		synchronized (site) {
			List<CookiesItem> items = new ArrayList<>();
			for (Map.Entry<String, String[]> cookie : site.cookies.entrySet()) {
				String[] value = cookie.getValue();
				items.add(new CookiesItem(value[0], "TRUE", "/", "FALSE", value[2], cookie.getKey(), value[1]));
			}
			return items.toArray(new CookiesItem[0]);
		}
	}

	@Implementation
	protected static void StopRequest(long requestId) {
		QnSite.stop(requestId);
	}

	@Implementation
	protected static void StopAllRequest() {
		QnSite.stopAll();
	}

	/** Sets the session cookie of the current site after a sign-in (and drops it at sign-out). */
	static void setSessionCookie(String sessionId) {
		QnSite site = QnSite.get();
		synchronized (site) {
			if (sessionId == null) {
				site.cookies.remove("CFID");
				return;
			}
			String expires = String.valueOf(QnSite.now() + 30 * 24 * 3600);
			site.cookies.put("CFID", new String[]{QnSite.host(site.webSite), sessionId, expires});
		}
	}
}

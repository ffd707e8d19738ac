package com.quatelin.baselibs.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

import java.util.Set;

/**
 * The app's own links: quatelin://app/open?service=..&site=..&module=..&(module's keys). service
 * names the module that opens the link ("qn" or "live"), site the local site id, module the
 * screen. QNUrlBuilder and LiveUrlBuilder make the links of each module.
 */
public class CoreUrlHelper {

    public static final String SCHEME = "quatelin";
    public static final String HOST = "app";
    public static final String PATH_OPEN = "/open";
    public static final String APP_URL_BASE = SCHEME + "://" + HOST + PATH_OPEN;

    public static final String KEY_SERVICE = "service";
    public static final String KEY_SITE = "site";
    public static final String KEY_MODULE = "module";
    public static final String KEY_URL = "url";
    public static final String KEY_FOR_TEST = "fortest";
    public static final String KEY_HTTP_PROXY = "httpproxy";

    public static final String SERVICE_QN = "qn";
    public static final String SERVICE_LIVE = "live";

    public static final String MODULE_MAIN = "main";
    public static final String MODULE_PUSH_NEWS = "pushnews";

    private static final String KEY_WEBVIEW_DEVICE = "device";
    private static final String KEY_WEBVIEW_VERSION = "versioncode";
    private static final String WEBVIEW_DEVICE_ANDROID = "30";

    /**
     * A new link builder on the app's base link with the service and site of the type set (no
     * site for a null type).
     */
    public static Uri.Builder newAppUrlBuilder(WebSiteConfigManager.WebSiteType type, String module) {
        Uri.Builder builder = Uri.parse(APP_URL_BASE).buildUpon();
        if (type != null) {
            builder.appendQueryParameter(KEY_SERVICE,
                    type == WebSiteConfigManager.WebSiteType.CharmLive ? SERVICE_LIVE : SERVICE_QN);
            builder.appendQueryParameter(KEY_SITE, String.valueOf(type.getSiteId()));
        }
        if (!TextUtils.isEmpty(module)) {
            builder.appendQueryParameter(KEY_MODULE, module);
        }
        return builder;
    }

    /**
     * A link that opens the main screen of the site.
     */
    public static String createWebSiteChangeUrl(WebSiteConfigManager.WebSiteType type) {
        return newAppUrlBuilder(type, MODULE_MAIN).build().toString();
    }

    /**
     * A link for a push of a web page: the page opens in the app, on the site of the push.
     */
    public static String CreateGCMPushNotificationUrl(String pageUrl, String siteId) {
        WebSiteConfigManager.WebSiteType type = WebSiteConfigManager.ParsingWebSiteLocalId(siteId);
        Uri.Builder builder = newAppUrlBuilder(type, MODULE_PUSH_NEWS);
        if (!TextUtils.isEmpty(pageUrl)) {
            builder.appendQueryParameter(KEY_URL, pageUrl);
        }
        return builder.build().toString();
    }

    public static String getParam(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return "";
            }
            String value = uri.getQueryParameter(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The link's site id ("" when it names none).
     */
    public static String getUrlSiteId(String url) {
        return getParam(url, KEY_SITE);
    }

    /**
     * The site the link is for, or null when it names none.
     */
    public static WebSiteConfigManager.WebSiteType getTargetWebType(String url) {
        String siteId = getUrlSiteId(url);
        return TextUtils.isEmpty(siteId) ? null : WebSiteConfigManager.ParsingWebSiteLocalId(siteId);
    }

    /**
     * The link with the key's value replaced, or the key added when it is missing.
     */
    public static String replaceUrlAssignKeyValue(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            if (name.equals(key)) {
                builder.appendQueryParameter(key, value == null ? "" : value);
                replaced = true;
            } else {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, value == null ? "" : value);
        }
        return builder.build().toString();
    }

    public static String uriToUrl(Uri uri) {
        return uri == null ? "" : uri.toString();
    }

    /**
     * Whether the link asks for the test servers (fortest=1).
     */
    public static boolean readForTestFlags(String url) {
        return "1".equals(getParam(url, KEY_FOR_TEST));
    }

    /**
     * The http proxy the link asks for ("" for none).
     */
    public static String readHttpProxyFlags(String url) {
        return getParam(url, KEY_HTTP_PROXY);
    }

    /**
     * A site page for the in-app web view: the device kind and the app's version code added
     * unless the page sets them itself.
     */
    public static String packageWebviewUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        if (uri.getQueryParameter(KEY_WEBVIEW_DEVICE) == null) {
            builder.appendQueryParameter(KEY_WEBVIEW_DEVICE, WEBVIEW_DEVICE_ANDROID);
        }
        if (context != null && uri.getQueryParameter(KEY_WEBVIEW_VERSION) == null) {
            builder.appendQueryParameter(KEY_WEBVIEW_VERSION, String.valueOf(SystemUtils.getVersionCode(context)));
        }
        return builder.build().toString();
    }
}

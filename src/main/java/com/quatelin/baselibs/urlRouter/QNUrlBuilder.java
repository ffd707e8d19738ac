package com.quatelin.baselibs.urlRouter;

import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

/**
 * Links to the QN module's screens (see CoreUrlHelper for the form of a link). A link made
 * without a site type opens on the current site. The module names and keys below are what the
 * QN module's link handling reads.
 */
public class QNUrlBuilder {

    public static final String MODULE_MAIN = CoreUrlHelper.MODULE_MAIN;
    public static final String MODULE_LOGIN = "login";
    public static final String MODULE_LADY_DETAIL = "ladydetail";
    public static final String MODULE_ONLINE_LADY = "onlinelady";
    public static final String MODULE_ADMIRER_LIST = "admirerlist";
    public static final String MODULE_ADMIRER_DETAIL = "admirerdetail";
    public static final String MODULE_EMF = "emf";
    public static final String MODULE_LIVECHAT_LIST = "livechatlist";
    public static final String MODULE_CHAT = "chat";
    public static final String MODULE_CAMSHARE = "camshare";
    public static final String MODULE_ADVERT = "advert";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_REMEMBER = "remember";
    public static final String KEY_LADY_ID = "ladyid";
    public static final String KEY_LADY_NAME = "ladyname";
    public static final String KEY_PHOTO_URL = "photourl";
    public static final String KEY_MAIL_ID = "mailid";
    public static final String KEY_LIST_TYPE = "listtype";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_MESSAGE = "msg";
    public static final String KEY_OPEN_TYPE = "opentype";
    public static final String KEY_URL = CoreUrlHelper.KEY_URL;

    public static final String SOURCE_VOUCHER = "voucher";
    public static final String SOURCE_BUBBLE = "bubble";
    public static final String SOURCE_CROSS_SITE = "crosssite";

    private static Uri.Builder builder(WebSiteConfigManager.WebSiteType type, String module) {
        Uri.Builder builder = CoreUrlHelper.newAppUrlBuilder(type, module);
        if (type == null) {
            builder.appendQueryParameter(CoreUrlHelper.KEY_SERVICE, CoreUrlHelper.SERVICE_QN);
        }
        return builder;
    }

    private static void append(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    /**
     * Switches to the site and logs in with the account.
     */
    public static String createOpenLoginUrl(WebSiteConfigManager.WebSiteType type, String userName,
                                            String password, boolean isNeedRemember) {
        Uri.Builder builder = builder(type, MODULE_LOGIN);
        append(builder, KEY_USERNAME, userName);
        append(builder, KEY_PASSWORD, password);
        builder.appendQueryParameter(KEY_REMEMBER, isNeedRemember ? "1" : "0");
        return builder.build().toString();
    }

    public static String CreateMoudleLaunchUrl() {
        return builder(null, MODULE_MAIN).build().toString();
    }

    public static String CreateEMFNotificationUrl() {
        return builder(null, MODULE_EMF).build().toString();
    }

    public static String CreateLiveNotificationUrl() {
        return builder(null, MODULE_LIVECHAT_LIST).build().toString();
    }

    /**
     * An advert push: openType is how the page opens (in the app or a browser), url the page.
     */
    public static String CreatePushAdvertNotificationUrl(int openType, String url) {
        Uri.Builder builder = builder(null, MODULE_ADVERT);
        builder.appendQueryParameter(KEY_OPEN_TYPE, String.valueOf(openType));
        append(builder, KEY_URL, url);
        return builder.build().toString();
    }

    /**
     * A link to a module about one lady.
     */
    public static String CreateLinkUrl(String module, String ladyId, String ladyName) {
        Uri.Builder builder = builder(null, module);
        append(builder, KEY_LADY_ID, ladyId);
        append(builder, KEY_LADY_NAME, ladyName);
        return builder.build().toString();
    }

    public static String CreateCamshareNotificationUrl(String ladyId, String ladyName) {
        return CreateLinkUrl(MODULE_CAMSHARE, ladyId, ladyName);
    }

    public static String CreateChatTalkLink(String ladyId, String ladyName, String photoUrl) {
        Uri.Builder builder = builder(null, MODULE_CHAT);
        append(builder, KEY_LADY_ID, ladyId);
        append(builder, KEY_LADY_NAME, ladyName);
        append(builder, KEY_PHOTO_URL, photoUrl);
        return builder.build().toString();
    }

    /**
     * The chat link of an invite bubble (fromBubble marks where the chat was opened from).
     */
    public static String CreateChatTalkLink(String ladyId, String ladyName, String photoUrl, boolean fromBubble) {
        String url = CreateChatTalkLink(ladyId, ladyName, photoUrl);
        return fromBubble ? CoreUrlHelper.replaceUrlAssignKeyValue(url, KEY_SOURCE, SOURCE_BUBBLE) : url;
    }

    /**
     * A chat on another site than the current one: the link names the site, so opening it
     * switches first; the invite's message goes with it.
     */
    public static String CreateChatTalkLinkCrossSite(WebSiteConfigManager.WebSiteType type, String ladyId,
                                                     String ladyName, String photoUrl, String message) {
        Uri.Builder builder = builder(type, MODULE_CHAT);
        append(builder, KEY_LADY_ID, ladyId);
        append(builder, KEY_LADY_NAME, ladyName);
        append(builder, KEY_PHOTO_URL, photoUrl);
        append(builder, KEY_MESSAGE, message);
        builder.appendQueryParameter(KEY_SOURCE, SOURCE_CROSS_SITE);
        return builder.build().toString();
    }

    public static String createOnlineLadyForListType(WebSiteConfigManager.WebSiteType type, int listType) {
        Uri.Builder builder = builder(type, MODULE_ONLINE_LADY);
        builder.appendQueryParameter(KEY_LIST_TYPE, String.valueOf(listType));
        return builder.build().toString();
    }

    public static String createVoucherOpenOnlineLady(WebSiteConfigManager.WebSiteType type) {
        Uri.Builder builder = builder(type, MODULE_ONLINE_LADY);
        builder.appendQueryParameter(KEY_SOURCE, SOURCE_VOUCHER);
        return builder.build().toString();
    }

    public static String createVoucherOpenLadyDetail(WebSiteConfigManager.WebSiteType type, String ladyId) {
        Uri.Builder builder = builder(type, MODULE_LADY_DETAIL);
        append(builder, KEY_LADY_ID, ladyId);
        builder.appendQueryParameter(KEY_SOURCE, SOURCE_VOUCHER);
        return builder.build().toString();
    }

    public static String createAdmirerList(WebSiteConfigManager.WebSiteType type) {
        return builder(type, MODULE_ADMIRER_LIST).build().toString();
    }

    public static String createAdmirerDetail(WebSiteConfigManager.WebSiteType type, String mailId, String ladyId) {
        Uri.Builder builder = builder(type, MODULE_ADMIRER_DETAIL);
        append(builder, KEY_MAIL_ID, mailId);
        append(builder, KEY_LADY_ID, ladyId);
        return builder.build().toString();
    }
}

package com.quatelin.baselibs.urlRouter;

import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

/**
 * Links to the live module's screens, all on the CharmLive site (see CoreUrlHelper for the form
 * of a link). The module names and keys below are what the live module's link handling reads.
 */
public class LiveUrlBuilder {

    public static final String MODULE_LOGIN = "login";
    public static final String MODULE_LIVE_ROOM = "liveroom";
    public static final String MODULE_HANGOUT = "hangout";
    public static final String MODULE_LIVECHAT = "livechat";
    public static final String MODULE_SEND_MAIL = "sendmail";
    public static final String MODULE_ADD_CREDIT = "addcredit";
    public static final String MODULE_GIFT_FLOWERS = "giftflowers";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_REMEMBER = "remember";
    public static final String KEY_ANCHOR_ID = "anchorid";
    public static final String KEY_ANCHOR_NAME = "anchorname";
    public static final String KEY_PHOTO_URL = "photourl";
    public static final String KEY_ROOM_TYPE = "roomtype";
    public static final String KEY_MESSAGE = "msg";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_ORDER_TYPE = "ordertype";
    public static final String KEY_CLICK_FROM = "clickfrom";
    public static final String KEY_NUMBER = "number";

    public static final String ROOM_TYPE_PUBLIC = "public";
    public static final String ROOM_TYPE_PRIVATE = "private";
    public static final String SOURCE_BUBBLE = "bubble";

    private static Uri.Builder builder(String module) {
        return CoreUrlHelper.newAppUrlBuilder(WebSiteConfigManager.WebSiteType.CharmLive, module);
    }

    private static void append(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    private static Uri.Builder anchorBuilder(String module, String anchorId, String anchorName, String photoUrl) {
        Uri.Builder builder = builder(module);
        append(builder, KEY_ANCHOR_ID, anchorId);
        append(builder, KEY_ANCHOR_NAME, anchorName);
        append(builder, KEY_PHOTO_URL, photoUrl);
        return builder;
    }

    /**
     * Switches to CharmLive and logs in with the account.
     */
    public static String createOpenLoginUrl(String userName, String password, boolean isNeedRemember) {
        Uri.Builder builder = builder(MODULE_LOGIN);
        append(builder, KEY_USERNAME, userName);
        append(builder, KEY_PASSWORD, password);
        builder.appendQueryParameter(KEY_REMEMBER, isNeedRemember ? "1" : "0");
        return builder.build().toString();
    }

    public static String createPublicLiveRoomUrl(String anchorId, String anchorName, String photoUrl) {
        Uri.Builder builder = anchorBuilder(MODULE_LIVE_ROOM, anchorId, anchorName, photoUrl);
        builder.appendQueryParameter(KEY_ROOM_TYPE, ROOM_TYPE_PUBLIC);
        return builder.build().toString();
    }

    /**
     * An invitation to a private (one-on-one) room with the anchor.
     */
    public static String createOneOnOneUrl(String anchorId, String anchorName, String photoUrl) {
        Uri.Builder builder = anchorBuilder(MODULE_LIVE_ROOM, anchorId, anchorName, photoUrl);
        builder.appendQueryParameter(KEY_ROOM_TYPE, ROOM_TYPE_PRIVATE);
        return builder.build().toString();
    }

    public static String createOneOnOneUrlFromBubble(String anchorId, String anchorName, String photoUrl) {
        Uri.Builder builder = anchorBuilder(MODULE_LIVE_ROOM, anchorId, anchorName, photoUrl);
        builder.appendQueryParameter(KEY_ROOM_TYPE, ROOM_TYPE_PRIVATE);
        builder.appendQueryParameter(KEY_SOURCE, SOURCE_BUBBLE);
        return builder.build().toString();
    }

    public static String createHangoutTransitionActivity(String anchorId, String anchorName) {
        return anchorBuilder(MODULE_HANGOUT, anchorId, anchorName, null).build().toString();
    }

    public static String createHangoutTransitionActivityFromBubble(String anchorId, String anchorName) {
        Uri.Builder builder = anchorBuilder(MODULE_HANGOUT, anchorId, anchorName, null);
        builder.appendQueryParameter(KEY_SOURCE, SOURCE_BUBBLE);
        return builder.build().toString();
    }

    public static String createLiveChatActivityUrl(String anchorId, String anchorName, String photoUrl) {
        return anchorBuilder(MODULE_LIVECHAT, anchorId, anchorName, photoUrl).build().toString();
    }

    /**
     * The chat with the anchor, opened from an invite bubble with its message.
     */
    public static String createLiveChatActivityUrl(String anchorId, String anchorName, String photoUrl, String message) {
        Uri.Builder builder = anchorBuilder(MODULE_LIVECHAT, anchorId, anchorName, photoUrl);
        append(builder, KEY_MESSAGE, message);
        builder.appendQueryParameter(KEY_SOURCE, SOURCE_BUBBLE);
        return builder.build().toString();
    }

    public static String createSendMailActivityUrl(String anchorId) {
        return anchorBuilder(MODULE_SEND_MAIL, anchorId, null, null).build().toString();
    }

    public static String createGiftFlowersAnchorStoreUrl(String anchorId) {
        return anchorBuilder(MODULE_GIFT_FLOWERS, anchorId, null, null).build().toString();
    }

    /**
     * The buy-credit screen: the order type, where it was opened from and an order number.
     */
    public static String createAddCreditUrl(String orderType, String clickFrom, String number) {
        Uri.Builder builder = builder(MODULE_ADD_CREDIT);
        append(builder, KEY_ORDER_TYPE, orderType);
        append(builder, KEY_CLICK_FROM, clickFrom);
        append(builder, KEY_NUMBER, number);
        return builder.build().toString();
    }
}

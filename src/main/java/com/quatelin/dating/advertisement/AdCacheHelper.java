package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.livechat.invite.AdInviteListAdvertItem;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.LoginItem;

import java.io.Serializable;

/**
 * Keeps each advert slot's item (the advert with its show and click counts) on the device, per
 * site and member, so the counts and the first-seen time last between starts.
 */
public class AdCacheHelper {

    private static final String KEY_ADMIRE_LIST = "ad_admire_list";
    private static final String KEY_FLOWER_GIFT_LIST = "ad_flower_gift_list";
    private static final String KEY_MAIN = "ad_main";
    private static final String KEY_INVITE_LIST = "ad_invite_list";
    private static final String KEY_WOMAN_LIST_RANGE = "ad_woman_list_range_";

    /**
     * The key of a slot for the current site and member, e.g. "ad_main_1_CM123".
     */
    private static String buildKey(String slotKey) {
        String siteId = "";
        if (WebSiteConfigManager.getInstance().getCurrentWebSite() != null) {
            siteId = String.valueOf(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteId());
        }
        String manId = "";
        LoginManager loginManager = LoginManager.getInstance();
        LoginItem item = loginManager != null ? loginManager.getLoginItem() : null;
        if (item != null && !TextUtils.isEmpty(item.manid)) {
            manId = item.manid;
        }
        return slotKey + "_" + siteId + "_" + manId;
    }

    private static void save(Context context, String slotKey, Serializable item) {
        new LocalCorePreferenceManager(context).save(buildKey(slotKey), item);
    }

    private static Object load(Context context, String slotKey) {
        return new LocalCorePreferenceManager(context).getObject(buildKey(slotKey));
    }

    public static void saveAdmireItem(Context context, AdAdmireListAdvertItem item) {
        save(context, KEY_ADMIRE_LIST, item);
    }

    public static AdAdmireListAdvertItem getAdmireItem(Context context) {
        Object item = load(context, KEY_ADMIRE_LIST);
        return item instanceof AdAdmireListAdvertItem ? (AdAdmireListAdvertItem) item : null;
    }

    public static void saveFlowerGiftItem(Context context, AdFlowerGiftListAdvertItem item) {
        save(context, KEY_FLOWER_GIFT_LIST, item);
    }

    public static AdFlowerGiftListAdvertItem getFlowerGiftListAdvertItem(Context context) {
        Object item = load(context, KEY_FLOWER_GIFT_LIST);
        return item instanceof AdFlowerGiftListAdvertItem ? (AdFlowerGiftListAdvertItem) item : null;
    }

    public static void saveMainAdvertItem(Context context, AdMainAdvertItem item) {
        save(context, KEY_MAIN, item);
    }

    public static AdMainAdvertItem getMainAdvertItem(Context context) {
        Object item = load(context, KEY_MAIN);
        return item instanceof AdMainAdvertItem ? (AdMainAdvertItem) item : null;
    }

    public static void saveInviteListAdvert(Context context, AdInviteListAdvertItem item) {
        save(context, KEY_INVITE_LIST, item);
    }

    public static AdInviteListAdvertItem getInviteListAdvertItem(Context context) {
        Object item = load(context, KEY_INVITE_LIST);
        return item instanceof AdInviteListAdvertItem ? (AdInviteListAdvertItem) item : null;
    }

    /**
     * The lady list's advert of one space; each space keeps its own item.
     */
    public static void saveAdvertItem(Context context, AdWomanListRangAdvertItem item) {
        save(context, KEY_WOMAN_LIST_RANGE + item.advertSpaceType.name(), item);
    }

    public static AdWomanListRangAdvertItem getRangeAdvert(Context context, RequestJniAdvert.AdvertSpaceType spaceType) {
        Object item = load(context, KEY_WOMAN_LIST_RANGE + spaceType.name());
        return item instanceof AdWomanListRangAdvertItem ? (AdWomanListRangAdvertItem) item : null;
    }
}

package com.quatelin.livemodule.liveshow.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.WebViewActivity;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;

/**
 * Opens the screen of a Live link: the app's own links (quatelin://app/open?module=...) open
 * their screen, a web address opens in a web page.
 */
public class WebUrlManager {

    private static final String TAG = WebUrlManager.class.getSimpleName();

    private static WebUrlManager instance;

    public static synchronized WebUrlManager getInstance() {
        if (instance == null) {
            instance = new WebUrlManager();
        }
        return instance;
    }

    private WebUrlManager() {
    }

    /**
     * Whether the link is one of the app's own.
     */
    public static boolean isAppUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(CoreUrlHelper.APP_URL_BASE);
    }

    /**
     * Every screen of the app's links but the home and the sign-in is the member's own.
     */
    public static boolean needLogin(String url) {
        if (!isAppUrl(url)) {
            return false;
        }
        String module = CoreUrlHelper.getParam(url, CoreUrlHelper.KEY_MODULE);
        return !TextUtils.isEmpty(module)
                && !CoreUrlHelper.MODULE_MAIN.equals(module)
                && !LiveUrlBuilder.MODULE_LOGIN.equals(module);
    }

    /**
     * Opens the link's screen; false when the link names no screen of the Live module.
     */
    public boolean handleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = WebViewActivity.createIntent(context, "", url, true);
            context.startActivity(intent);
            return true;
        }
        if (!isAppUrl(url)) {
            return false;
        }
        String module = CoreUrlHelper.getParam(url, CoreUrlHelper.KEY_MODULE);
        if (TextUtils.isEmpty(module) || CoreUrlHelper.MODULE_MAIN.equals(module)) {
            MainFragmentActivity.launch(context, "", "");
            return true;
        }
        if (LiveUrlBuilder.MODULE_LOGIN.equals(module)) {
            LoginNewActivity.startLogin(context, "");
            return true;
        }
        if (LiveUrlBuilder.MODULE_ADD_CREDIT.equals(module)) {
            PurchaseRequest request = new PurchaseRequest(
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ORDER_TYPE),
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_CLICK_FROM),
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_NUMBER));
            LiveShowManager.getInstance().startPurchase(context, request);
            return true;
        }
        if (LiveUrlBuilder.MODULE_LIVECHAT.equals(module)) {
            LiveChatTalkActivity.start(context, CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ANCHOR_ID),
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ANCHOR_NAME),
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_PHOTO_URL));
            return true;
        }
        Log.i(TAG, "handleUrl no screen for module " + module);
        return false;
    }
}

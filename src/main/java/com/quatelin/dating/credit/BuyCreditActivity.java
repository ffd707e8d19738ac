package com.quatelin.dating.credit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;

/**
 * Buys credits, the monthly fee or a flower order on the site's own pay page (members who do
 * not pay through Google Play). The page is the site's membership page with the order in its
 * query; the member's session travels in the request layer's cookies.
 */
public class BuyCreditActivity extends WebViewActivity {

    private static final String TAG = BuyCreditActivity.class.getName();

    private static final String KEY_ORDER_TYPE = "ordertype";
    private static final String KEY_SWITCH_FLAGS = "switchflags";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_ORDER_NO = "orderno";

    public static void launch(Context context, int orderType, String switchFlags, String number) {
        launchWithOrder(context, orderType, switchFlags, number, "");
    }

    /**
     * @param orderType   BuyCreditHelper.getOrderTypeValue of the order
     * @param switchFlags the page's display flags as given by the caller ("" for none)
     * @param number      the product number ("" for none)
     * @param orderNo     the order to pay (a flower order), "" for none
     */
    public static void launchWithOrder(Context context, int orderType, String switchFlags, String number, String orderNo) {
        WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (site == null || TextUtils.isEmpty(site.getMembershipLink())) {
            Log.i(TAG, "launchWithOrder no pay page for the current site");
            return;
        }
        Uri.Builder builder = Uri.parse(site.getMembershipLink()).buildUpon();
        builder.appendQueryParameter(KEY_ORDER_TYPE, String.valueOf(orderType));
        if (!TextUtils.isEmpty(switchFlags)) {
            builder.appendQueryParameter(KEY_SWITCH_FLAGS, switchFlags);
        }
        if (!TextUtils.isEmpty(number)) {
            builder.appendQueryParameter(KEY_NUMBER, number);
        }
        if (!TextUtils.isEmpty(orderNo)) {
            builder.appendQueryParameter(KEY_ORDER_NO, orderNo);
        }
        Intent intent = createIntent(context, context.getString(R.string.common_buy_credits), builder.build().toString());
        intent.setClass(context, BuyCreditActivity.class);
        context.startActivity(intent);
    }
}

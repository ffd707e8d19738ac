package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.BaseWebViewActivity;

/**
 * Buys credits (and, in the subclasses, stamps and chat minutes) on the site's own pay page, for
 * members who do not pay through Google Play. The page is the site's membership page with the
 * order type, the screen the tap came from and the product number in its query; the member's
 * session travels in the request layer's cookies.
 */
public class LiveBuyCreditActivity extends BaseWebViewActivity {

    private static final String TAG = LiveBuyCreditActivity.class.getSimpleName();

    protected static final String KEY_ORDER_TYPE = "orderType";
    protected static final String KEY_CLICK_FROM = "clickFrom";
    protected static final String KEY_NUMBER_ID = "numberId";

    private static final String QUERY_ORDER_TYPE = "ordertype";
    private static final String QUERY_CLICK_FROM = "clickfrom";
    private static final String QUERY_NUMBER = "number";

    public static void start(Context context, int orderType, String openClickfrom, String openNum) {
        Intent intent = new Intent(context, LiveBuyCreditActivity.class);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        intent.putExtra(KEY_CLICK_FROM, openClickfrom);
        intent.putExtra(KEY_NUMBER_ID, openNum);
        intent.putExtra(KEY_SHOW_TITLE_BAR_WHEN_LOAD_SUC, true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.common_buy_credits);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webUrl = createPayUrl(getIntent().getIntExtra(KEY_ORDER_TYPE, 0),
                getIntent().getStringExtra(KEY_CLICK_FROM), getIntent().getStringExtra(KEY_NUMBER_ID));
        if (TextUtils.isEmpty(webUrl)) {
            Log.i(TAG, "onCreate no pay page for the current site");
            finish();
            return;
        }
        configureWebView();
    }

    /**
     * The site's pay page for the order, or "" when the site has none.
     */
    private String createPayUrl(int orderType, String clickFrom, String number) {
        WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (site == null || TextUtils.isEmpty(site.getMembershipLink())) {
            return "";
        }
        Uri.Builder builder = Uri.parse(site.getMembershipLink()).buildUpon();
        builder.appendQueryParameter(QUERY_ORDER_TYPE, String.valueOf(orderType));
        if (!TextUtils.isEmpty(clickFrom)) {
            builder.appendQueryParameter(QUERY_CLICK_FROM, clickFrom);
        }
        if (!TextUtils.isEmpty(number)) {
            builder.appendQueryParameter(QUERY_NUMBER, number);
        }
        return builder.build().toString();
    }
}

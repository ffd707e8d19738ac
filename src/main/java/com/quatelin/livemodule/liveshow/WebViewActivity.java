package com.quatelin.livemodule.liveshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

/**
 * A web page of the Live site under a title bar: a url, or one of the site's own pages named by
 * a UrlIntent.
 */
public class WebViewActivity extends BaseWebViewActivity {

    /**
     * The site's own pages, by their path on the site's host.
     */
    public enum UrlIntent {
        PV_How_it_work("/member/help/h5/premium_video_how_it_work");

        private final String path;

        UrlIntent(String path) {
            this.path = path;
        }

        /**
         * The page on the current site, with the parameter (may be null) as "param" in its query.
         */
        String toUrl(String param) {
            WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
            String host = site == null || site.getWebSiteHost() == null ? "" : site.getWebSiteHost();
            Uri.Builder builder = Uri.parse(host + path).buildUpon();
            if (!TextUtils.isEmpty(param)) {
                builder.appendQueryParameter("param", param);
            }
            return builder.build().toString();
        }
    }

    public static Intent createIntent(Context context, String title, String url, boolean showTitleBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_WEB_TITLE, title);
        intent.putExtra(KEY_WEB_URL, url);
        intent.putExtra(KEY_SHOW_TITLE_BAR, showTitleBar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntent(Context context, String title, UrlIntent urlIntent, String param, boolean showTitleBar) {
        return createIntent(context, title, urlIntent.toUrl(param), showTitleBar);
    }

    private static final String KEY_SHOW_TITLE_BAR = "showTitleBar";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showTitleBar = getIntent().getBooleanExtra(KEY_SHOW_TITLE_BAR, true);
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        configureWebView();
    }
}

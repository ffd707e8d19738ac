package com.quatelin.livemodule.liveshow.personal.book;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.liveshow.BaseWebViewActivity;

/**
 * Books a private show with a broadcaster: the site's one-on-one scheduling page for her, shown
 * as a dialog over the screen that opened it.
 */
public class BookPrivateActivity extends BaseWebViewActivity {

    private static final String SCHEDULE_ENTRY_PATH = "/member/emf/h5/scheduleEntry";
    private static final String QUERY_ANCHOR_ID = "anchorid";

    public static Intent createIntent(Context context, String anchorId, String anchorName) {
        Intent intent = new Intent(context, BookPrivateActivity.class);
        WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
        String host = site == null || site.getWebSiteHost() == null ? "" : site.getWebSiteHost();
        Uri.Builder builder = Uri.parse(host + SCHEDULE_ENTRY_PATH).buildUpon();
        if (!TextUtils.isEmpty(anchorId)) {
            builder.appendQueryParameter(QUERY_ANCHOR_ID, anchorId);
        }
        intent.putExtra(KEY_WEB_URL, builder.build().toString());
        intent.putExtra(KEY_WEB_TITLE, anchorName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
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

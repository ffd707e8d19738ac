/*
 * Short-lived activity that takes a URL from a notification click and tries to resolve it as an
 * in-app link through AppLinkUrlHandler. If that fails, it opens the URL as a web page on the
 * current site type, then finishes. start() stores the URL under the PARAM_URL extra. Both
 * onCreate and onNewIntent pass their intent to handleIntent, so a repeated click that reaches an
 * existing instance is routed the same way.
 */
package com.quatelin.core.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.bootstrap.AppBootstrap;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.R;

public class NotificationClickReceiverActivity extends Activity {


    private static String EXTRA_URL = "PARAM_URL";

    /**
     * Kept across intents: an intent without PARAM_URL reuses the previous URL, or the empty
     * string on first creation.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_click_receiver);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent){
        Bundle bn = intent.getExtras();
        if(bn != null && bn.containsKey(EXTRA_URL)){
            url = bn.getString(EXTRA_URL);
        }

        //url或会返回推送过来的链接舰直接进行协议跳转
        AppLinkUrlHandler urlHandler = new AppLinkUrlHandler(this);
        boolean isHandled = urlHandler.handleAppLink(url);
        if(!isHandled){
            //url协议解析找不到跳转事件，则直接通过webview跳转
            WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            AppBootstrap.getInstance().openWebSite(webSiteType, "", url, false);
        }

        // Finishing after either route closes this activity once the URL has been dispatched.
        finish();
    }

    public static void start(Context context, String url){
        Intent intent = new Intent(context, NotificationClickReceiverActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}

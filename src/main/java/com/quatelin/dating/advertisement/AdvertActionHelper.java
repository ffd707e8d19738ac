package com.quatelin.dating.advertisement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.dating.home.UrlJumpHelper;
import com.quatelin.request.item.AdMainAdvert;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an advert's link the way the advert says: an app link goes to its screen; otherwise in
 * the app's web page, in the system browser, or fetched in the background without showing
 * anything (a hidden visit).
 */
public class AdvertActionHelper {

    private static final String TAG = AdvertActionHelper.class.getName();

    private static AdvertActionHelper gAdvertActionHelper;

    private Context mContext;

    public static synchronized AdvertActionHelper newInstance(Context context) {
        if (gAdvertActionHelper == null) {
            gAdvertActionHelper = new AdvertActionHelper(context);
        }
        return gAdvertActionHelper;
    }

    public static AdvertActionHelper getInstance() {
        return gAdvertActionHelper;
    }

    private AdvertActionHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public void openAdvert(Context context, String url, AdMainAdvert.OpenType openType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context from = context != null ? context : mContext;
        if (new UrlJumpHelper(from).handleUrl(url)) {
            return;
        }
        Log.i(TAG, "openAdvert openType: " + openType + " url: " + url);
        switch (openType) {
            case SYSTEMBROWER: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    from.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.i(TAG, "openAdvert no browser: " + e.getMessage());
                }
            }break;
            case APPBROWER: {
                from.startActivity(WebViewActivity.createIntent(from, "", url));
            }break;
            case HIDE: {
                visitInBackground(url);
            }break;
            default:
                break;
        }
    }

    /**
     * Requests the link off the main thread and drops the answer.
     */
    private void visitInBackground(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    while (in.read(buffer) != -1) {
                        // the content is not used
                    }
                    in.close();
                    Log.i(TAG, "visitInBackground code: " + connection.getResponseCode());
                } catch (IOException e) {
                    Log.i(TAG, "visitInBackground fail: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}

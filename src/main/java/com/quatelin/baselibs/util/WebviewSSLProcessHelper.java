package com.quatelin.baselibs.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Asks the user what to do about a page whose certificate failed: go on loading it or stop.
 * Without a screen to ask on, the page is stopped.
 */
public class WebviewSSLProcessHelper {

    public static void showWebviewSSLErrorTips(Context context, WebView view, final SslErrorHandler handler,
                                               SslError error) {
        if (handler == null) {
            return;
        }
        if (!UIUtils.isActExist(context) || !(context instanceof android.app.Activity)) {
            handler.cancel();
            return;
        }
        String url = error != null ? error.getUrl() : (view != null ? view.getUrl() : "");
        new AlertDialog.Builder(context)
                .setMessage("The certificate of this page is not trusted.\n" + url + "\nContinue anyway?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                })
                .show();
    }
}

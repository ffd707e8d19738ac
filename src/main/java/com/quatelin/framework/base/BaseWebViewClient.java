/*
 * Serves app web pages in a WebView. When QpidApplication.isDemo is set, it answers HTTP auth
 * challenges and adds a demo authorization header to intercepted requests; otherwise it cancels
 * auth challenges. SSL errors are handed to a helper that shows a prompt. Link clicks go through
 * shouldOverrideUrlLoading, which checks app-scheme commands in a fixed order and otherwise
 * delegates to UrlJumpHelper. Subclasses react through the empty hooks onWindowClose,
 * onSessionOverTimeNotify and onUrlEventCatch.
 */
package com.quatelin.framework.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Authorization5179Util;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.WebviewSSLProcessHelper;
import com.quatelin.core.sitemanager.SiteActivationManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.home.UrlJumpHelper;

/**
 * 通用WebViewClient
 * 可继承使用该基类,复写{@link  #onWindowClose} 回调处理 quatelin://app/closewindow
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * The activity used for the SSL prompt, the activation dialog and each UrlJumpHelper.
     */
    private Activity mContext;

    public BaseWebViewClient(Activity context){
        this.mContext = context;
    }

    /**
     * 处理需要认证问题
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The flag is read on every challenge; cancel refuses the authentication for that load.
        if(QpidApplication.isDemo) {
            handler.proceed("test", "YOUR_AUTH_PASSWORD");
        }else{
            handler.cancel();
        }
    }

    /**
     * SSL 证书错误时显示提示
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.i("info", "--------------onReceivedSslError--------------");
        // Below ICE_CREAM_SANDWICH the default handling applies, and that cancels the load.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WebviewSSLProcessHelper.showWebviewSSLErrorTips(mContext, view,handler,error);
        }else{
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * 拦截Http请求并设置请求头(5.0或以上)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if(QpidApplication.isDemo) {
            // The header is put into the request's header map; the method still returns the
            // superclass result (null), so the WebView performs the load itself.
            request.getRequestHeaders().put(Authorization5179Util.getDemoAuthorizationHeaderKey(),
                    Authorization5179Util.getDemoAuthorizationHeaderValue());
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * 访问的 url 为关闭当前 webView窗体指令
     * quatelin://app/closewindow
     */
    protected void onWindowClose(){

    }

    /**
     * Unlike the other commands, which are matched with contains, this one is matched with exact
     * equals.
     */
    public static String URL_ACTIVATION_ALL_SITE = "quatelin://app/activation_all_site"; //激活所有站点
    /**
     * 当page 内部有触发 Session over time 通知时 (MBCE0003)
     */
    protected void onSessionOverTimeNotify(){
    }

    /**
     * Url 处理结果回调, 可在子类进行其他处理
     */
    protected void onUrlEventCatch(WebView view, boolean catched){

    }

    /**
     * 通用的用户触发的URL跳转链接处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // Checks run in this order and use contains, so any URL holding the close command
        // anywhere, even inside a query value, closes the window before the later checks are
        // tried.
        if(url.contains("quatelin://app/closewindow")){
            onWindowClose();
            result = true;
        }else if(url.equals(URL_ACTIVATION_ALL_SITE)){
            if(mContext instanceof Activity) {
                SiteActivationManager.peekInstance().showActivateDialog(mContext);
            }else{
                SiteActivationManager.peekInstance().enableMultiSite();
            }
            result = true;
        }else if(url.contains("MBCE0003")){
            //session over time 信息
            onSessionOverTimeNotify();
            result = true;
        }else{
            // A new helper is built for each unmatched URL, and its return value decides whether
            // the URL counts as handled.
            UrlJumpHelper urlJumpHelper  = new UrlJumpHelper(mContext);
            result = urlJumpHelper.handleUrl(url);
        }

        // Called for every URL with the final handled flag, before the return value is chosen.
        onUrlEventCatch(view, result);

        // Unhandled URLs get the default WebViewClient decision; handled ones return true so the
        // WebView does not load them.
        if(!result){
            return super.shouldOverrideUrlLoading(view, url);
        }else{
            return true;
        }
    }
}

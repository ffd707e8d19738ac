/*
 * Decides whether a URL may be opened and reports whether it was handled. canAccessUrl first
 * offers the URL to LiveShowManager's interceptor. Only when that declines does checkAccessForUrl
 * ask WebUrlManager whether the URL needs login. In that case it reads the LoginManager status,
 * launching the login screen with the URL when the user is not logged in. Otherwise WebUrlManager
 * opens the URL.
 */
package com.quatelin.livemodule.liveshow.access;

import android.content.Context;

import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.manager.WebUrlManager;

/**
 * 负责校验用户是否有权限访问拦截的url
 */
public class UrlAccessGuard {

    private Context appContext;

    public UrlAccessGuard(Context context){
        appContext = context;
    }

    /**
     * 校验用户是否登录，未登录则跳转登录界面
     * @return 是否登录
     */
    private boolean checkLoggedIn(Context context, boolean bShowLoginActivity, String url){
        boolean bLogin = true;

        //检测登录状态
        switch (LoginManager.getInstance().getLoginStatus()){
            case Logined:
                //已经登录
                bLogin = true;
                break;
            // Both Default and Logining lead here, so a login that is still in progress opens the
            // login screen again.
            case Default:
            case Logining:
                //未登录或正在登录过程中(重新跳登录框)
                if(bShowLoginActivity){
                    LoginNewActivity.startLogin(context, url);
                }
                bLogin = false;
                break;
            default:
                bLogin = false;
                break;
        }

        return bLogin;
    }

    /**
     * 校验用户是否有访问指定url权限
     * @param url 用户想要访问的uri
     * @return 地址是否已被处理
     */
    private boolean checkAccessForUrl(String url){
        // Starts true so that a login-only URL for a logged-out user still counts as handled,
        // because the login screen was shown instead of the page.
        boolean bOpened = true;
        if(WebUrlManager.needLogin(url)){
            //该链接需要登录访问
            if(checkLoggedIn(appContext, true, url)){
                //已登录
                bOpened = openUrl(url);
            }
        }else{
            //不需要登录,尝试直接打开
            bOpened = openUrl(url);
        }
        return bOpened;
    }

    private boolean openUrl(String url){
        return WebUrlManager.getInstance().handleUrl(appContext, url);
    }

    /**
     * 校验用户是否有权限访问递来的url。
     * 若无权限，则终止继续响应并向用户展示引导或错误报告
     * @param url 用户要响应的url
     * @return 该url是否已被处理
     */
    public boolean canAccessUrl(String url){
        // interceptUrl returning true means LiveShowManager consumed the URL, so no login check is
        // made and true is returned.
        if(!LiveShowManager.getInstance().interceptUrl(url)){
            return checkAccessForUrl(url);
        }
        else return true;
    }
}

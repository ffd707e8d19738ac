/*
 * Routes a URL: a non-empty hierarchical URL goes first to AppUrlManager, and if that does not
 * handle it, through an optional login check before ChatCacheHelper opens it. The boolean result
 * says whether the URL was taken; any other URL returns false.
 */
package com.quatelin.dating.home;

import app.chat.cache.ChatCacheHelper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.dating.AppUrlManager;
import com.quatelin.dating.authorization.LoginManager;

public class UrlJumpHelper {

    private Context context;
    private String lastUrl;

    public UrlJumpHelper(Context context){
        this.context = context;
    }

    private boolean isHierarchical(String url){
        if( !TextUtils.isEmpty(url) ){
            Uri uri = Uri.parse(url);
            return uri.isHierarchical();
        }else{
            return false;
        }
    }

    private boolean handleLoginUrl(String url){
        if(ChatCacheHelper.requiresLogin(url)){
            // When login succeeds the stored lastUrl is opened, which is the same URL when called
            // from handleUrl; otherwise the URL still counts as handled.
            if(LoginManager.getInstance().checkLogin(context, true, url)){
                return openUrl(lastUrl);
            }
            return true;
        }else{
            return openUrl(url);
        }
    }

    public boolean handleUrl(String url){
        lastUrl = url;
        if( isHierarchical(url) ) {
            if (!AppUrlManager.getInstance().handleUrl(url)) {
                return handleLoginUrl(url);
            }else{
                return true;
            }
        }else{
            return false;
        }
    }

    public boolean openUrl(String url){
        return ChatCacheHelper.handleOpen(context, url);
    }
}

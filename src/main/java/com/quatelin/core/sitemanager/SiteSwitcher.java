/*
 * Runs one switch from a source site to a target site. If the source module is logged in, start
 * asks it for a token meant for the target; the token arrives through a callback and is posted to
 * a Handler, which then calls performSwitch. performSwitch tells the source module a change is
 * starting, logs it out, and hands target, token and user id to the SwitchCallback. Set the
 * callback before calling start, because the not-logged-in path calls performSwitch at once.
 */
package com.quatelin.core.sitemanager;

import android.os.Handler;
import android.os.Message;

import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

/**
 * 切换网站流程类
 */
public class SiteSwitcher{

    private WebSiteConfigManager.WebSiteType sourceType, targetType;
    private Handler handler;

    private static final int MSG_SWITCH = 0;

    public SiteSwitcher(WebSiteConfigManager.WebSiteType sourceSite, WebSiteConfigManager.WebSiteType targetSite) {
        sourceType = sourceSite;
        targetType = targetSite;

        // Created with no Looper argument, so it runs on the Looper of the thread that builds this
        // switcher; that thread must have one, and token results are moved onto it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == MSG_SWITCH) {
                    TokenMessage tokenMessage = (TokenMessage) msg.obj;
                    performSwitch(tokenMessage.token, tokenMessage.userId);
                }
            }
        };
    }

    private class TokenMessage {
        public String token = "";
        public String userId = "";
        public TokenMessage(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }
    }

    private void performSwitch(String token, String userid) {
        IModule sourceModule = WebSiteConfigManager.getInstance().getWebSiteModuleByType(sourceType);
        if (sourceModule != null) {
            sourceModule.startChangeWebSite();
            sourceModule.logout();
        }

        if (callback != null) {
            callback.onSiteSwitched(targetType, token, userid);
        }
    }

    public interface SwitchCallback {
        public void onSiteSwitched(WebSiteConfigManager.WebSiteType newSite, String token, String userid);
    }

    private SwitchCallback callback;
    /**
     * 设置切站结果回调
     */
    public void setCallback(SwitchCallback callback) {
        this.callback = callback;
    }

    /**
     * 执行切站流程
     */
    public void start() {
        IModule sourceModule = WebSiteConfigManager.getInstance().getWebSiteModuleByType(sourceType);
        // If the source has no module or is not logged in, the token request is skipped and the
        // switch runs synchronously with an empty token and user id.
        if(sourceModule != null && sourceModule.isModuleLogined()) {
            sourceModule.getWebSiteToken(targetType, new OnGetTokenCallback() {
                @Override
                public void onGetToken(String token, String userid) {
                    // 转异步发送切换
                    Message msg = Message.obtain();
                    msg.what = MSG_SWITCH;
                    msg.obj = new TokenMessage(token, userid);
                    handler.sendMessage(msg);
                }
            });
        }else{
            // 若源网站未登录 则直接进行切换
            performSwitch("", "");
        }

    }
}

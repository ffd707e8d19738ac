package com.quatelin.baselibs.interfaces;

import android.app.Activity;

import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.fcm.push.send.PushSendBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

import java.util.List;

/**
 * What a module asks of the app: notifications, site switches, links it cannot handle itself,
 * login results and tracking events.
 */
public interface IModuleListener {

    void onLogin(boolean isSuccess, String errno, String errmsg, String sessionId);

    void onManualLogout();

    void cancelAllNotification();

    void cancelNotification(NotificationTypeEnum type);

    void onPushNotification(NotificationTypeEnum type, PushSendBean sendBean);

    void doChangeWebSite(WebSiteConfigManager.WebSiteType webSiteType);

    void doChangeWebSiteAndToLogin(WebSiteConfigManager.WebSiteType webSiteType, String userName,
                                   String password, boolean isNeedRemember);

    List<WebSiteConfigManager.WebSiteType> getCurrentValidSiteList(boolean includeLive);

    void getUserValidSite(String email, String password, boolean needProgressDialog,
                          OnGetValidSiteResultListener callback);

    void onChangeWebsiteDialogShow(Activity activityTarget, boolean showVipBox);

    /**
     * Hands a link to the app's link handler; true when it was handled.
     */
    boolean onMoudleUrlHandle(String url);

    void onAppsFlyerEventNotify(String jsonData);
}

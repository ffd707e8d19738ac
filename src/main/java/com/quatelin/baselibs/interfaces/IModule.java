package com.quatelin.baselibs.interfaces;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

/**
 * A site module (the QN module for the dating sites, the live module for CharmLive). The core
 * registers one per site type and talks to the current one through this; the module answers
 * back through the IModuleListener it is given.
 */
public interface IModule {

    /**
     * Sets the listener through which the module reports to the app.
     */
    void setOnMoudleListener(IModuleListener listener);

    /**
     * Points the module at the site (hosts, cache paths) and clears what it kept of the last one.
     */
    void initOrResetModule(WebSiteBean bean);

    boolean isModuleLogined();

    void login(String account, String password, String verifyCode);

    void loginByToken(String token, String memberId);

    void logout();

    /**
     * Opens the module's screens for a link, with the token of a site switch when there is one.
     */
    void launchModuleWithUrl(String token, String url, boolean isNeedBackHome);

    /**
     * Asks the module's server for a token that lets the target site log the same user in.
     */
    void getWebSiteToken(WebSiteConfigManager.WebSiteType targetWebsiteType, OnGetTokenCallback callback);

    void getVerifyCode(OnGetVerifyCodeCallback callback);

    void getUserValidSite(String email, String password, boolean isLocal, OnGetValidSiteResultListener callback);

    /**
     * Whether handling the url now would break a service in progress.
     */
    ServiceConflictStatusEnum checkServiceConflictStatus(String url);

    String getServiceConflictTips(String url);

    /**
     * Told before the app leaves this module's site.
     */
    void startChangeWebSite();

    /**
     * Stops what runs in the module before a site switch; true when it may go on.
     */
    boolean stopFunctions();

    void onModuleGAEvent(String category, String action, String label);

    void onPushClickGAReport(String data);

    void setForTest(boolean isForTest);

    void setProxy(String proxyUrl);

    String getModuleServiceName();
}

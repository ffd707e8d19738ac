/*
 * Acts as the listener that registered modules call back into, keeping a list of IModule instances
 * and a list of authorization callbacks. Flags and push-click reports fan out to every registered
 * module. Site switches, logins and module URLs become URL strings handed to a new
 * AppLinkUrlHandler. Site lists and valid-site lookups go to WebSiteManager and ValidSiteManager,
 * notifications to the NotificationCenterManager singleton taken at construction, and purchase
 * events to AppsFlyer. Login results arriving through onLogin are forwarded to each authorization
 * callback, and modules only receive applyUrlFlags or reportPushClick after registerModule has
 * added them.
 */
package app.modules;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.fcm.push.NotificationCenterManager;
import com.quatelin.baselibs.fcm.push.send.PushSendBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.IModuleListener;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.dialog.DialogChangeWebSiteActivity;
import com.quatelin.core.sitemanager.ValidSiteIdItemConverter;
import com.quatelin.core.sitemanager.ValidSiteManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager implements IModuleListener {
    private static final String TAG = "app.modules.ModuleManager";
    /**
     * Application context used for string resources and for each AppLinkUrlHandler this class
     * creates.
     */
    private Application context;
    /**
     * Registered modules; registerModule and unregisterModule lock on this list itself, while the
     * other loops over it iterate without locking.
     */
    private List<IModule> modules;
    private NotificationCenterManager notificationCenter;
    /**
     * Receivers of login results, kept free of duplicates by addAuthorizationCallback.
     */
    private List<OnAuthorizationCallback> authCallbacks = new ArrayList<>();

    public ModuleManager(Application context) {
        this.context = context;
        this.modules = new ArrayList<>();

        this.notificationCenter = NotificationCenterManager.getInstance();
        // The returned instance is discarded; getUserValidSite later reaches the manager through
        // peekInstance rather than getInstance.
        ValidSiteManager.getInstance();
    }

    /**
     * Callbacks are called in the order they were added and null entries are skipped; the list is
     * iterated directly, so a callback must not add or remove callbacks from inside onLogin.
     */
    private void notifyLogin(boolean isSuccess, String errno, String errmsg, String sessionId) {
        for(OnAuthorizationCallback callback : authCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onLogin(isSuccess, errno, errmsg, sessionId);
        }
    }

    /**
     * contains compares with equals, so an equal callback added twice is stored once; a null can
     * be added and is then skipped by notifyLogin.
     */
    public void addAuthorizationCallback(OnAuthorizationCallback callback) {
        if(!authCallbacks.contains(callback)) {
            authCallbacks.add(callback);
        }
    }

    public void removeAuthorizationCallback(OnAuthorizationCallback callback) {
        authCallbacks.remove(callback);
    }

    /**
     * Every module gets setForTest with the parsed flag, so a URL without the flag resets it, but
     * setProxy is only called when a non-empty proxy was read, leaving any earlier proxy in place
     * otherwise.
     */
    public void applyUrlFlags(String url) {
        boolean isForTest = CoreUrlHelper.readForTestFlags(url);
        String httpProxy = CoreUrlHelper.readHttpProxyFlags(url);
        for(IModule module : modules) {
            module.setForTest(isForTest);
            if(!TextUtils.isEmpty(httpProxy)) {
                module.setProxy(httpProxy);
            }
        }
    }

    @Override
    public void cancelAllNotification() {
        if (notificationCenter != null) {
            notificationCenter.CancelAll();
        }
    }

    @Override
    public void cancelNotification(NotificationTypeEnum typeEnum) {
        if(notificationCenter != null) {
            notificationCenter.Cancel(typeEnum);
        }
    }

    /**
     * If no module is configured for the given site type, nothing is launched.
     */
    public void launchWebSiteModule(WebSiteConfigManager.WebSiteType webSiteType, String url, String targetName, boolean isNeedLogin) {
        IModule webSiteModule = WebSiteConfigManager.getInstance().getWebSiteModuleByType(webSiteType);
        if(null != webSiteModule){
            webSiteModule.launchModuleWithUrl(url, targetName, isNeedLogin);
        }
    }

    @Override
    public void doChangeWebSite(WebSiteConfigManager.WebSiteType webSiteType) {
        AnalyticsManager manager =  AnalyticsManager.getInstance();
        // The GA event below is sent through the module of the site being left, while the title
        // suffix is derived from the target site's bean.
        IModule iModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getWebsiteByWebType(webSiteType);

        String GA_Title_Prefix = manager.getGaTitlePrefix();
        String GA_Title_Suffix = manager.getGaTitleSuffix(webSiteBean);
        // The event is skipped when either the target bean or the current module is missing, but
        // the site change below still happens.
        if(null != webSiteBean && null != iModule){
            iModule.onModuleGAEvent(context.getResources().getString(R.string.ChooseSite_Category),
                    GA_Title_Prefix
                            + context.getResources().getString(R.string.ChooseSite_Action)
                            + GA_Title_Suffix,
                    GA_Title_Prefix
                            + context.getResources().getString(R.string.ChooseSite_Label)
                            + GA_Title_Suffix
            );
        }
        // The switch itself is done by building a change URL and routing it through the app-link
        // handler, like the other navigation requests here.
        String url = CoreUrlHelper.createWebSiteChangeUrl(webSiteType);
        AppLinkUrlHandler handler = new AppLinkUrlHandler(context);
        handler.handleAppLink(url);
    }

    @Override
    public void doChangeWebSiteAndToLogin(WebSiteConfigManager.WebSiteType webSiteType, String userName, String password, boolean isNeedRemember) {
        // CharmLive uses the live builder's login URL, which takes no site type; every other type
        // passes its type to QNUrlBuilder.
        if(webSiteType == WebSiteConfigManager.WebSiteType.CharmLive){
            String url = LiveUrlBuilder.createOpenLoginUrl(userName, password, isNeedRemember);
            AppLinkUrlHandler handler = new AppLinkUrlHandler(context);
            handler.handleAppLink(url);
        }else{
            String url = QNUrlBuilder.createOpenLoginUrl(webSiteType, userName, password, isNeedRemember);
            AppLinkUrlHandler handler = new AppLinkUrlHandler(context);
            handler.handleAppLink(url);
        }
    }

    /**
     * Each registered module gets the clicked URL so it can send its own GA report.
     */
    public void reportPushClick(String url) {
        if(modules != null) {
            for (IModule module : modules) {
                module.onPushClickGAReport(url);
            }
        }
    }


    /**
     * 注册Module
     * @return 是否注册成功
     */
    public boolean registerModule(IModule iModule){
        boolean succ = false;
        synchronized (modules) {
            if(modules!=null){
                boolean isExist = false;
                for(IModule temp : modules){
                    // Duplicates are detected by identity, not equals, so registering the same
                    // instance twice returns false the second time and logs at debug level.
                    if(temp==iModule) {
                        isExist = true;
                        break;
                    }
                }
                if(!isExist){
                    succ = modules.add(iModule);
                }else{
                    Log.d(TAG, String.format("%s::%s() fail, module:%s is exist",
                            ModuleManager.class.getSimpleName(), "registerModule", iModule.getClass().getSimpleName()));
                }
            }else{
                Log.e(TAG, String.format("%s::%s() fail, module is null",
                        ModuleManager.class.getSimpleName(), "registerModule"));
            }
        }
        return succ;
    }

    @Override
    public List<WebSiteConfigManager.WebSiteType> getCurrentValidSiteList(boolean includeLive) {
        return WebSiteManager.getInstance().getSiteTypes(includeLive);
    }

    @Override
    public void getUserValidSite(String email, String password, boolean needProgressDialog, OnGetValidSiteResultListener callback) {
        // The request-layer ValidSiteIdItem results are converted to baselibs bean items before
        // reaching the caller's listener; with a null listener every result is dropped.
        ValidSiteManager.peekInstance().login(email, password, needProgressDialog, new ValidSiteManager.ValidSiteCallback() {
            @Override
            public void onSuccess(ArrayList<ValidSiteIdItem> items) {
                if (callback != null) {
                    ArrayList<com.quatelin.baselibs.bean.ValidSiteIdItem> beanItems = new ArrayList<>();
                    // When ListUtils.isList rejects items, the listener still gets onSuccess, with
                    // an empty list.
                    if (ListUtils.isList(items)) {
                        for (ValidSiteIdItem item : items) {
                            beanItems.add(ValidSiteIdItemConverter.toBeanItem(item));
                        }
                    }
                    callback.onSuccess(beanItems);
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }

            @Override
            public void onNoValidSite() {
                if (callback != null) {
                    callback.onNoValidSite();
                }
            }
        });
    }

    /**
     * 移除IModule
     * @return 是否移除成功
     */
    public boolean unregisterModule(IModule iModule){
        boolean succ = false;
        synchronized (modules) {
            // remove compares with equals; a module that was never registered returns false and is
            // logged as an error.
            succ = modules.remove(iModule);
        }
        if(!succ){
            Log.e(TAG, String.format("%s::%s() fail, listener:%s",
                    ModuleManager.class.getSimpleName(), "unregisterModule", iModule.getClass().getSimpleName()));
        }
        return succ;
    }

    @Override
    public void onAppsFlyerEventNotify(String jsonData) {
        Gson gson = new Gson();
        Map<String, Object> map = null;
        // Empty input skips parsing and leads straight to an empty map.
        if(!TextUtils.isEmpty(jsonData)) {
            try {
                // Expects a JSON object whose "appsflyer" member is itself an object; for
                // {"appsflyer":{"qty":2}} the map holds qty as 2.0, since Gson reads numbers into
                // a plain Map as Double.
                Map<String, Object> root = gson.fromJson(jsonData, Map.class);
                if(root.containsKey("appsflyer")) {
                    map = (Map<String,Object>)root.get("appsflyer");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(map == null) {
            map = new HashMap<String, Object>();
        }
        // A PURCHASE event is logged in every case, with an empty value map when nothing usable
        // was parsed.
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, map);
    }

    @Override
    public void onChangeWebsiteDialogShow(Activity activityTarget, boolean showVipBox) {
        DialogChangeWebSiteActivity.launch(activityTarget, showVipBox);
    }

    @Override
    public void onLogin(boolean isAIChat, String errnum, String errmsg, String sessionid) {
        // The first argument is passed on as each callback's isSuccess parameter.
        notifyLogin(isAIChat, errnum, errmsg, sessionid);
    }

    @Override
    public boolean onMoudleUrlHandle(String url) {
        AppLinkUrlHandler handler = new AppLinkUrlHandler(context);
        // Returns whatever the handler reports for the URL, so a module can tell whether it was
        // taken.
        return handler.handleAppLink(url);
    }

    @Override
    public void onManualLogout() {
        // A manual logout only clears the cached site ids here.
        WebSiteManager.getInstance().clearSiteIdCache();
    }

    @Override
    public void onPushNotification(NotificationTypeEnum type, PushSendBean sendBean) {
        // The log runs before the null check; a null sendBean logs empty data and shows no
        // notification.
        Log.i(TAG, "onPushNotification type: " + type.name() + "----> data: " + (sendBean != null ? sendBean.toString() : ""));
        if (notificationCenter != null && sendBean != null) {
            notificationCenter.ShowNotification(type, sendBean.tickerTitle, sendBean.tickerText, sendBean.pushUrl, sendBean.isAutoCancel);
        }
    }
}

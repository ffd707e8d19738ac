package com.quatelin.livemodule.liveshow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.IModuleListener;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.interfaces.OnGetVerifyCodeCallback;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMainUnreadNumCallback;
import com.quatelin.livemodule.httprequest.RequestJni;
import com.quatelin.livemodule.httprequest.item.LSPayType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;
import com.quatelin.livemodule.liveshow.authorization.AutoLoginTransitionActivity;
import com.quatelin.livemodule.liveshow.authorization.LoginListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsManager;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.liveroom.floatwindow.LivingRoomFloatWindowManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.pay.GPBuyChatMinActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyStampActivity;
import com.quatelin.livemodule.liveshow.pay.LiveBuyChatMinActivity;
import com.quatelin.livemodule.liveshow.pay.LiveBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.LiveBuyStampActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.view.dialog.CommonBuyCreditDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Live module (the CharmLive site): the app registers it with the ModuleManager and the
 * WebSiteManager hands it the CharmLive site. It signs the member in with the site's token, opens
 * the Live home, starts purchases and keeps the unread count of the video requests.
 */
public class LiveShowManager implements IModule, LoginListener {

    private static final String TAG = LiveShowManager.class.getSimpleName();

    private static LiveShowManager instance;

    /**
     * Made once, by the app's start.
     */
    public static LiveShowManager getOrCreate(Application application) {
        if (instance == null) {
            instance = new LiveShowManager(application);
        }
        return instance;
    }

    /**
     * Null until getOrCreate has run.
     */
    public static LiveShowManager getInstance() {
        return instance;
    }

    /**
     * Hears changes of the unread count of the video requests.
     */
    public interface UnreadCountListener {
        void onUnreadNumChanged(int unreadNum);
    }

    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UnreadCountListener> unreadCountListeners = new CopyOnWriteArrayList<>();
    private IModuleListener moduleListener;
    private WeakReference<Activity> resumedActivity;
    private int unreadCount = 0;
    private boolean isForTest = false;
    private String proxyUrl = "";
    private boolean changingWebSite = false;

    private LiveShowManager(Application application) {
        this.application = application;
        LoginManager.getInstance().init(application);
        LoginManager.getInstance().addListener(this);
        // The room manager and its floating window live as long as the app: every Live screen
        // asks them whether a room is open or minimized.
        FullScreenLiveRoomCommonManager.initInstance(application);
        LivingRoomFloatWindowManager.getOrCreateInstance(application);
    }

    public Context getContext() {
        return application;
    }

    @Override
    public void setOnMoudleListener(IModuleListener listener) {
        this.moduleListener = listener;
    }

    @Override
    public void initOrResetModule(WebSiteBean bean) {
        if (bean == null) {
            return;
        }
        // A new site: the member of the last one is signed out.
        if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Default) {
            LoginManager.getInstance().logout(false);
        }
        RequestJni.SetWebSite(bean.getWebSiteHost(), bean.getAppSiteHost());
        unreadCount = 0;
    }

    @Override
    public boolean isModuleLogined() {
        return LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined;
    }

    /**
     * The Live module signs in with the site's token only; an account and password are signed in
     * by the site they belong to, and the token of that sign-in then opens Live.
     */
    @Override
    public void login(String account, String password, String verifyCode) {
        LoginManager.getInstance().autoLogin();
    }

    @Override
    public void loginByToken(String token, String memberId) {
        LoginManager.getInstance().loginByToken(token, memberId);
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logout(true);
        if (moduleListener != null) {
            moduleListener.onManualLogout();
        }
    }

    /**
     * Opens the Live home, with the link's screen over it; with a token of a site switch, the
     * member is signed in first behind the sign-in transition.
     */
    @Override
    public void launchModuleWithUrl(String token, String url, boolean isNeedBackHome) {
        if (!TextUtils.isEmpty(token)) {
            LoginManager.getInstance().loginByToken(token, "");
        } else if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Default) {
            LoginManager.getInstance().autoLogin();
        }
        if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined) {
            MainFragmentActivity.launch(application, "", url == null ? "" : url);
        } else {
            Intent intent = new Intent(application, AutoLoginTransitionActivity.class);
            intent.putExtra(AutoLoginTransitionActivity.KEY_LAUNCH_URL, url == null ? "" : url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    /**
     * The Live request layer has no request for another site's token: the callback gets no token
     * and the message why.
     */
    @Override
    public void getWebSiteToken(WebSiteConfigManager.WebSiteType targetWebsiteType, OnGetTokenCallback callback) {
        if (callback != null) {
            callback.onGetToken("", "");
        }
    }

    /**
     * The Live sign-in uses no verify code: the callback hears that there is none.
     */
    @Override
    public void getVerifyCode(OnGetVerifyCodeCallback callback) {
        if (callback != null) {
            callback.onGetVerifyCode(false, "", "", null);
        }
    }

    @Override
    public void getUserValidSite(String email, String password, boolean isLocal, OnGetValidSiteResultListener callback) {
        if (moduleListener != null) {
            moduleListener.getUserValidSite(email, password, isLocal, callback);
        } else if (callback != null) {
            callback.onFailed("", "");
        }
    }

    /**
     * A link of another site would end the live room the member is in.
     */
    @Override
    public ServiceConflictStatusEnum checkServiceConflictStatus(String url) {
        WebSiteConfigManager.WebSiteType type = CoreUrlHelper.getTargetWebType(url);
        boolean otherSite = type != null && type != WebSiteConfigManager.WebSiteType.CharmLive;
        return otherSite && isInLiveRoom() ? ServiceConflictStatusEnum.NormalConflict : ServiceConflictStatusEnum.NoConflict;
    }

    @Override
    public String getServiceConflictTips(String url) {
        WebSiteBean site = WebSiteConfigManager.getInstance().getWebsiteByWebType(WebSiteConfigManager.WebSiteType.CharmLive);
        if (site != null && !TextUtils.isEmpty(site.getSiteName())) {
            return application.getString(R.string.camshare_service_switch_site_tips_normal, site.getSiteName());
        }
        return application.getString(R.string.camshare_service_switch_site_tips_default);
    }

    private boolean isInLiveRoom() {
        FullScreenLiveRoomCommonManager roomManager = FullScreenLiveRoomCommonManager.getInstance();
        return roomManager != null && roomManager.getRoomInItem() != null;
    }

    /**
     * The app is leaving CharmLive; the flag is cleared by the next sign-in.
     */
    @Override
    public void startChangeWebSite() {
        changingWebSite = true;
    }

    public boolean isChangingWebSite() {
        return changingWebSite;
    }

    /**
     * Leaves the live room before the site changes.
     */
    @Override
    public boolean stopFunctions() {
        if (isInLiveRoom()) {
            FullScreenLiveRoomCommonManager.getInstance().closeRoom(false);
        }
        return true;
    }

    @Override
    public void onModuleGAEvent(String category, String action, String label) {
        AnalyticsManager.getInstance().reportEvent(category, action, label);
    }

    @Override
    public void onPushClickGAReport(String data) {
        AnalyticsManager.getInstance().reportEvent(
                application.getString(R.string.Live_Global_Category), "PushClick", data);
    }

    /**
     * Kept for the module's own logs; the Live request layer takes no test flag.
     */
    @Override
    public void setForTest(boolean isForTest) {
        this.isForTest = isForTest;
        Log.d(TAG, "setForTest: %b", isForTest);
    }

    /**
     * Kept for the module's own logs; the Live request layer takes no proxy.
     */
    @Override
    public void setProxy(String proxyUrl) {
        this.proxyUrl = proxyUrl;
        Log.d(TAG, "setProxy: %s", proxyUrl);
    }

    @Override
    public String getModuleServiceName() {
        return CoreUrlHelper.SERVICE_LIVE;
    }

    /**
     * A link of another site is handed to the app, which switches site for it; true then.
     */
    public boolean interceptUrl(String url) {
        WebSiteConfigManager.WebSiteType type = CoreUrlHelper.getTargetWebType(url);
        if (type != null && type != WebSiteConfigManager.WebSiteType.CharmLive && moduleListener != null) {
            return moduleListener.onMoudleUrlHandle(url);
        }
        return false;
    }

    public void onActivityResume(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    public void onActivityDestroy(Activity activity) {
        if (resumedActivity != null && resumedActivity.get() == activity) {
            resumedActivity = null;
        }
    }

    /**
     * The server ended the session: the member is signed out and signed in again behind the
     * sign-in transition, which then opens the Live home.
     */
    public void handleSessionTimeout() {
        LoginManager.getInstance().logout(false);
        LoginManager.getInstance().autoLogin();
        Activity activity = resumedActivity == null ? null : resumedActivity.get();
        Context context = activity != null ? activity : application;
        Intent intent = new Intent(context, AutoLoginTransitionActivity.class);
        intent.putExtra(AutoLoginTransitionActivity.KEY_LAUNCH_URL, "");
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the buy screen of the request: Google Play's for a member who pays there, the site's
     * pay page otherwise.
     */
    public void startPurchase(Context context, PurchaseRequest request) {
        if (context == null) {
            context = application;
        }
        if (request == null) {
            request = new PurchaseRequest();
        }
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        boolean isGooglePlay = loginItem != null && loginItem.payType == LSPayType.GooglePlay;
        Log.d(TAG, "startPurchase %s googlePlay: %b", request.toString(), isGooglePlay);
        switch (request.orderType) {
            case stamp:
                if (isGooglePlay) {
                    GPBuyStampActivity.launch(context);
                } else {
                    LiveBuyStampActivity.start(context, request.getPageOrderType(), request.clickFrom, request.number);
                }
                break;
            case chatMin:
                if (isGooglePlay) {
                    GPBuyChatMinActivity.start(context);
                } else {
                    LiveBuyChatMinActivity.start(context, request.getPageOrderType(), request.clickFrom, request.number);
                }
                break;
            default:
                if (isGooglePlay) {
                    GPBuyCreditActivity.start(context);
                } else {
                    LiveBuyCreditActivity.start(context, request.getPageOrderType(), request.clickFrom, request.number);
                }
                break;
        }
    }

    public void purchase(Context context, PurchaseRequest request) {
        startPurchase(context, request);
    }

    /**
     * Buys credits, from the credit tips of a room.
     */
    public void startBuyCredits(Context context, PurchaseRequest request) {
        PurchaseRequest creditRequest = request == null ? new PurchaseRequest()
                : new PurchaseRequest(com.quatelin.livemodule.httprequest.item.LSOrderType.credit, request.clickFrom, request.number);
        startPurchase(context, creditRequest);
    }

    /**
     * Asks the member to add credits; the dialog's button starts the purchase.
     */
    public void showAddCreditDialog(Activity activity, PurchaseRequest request) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CommonBuyCreditDialog(activity).show();
    }

    /**
     * Reports a tap on a buy button, with where it was, and opens the buy screen of the request.
     */
    public void reportClick(Activity activity, PurchaseRequest request) {
        if (activity == null || request == null) {
            return;
        }
        AnalyticsManager.getInstance().reportEvent(
                activity.getString(R.string.Live_Global_Category),
                activity.getString(R.string.Live_Global_Action_AddCredit),
                request.orderType.name() + "_" + request.clickFrom);
        startPurchase(activity, request);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void addUnreadCountListener(UnreadCountListener listener) {
        if (listener != null && !unreadCountListeners.contains(listener)) {
            unreadCountListeners.add(listener);
        }
    }

    public void removeUnreadCountListener(UnreadCountListener listener) {
        unreadCountListeners.remove(listener);
    }

    /**
     * Asks the server for the unread counts and tells the listeners the count of the replies to
     * video requests.
     */
    public void refreshUnreadCount() {
        if (!isModuleLogined()) {
            return;
        }
        LiveRequestOperator.getInstance().GetMainUnreadNum(new OnGetMainUnreadNumCallback() {
            @Override
            public void onGetMainUnreadNum(boolean isSuccess, int errno, String errmsg, final MainUnreadNumItem item) {
                if (!isSuccess || item == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        unreadCount = item.requestReplyUnreadNum;
                        for (UnreadCountListener listener : unreadCountListeners) {
                            listener.onUnreadNumChanged(unreadCount);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
        changingWebSite = false;
        if (moduleListener != null) {
            moduleListener.onLogin(isSuccess, String.valueOf(errCode), errMsg, item != null ? item.userId : "");
        }
        if (isSuccess) {
            refreshUnreadCount();
            // the schedule dialogs read the savings from the duration price list
            ScheduleDataManager.getInstance().loadDurationList(null);
        }
    }

    @Override
    public void onLogout(boolean isManual) {
        unreadCount = 0;
        if (isManual && moduleListener != null) {
            moduleListener.cancelAllNotification();
        }
    }
}

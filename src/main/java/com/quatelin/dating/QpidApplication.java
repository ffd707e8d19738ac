/*
 * Sets up the app process at start. onCreate hands the application to onModuleCreate, which stores
 * it in a static field and then, in a fixed order, configures WebView storage, logging, analytics,
 * crash handling, request sites, device IDs, push notifications, site managers, attribution and
 * background initialisation. Static fields hold process-wide state read elsewhere: the context,
 * version data, the screen code and the demo flag. Step order matters where later steps read
 * earlier results; for example, getContext relies on application already being set. onTerminate
 * stops the debug monitor through onModuleTerminate.
 */
package com.quatelin.dating;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.fcm.FCMPushManager;
import com.quatelin.baselibs.fcm.push.NotificationCenterManager;
import com.quatelin.baselibs.fcm.push.click.NotificationClickManager;
import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.baselibs.impl.BaseApplicationImpl;
import com.quatelin.baselibs.interfaces.ILibrary;
import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.manager.PermissionResetManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.UUIDUtil;
import com.quatelin.core.notification.NotificationClickCallbackImpl;
import com.quatelin.core.sitemanager.SiteActivationManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.analysis.AnalysisItem;
import com.quatelin.dating.analysis.AnalysisTraceReporter;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.framework.services.AppIntentService;
import com.quatelin.framework.util.DisplayUtil;
import com.quatelin.request.RequestJni;
import com.quatelin.tool.CrashHandlerJni;
import com.quatelin.tool.DebugMonitor;

import app.bootstrap.AppBootstrap;
import app.tracking.AppsFlyerOpenTrackManager;

import java.util.List;
import java.util.Map;

public class QpidApplication extends MultiDexApplication implements BaseApplicationImpl {

    
    private static final String TAG = QpidApplication.class.getName();
    /**
     * Set in onModuleCreate and null until then, which is also what getContext returns before that
     * point.
     */
    public static Application application;
    public static AnalysisItem analysisItem = null;
    public static boolean isDemo = false;
    /**
     * These stay 1 and empty unless the package info lookup in onModuleCreate succeeds.
     */
    public static int versionCode=1;
    public static String versionName="";
    public static boolean isTestMode = false;
    public static int launchFlag = 0;
    public static String sessionTag = "";
    /**
     * Holds -1 until setWebsiteId is called.
     */
    public static int websiteId = -1;
    /**
     * Set when the server ends the login (QnModule.kickOffUser), with its message and time in
     * seconds; cleared by the next login.
     */
    public static boolean isKickOff = false;
    public static String kickOffMessage = "";
    public static int kickOffTime = 0;
    /**
     * Checked together in checkPermissions; the bootstrap starts there only when AndPermission
     * reports them granted.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{//应用所需权限
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };
    /**
     * Defaults to "30", the value also used for screens under 6 inches diagonal; screens of 6
     * inches or more get "34", recomputed in onModuleCreate.
     */
    public static String screenCode = "30";

    private void checkPermissions() {
        // This runs after AppBootstrap.getOrCreate in onModuleCreate; when the check fails, this
        // method does not start AppBootstrap.
        boolean ok = AndPermission.hasPermission(application, REQUIRED_PERMISSIONS);
        if(ok) {
            android.util.Log.i("Rowan", "APP checkPermissions: "+ok);
            AppBootstrap.getInstance().start();
        }
    }

    /**
     * Returns the stored application, so it gives null if called before onModuleCreate has run.
     */
    public static synchronized Context getContext() {
        return application;
    }

    /**
     * 初始化appsflyer
     */
    private void initAppsFlyer() {

        Log.i("info", "initAppsFlyer ---- Thread id: " + Thread.currentThread().getId());

        // Only a successful conversion result triggers the authenticated open track; the other
        // three callbacks just log.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                Log.i("info", "================ Start 1    onInstallConversionDataLoaded   =====================" + "---- Thread id: " + Thread.currentThread().getId());

                AppsFlyerOpenTrackManager.getInstance().trackOpenWithAuth();
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.i("info", "================      onInstallConversionFailure   ===================== : " + s + "---- Thread id: " + Thread.currentThread().getId());
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Log.i("info", "================ Start 2   onAppOpenAttribution   =====================" + "---- Thread id: " + Thread.currentThread().getId());
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.i("info", "================      onAttributionFailure   ===================== : " + s + "---- Thread id: " + Thread.currentThread().getId());
            }

        };

        // The key is read from resources through getContext, so this must run after application is
        // assigned; start is called only after init has registered the listener.
        AppsFlyerLib.getInstance().init(getContext().getResources().getString(R.string.AppsFlyer_Key), conversionListener, application);
        AppsFlyerLib.getInstance().start(application);

    }

    public static void setAnalysisItem(AnalysisItem analysisItem){
        QpidApplication.analysisItem = analysisItem;
    }

    public static void setWebsiteId(int websiteId) {
        QpidApplication.websiteId = websiteId;
    }

    /**
     * 动态适配webview的后缀
     */
    private void configureWebViewSuffix(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getCurrentProcessName(context);
            // A process whose name differs from the package name is a secondary process. From
            // Android 9, each process using WebView needs its own data directory, and the suffix
            // must be set before any WebView is created in that process.
            if (!context.getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; it returns null
     * for a null context, a null list or no match.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    @Override
    public ILibrary getILibraryLoginImpl() {
        // Each call builds a new LoginLibrary.
        return new LoginLibrary();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // All start-up work lives in onModuleCreate, which receives this application.
        onModuleCreate(this);

    }

    @Override
    public void onModuleCreate(Application app) {

        Log.i("info", "-----------   02 applicaiton init ----------------------");

        // Assigned first because getContext, used below to read resource strings, reads this
        // field.
        application = app;

        // Called early so the data directory suffix is set before anything here can create a
        // WebView.
        configureWebViewSuffix(app);
        UUIDUtil.create(app);

        isDemo = application.getResources().getBoolean(R.bool.demo);

        //计算屏幕尺寸
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(app);
        // Diagonal in inches is the pixel diagonal divided by dots per inch. For example,
        // 1080x2340 at density 3.0 gives about 2577 / 480 ≈ 5.37, so screenCode stays "30".
        double screenSize = Math.sqrt(Math.pow(displayMetrics.widthPixels,2.0) + Math.pow(displayMetrics.heightPixels,2.0))/(160.0f * displayMetrics.density);
        screenCode = screenSize >= 6.0f ? "34":"30";

        //设置log级别
        boolean bDebug = false;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(info!=null){
                String regx = ".*[a-zA-Z].*";
                // A version name containing any letter, such as "4.1.0b", counts as debug; "4.1.0"
                // does not.
                bDebug = info.versionName.matches(regx);
                versionCode = info.versionCode;
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, bDebug stays false and the version fields keep their defaults.
            e.printStackTrace();
        }

        // Debug builds log from DEBUG upward; all others log only errors.
        if(bDebug) {
            Log.SetLevel(android.util.Log.DEBUG);
        } else {
            Log.SetLevel(android.util.Log.ERROR);
        }

        //加载Ga统计模块，版本号含有字母或者是demo时传入true
        if(bDebug || isDemo) {
            AnalyticsManager.getInstance().init(application, true);
        }else {
            AnalyticsManager.getInstance().init(application, false);
        }


        CrashHandlerJni.init();

        // Demo builds set request credentials before the request sites are configured.
        if(isDemo){
            //Demo环境专用
            RequestJni.SetAuthorization("test", "<DEMO_AUTH_PASSWORD>") ;//Demo
        }

        // Both request sites come from string resources, so each build's resources decide which
        // domains the request layer uses.
        RequestJni.SetCommonSite(getContext().getResources().getString(R.string.public_interface_domain));
        RequestJni.SetBubblingSite(getContext().getResources().getString(R.string.public_charmlive_invite));

        //跟踪客户端启动trace
        AnalysisTraceReporter mAnalysisReporter = new AnalysisTraceReporter(application);
        mAnalysisReporter.reportOpenTrace();

        //更新APP启动时间
        PermissionResetManager.initAppStartTime();

        // 设备id及google id的工具类进行初始化操作
        DeviceIdManager.newInstance(application);
        DeviceIdManager.getInstance().updateDeviceIdCompat(new DeviceIdProvider());
        GaidManager.newInstance(application);

        FileCacheManager.newInstance(application);
        //Fcm推送
        if(NotificationCenterManager.getInstance() == null) {
            Log.i(TAG, "------------QpidApplication NotificationCenterManager init ------------------------");
            NotificationCenterManager.newInstance(app);
            String appName = getString(R.string.app_name);
            NotificationCenterManager.getInstance().setPushResource(R.drawable.logo_white_48dp, R.drawable.logo_40dp, appName);
            NotificationClickManager.newInstance().addNotificationClickCallback(new NotificationClickCallbackImpl());
        }
        FCMPushManager.getInstance(app).setSenderID(application.getResources().getString(R.string.GCM_SENDER_ID));

        AppBootstrap.getOrCreate(application);

        WebSiteManager.initInstance(app);
        SiteActivationManager.getInstance(app);

        //AppsFlyer initialize
        initAppsFlyer();
        // Separate reporters send the launch trace and the GAID trace after AppsFlyer is
        // initialised; the open trace was already reported earlier in this method.
        AnalysisTraceReporter analysisReporter = new AnalysisTraceReporter(application);
        analysisReporter.reportLaunchTrace();
        new AnalysisTraceReporter(application).reportGaidTraceTen();
        AppFrontBackHelper.newInstance(application);

        // The router's tables are registered on the service's worker thread.
        AppIntentService.setApplication(this);
        // Receives the demo and debug flags worked out above, so this call must come after they
        // are set.
        AppIntentService.startInitializeAction(this, isDemo, bDebug);

        //Permissions
        checkPermissions();

        // setWebContentsDebuggingEnabled exists from API 19. Remote WebView debugging is turned on
        // only when bDebug is true, and any exception is printed rather than stopping start-up.
        if(Build.VERSION.SDK_INT >= 19) {
            try {
                WebView.setWebContentsDebuggingEnabled(bDebug);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CompatAboveQPhotoUtil.newInstance(application);
        // The debug monitor starts only in demo builds, but onModuleTerminate stops it in every
        // case.
        if (isDemo) {
            DebugMonitor.start();
        }
    }

    @Override
    public void onModuleTrimMemory(int level) {

    }

    @Override
    public void onModuleLowMemory() {

    }

    @Override
    public void onModuleTerminate() {
        DebugMonitor.stop();
    }

    @Override
    public void onTerminate() {

        // Android calls onTerminate only in emulated process environments, so this stop does not
        // run when an ordinary device ends the process.
        super.onTerminate();
        onModuleTerminate();

    }

}

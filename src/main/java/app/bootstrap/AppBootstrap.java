package app.bootstrap;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import app.modules.ModuleManager;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.analysis.AnalysisTraceReporter;
import com.quatelin.framework.services.AppLifeService;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.tool.ToolInitializer;
import com.quatelin.tool.ToolLoader;
import com.quatelin.tool.ToolSetup;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Process-wide singleton created by getOrCreate. Call start once to register the modules and start
 * the watchers.
 */
public class AppBootstrap {

    /**
     * Stays null until getOrCreate runs. getInstance does not create it.
     */
    private static AppBootstrap instance;

    private Application application;

    //初始化监听
    private ModuleManager moduleManager;

    private boolean initialized;

    public AppBootstrap(Application application){
        this.application = application;
        this.initialized = false;
    }

    /**
     * Before start, moduleManager is null, so this call is dropped silently. The same holds for
     * every other method that forwards to moduleManager.
     */
    public void addAuthorizationCallback(OnAuthorizationCallback callback){
        if(null != moduleManager){
            moduleManager.addAuthorizationCallback(callback);
        }
    }

    public void removeAuthorizationCallback(OnAuthorizationCallback callback){
        if(null != moduleManager){
            moduleManager.removeAuthorizationCallback(callback);
        }
    }


    public void loadUrl(String url){
        if( null != moduleManager){
            moduleManager.applyUrlFlags(url);
        }
    }

    /**
     * Idempotent. The flag is set before any step runs, so a call that throws partway through is
     * not retried by a later call.
     */
    public void start(){
        //避免重复加载
        if(initialized){
            return;
        }

        initialized = true;

        // The hidden-API warning is suppressed only on API 28.
        if(Build.VERSION.SDK_INT == 28){
            //android p 需要加这个
            disableHiddenApiWarning();
        }
        
        ToolInitializer.init(QpidApplication.application);

        ToolSetup.setup(application);

        initTools();

        // Created after the tool setup. Until this line runs, every forwarding method is a no-op.
        moduleManager = new ModuleManager(application);

        //QN
        QnModule qnModule = QnModule.getOrCreate(application);
        // Each module is registered with the manager, and the manager is set as that module's
        // listener, so events go both ways.
        moduleManager.registerModule(qnModule);
        qnModule.setOnMoudleListener(moduleManager);

        //Live
        LiveShowManager liveShowManager = LiveShowManager.getOrCreate(application);
        moduleManager.registerModule(liveShowManager);
        liveShowManager.setOnMoudleListener(moduleManager);

        // WebSite
        {
            WebSiteManager webSiteManager = WebSiteManager.getInstance();
            // Three site types share the QN module, and CharmLive goes to the live module. All of
            // them are registered before init receives the cache home path.
            webSiteManager.registerModule(WebSiteConfigManager.WebSiteType.CharmDate, qnModule);
            webSiteManager.registerModule(WebSiteConfigManager.WebSiteType.LatamDate, qnModule);
            webSiteManager.registerModule(WebSiteConfigManager.WebSiteType.AsiaMe, qnModule);
            webSiteManager.registerModule(WebSiteConfigManager.WebSiteType.CharmLive, liveShowManager);

            webSiteManager.init(FileCacheManager.getInstance().getFileCacheHomePath());
        }

        //采集设备id
        {
            // The callback builds a new reporter each time a device id arrives.
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceId) {
                    AnalysisTraceReporter traceReporter = new AnalysisTraceReporter(application);
                    traceReporter.reportDeviceIdTrace(deviceId);
                }
            });
        }

        //监听照相生成事件
        SystemPhotoChangeManager.getInstance(application).startWatch();

        // 绑定应用生命周期服务: once connected it is started in the foreground
        application.bindService(new Intent(application, AppLifeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        
        // Only writes the result to the log. Nothing else reads it.
        logEmulatorCheck();
    }

    private void logEmulatorCheck() {
        Log.i("Orwin", " 是否模拟器 " + EmulatorDetectUtil.isEmulator(application));
    }

    /**
     * Each reflective block catches its own exceptions, so a failure only prints a trace and
     * startup continues. Because start calls this only on API 28, the inner version check always
     * passes here.
     */
    private void disableHiddenApiWarning() {
        try {
            //反射 Class ctor
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            // Only makes the constructor accessible. It is never invoked.
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Marks the warning as already shown on the current ActivityThread.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static AppBootstrap getInstance() {
        return instance;
    }

    private void initTools() {
        new ToolLoader().load(application);
    }

    public boolean isStarted(){
        return initialized;
    }

    /**
     * Synchronized so only one instance is created. On later calls, the application argument is
     * ignored.
     */
    public synchronized static AppBootstrap getOrCreate(Application application){
        if( null == instance ){
            instance = new AppBootstrap(application);
        }
        return instance;
    }

    public void openWebSite(final WebSiteConfigManager.WebSiteType websiteType, String token, String url, boolean isNeedBackHome){
        if( null != moduleManager ){
            moduleManager.launchWebSiteModule(websiteType, token, url, isNeedBackHome);
        }
    }

    public void openUrl(String url){
        if(null != moduleManager){
            moduleManager.reportPushClick(url);
        }
    }

    /**
     * 服务绑定接口
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if ( iBinder instanceof AppLifeService.ServiceBinder) {
                AppLifeService service = (AppLifeService) ((AppLifeService.ServiceBinder)iBinder).service;

                //启动service
                Intent intent = new Intent(application, AppLifeService.class);
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                    service.startService(intent);
                } else {
                    service.startForegroundService(intent);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
}

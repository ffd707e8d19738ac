package com.quatelin.framework.services;

import app.chat.cache.AnswerCallRouter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.chenenyu.router.Router;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.IAdvertBinder;
import com.quatelin.dating.QpidApplication;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AppIntentService extends IntentService {
    private static final String ACTION_INITIALIZE = "com.quatelin.framework.services.action.FOO";
    private static final String ACTION_BAZ = "com.quatelin.framework.services.action.BAZ";

    /**
     * 广告绑定活动 *
     */
    private IAdvertBinder advertBinder = null;
    /**
     * 广告服务连接 *
     */
    private ServiceConnection serviceConnection = null;

    private static final String EXTRA_PARAM1 = "com.quatelin.framework.services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.quatelin.framework.services.extra.PARAM2";

    public AppIntentService() {
        super("AppIntentService");
    }

    /**
     * initializeComponents reads this static field, so it must be set before an INITIALIZE intent is
     * handled.
     */
    public static   void setApplication(QpidApplication  app){
        application = app;
    }


    /**
     * Starts this service to perform action Initialize with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startInitializeAction(Context context, boolean isDemo,boolean isDebug) {
        Intent intent = new Intent(context, AppIntentService.class);
        intent.setAction(ACTION_INITIALIZE);
        // PARAM1 and PARAM2 hold booleans for INITIALIZE but strings for BAZ. onHandleIntent must read
        // them with the getter that matches the action.
        intent.putExtra(EXTRA_PARAM1, isDemo);
        intent.putExtra(EXTRA_PARAM2, isDebug);
        // IntentService queues intents and handles them one at a time on a single worker thread.
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startBazAction(Context context, String param1, String param2) {
        Intent intent = new Intent(context, AppIntentService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    private void  clearCaches(){
        FileCacheManager.getInstance().clearAllPrivatePhotoCache();
        FileCacheManager.getInstance().clearAllVideoCache();
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unknown action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INITIALIZE.equals(action)) {
                // A missing extra reads as true, so an INITIALIZE intent without extras counts as demo and
                // debug.
                final boolean  isDemo = intent.getBooleanExtra(EXTRA_PARAM1,true);
                final boolean  isDebug = intent.getBooleanExtra(EXTRA_PARAM2, true);
                handleInitializeAction(isDemo,isDebug);
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleBazAction(param1, param2);
            }
        }
    }

    private static QpidApplication  application ;
    private  void  initializeComponents(){
        // Runs on the worker thread, not the main thread.
        Router.initialize(application, true);

        // Routes are registered before interceptors, both on the router instance obtained with
        // application.
        AnswerCallRouter.getInstance(application).registerRoutes();
        AnswerCallRouter.getInstance(application).registerInterceptors();


    }

    /**
     * Handle action Initialize in the provided background thread with the provided
     * parameters.
     */
    private void handleInitializeAction(boolean  isDemo,boolean isDebug) {
        initializeComponents();
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleBazAction(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}

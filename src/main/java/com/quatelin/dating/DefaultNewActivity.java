/*
 * Launch screen that decides where a user goes first. On create it drops a redundant launcher
 * start, builds the layout, starts install and open tracking, and asks for base permissions. When
 * permissions succeed, or when a request-code-300 result returns, proceedToNext reads any VIEW
 * deep link into targetUrl and picks a site type. It then either fades in the sign-up/log-in
 * content or, after splashDelay, opens the web site and finishes. finishHandler and finishReceiver
 * close the screen once a login succeeds, and onDestroy removes the listeners registered along the
 * way.
 */
package com.quatelin.dating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.bootstrap.AppBootstrap;
import app.tracking.AppsFlyerOpenTrackManager;

import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.analysis.InstallLogsManager;
import com.quatelin.dating.analysis.InstallReferrerManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.PreferenceHelper;
import com.quatelin.dating.authorization.RegisterByEmailNewActivity;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.dating.login.LoginViewUtils;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

public class DefaultNewActivity extends AnalyticsFragmentActivity
        implements LoginManager.LoginCallback, WebSiteManager.SiteChangeListener {

    /**
     * Intent extra key written by startDefaultActivity and read in handleIntentData; a true value
     * zeroes splashDelay, which shortens both the content fade-in and the delayed website open.
     */
    private static String noAnimKey = "KEY_NO_ANIM";

    private Context context;
    private InstallReferrerManager analysisManager;

    private View contentLayout;
    private ProgressBar progressBar;
    private ImageView backImage;
    private TextView tipText;
    private Button signUpButton;
    private Button logInButton;

    private WebSiteConfigManager.WebSiteType webSiteType;

    private Handler finishHandler;
    private BroadcastReceiver finishReceiver;
    /**
     * Value of message.what that OnLogin posts and finishHandler matches before finishing the
     * activity.
     */
    private int finishMessage = 1001;
    /**
     * Milliseconds to wait before the content fades in or the website opens; set to 0 by the
     * no-anim extra.
     */
    private int splashDelay = 1500;

    /**
     * Stays empty unless a VIEW intent supplies a URI; openWebSite fills it with a site-change URL
     * if it is still empty.
     */
    private String targetUrl = "";
    /**
     * Set once a fade is scheduled, so later passes through proceedToNext (for example after
     * onNewIntent) don't schedule a second fade.
     */
    private boolean fadeStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before super.onCreate and before initViews sets the
        // content view, because window features can't be requested once content is added.
        super.onCreate(savedInstanceState);

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_full)
                .init();

        //注册网站变更监听器
        WebSiteManager.getInstance().addListener(this);

        // A MAIN-action start that isn't the task root, such as tapping the launcher icon while
        // the app already runs, finishes here before any views, tracking or permissions are set
        // up.
        if (isRedundantLaunch()) {
            finish();
            return;
        }

        // Stored before initViews and checkPermissions because LoginViewUtils, PermissionManager
        // and the click listener all use this context.
        context = this;

        //初始化界面
        initViews();
        // Runs after initViews so the window already has content when its visible display frame is
        // measured.
        adjustForNavigationBar();
        //初始化应用统计
        initAnalysis();
        //初始化子模块
        initModules();
        //发起权限请求
        checkPermissions();
        //获取Gaid
        requestGaid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        //注销登录监听
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().removeListener(this);
        }
        //注销网站变更监听
        WebSiteManager.getInstance().removeListener(this);
        //注销结束广播监听器
        BroadcastManager.unregisterReceiver(context, finishReceiver);
        Log.i("AppDebug", "DefaultNew onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets handleIntentData, reached again through checkPermissions and
        // proceedToNext, read the new deep link. context is null only when onCreate returned early
        // as a redundant launch, and then nothing is rerun.
        setIntent(intent);
        if (context != null) {
            checkPermissions();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly and reports the key as handled, so the default back
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code and data are ignored; any return with request code 300 resumes the same path
        // as a permission success, starting the bootstrap and then proceeding.
        if (requestCode == 300) {
            //设置完成后继续当前任务
            AppBootstrap.getInstance().start();
            proceedToNext();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
        // Only a successful login closes the screen, so after a failed login the user stays here.
        // finishHandler and this listener are both set up in proceedToNext.
        if (isSuccess) {
            Message message = new Message();
            message.what = finishMessage;
            finishHandler.sendMessage(message);
        }
    }

    @Override
    public void OnLogout(boolean bActive) {

    }

    @Override
    public void onSiteChanged(WebSiteConfigManager.WebSiteType type, String token, String userId) {
        // The view change goes through runOnUiThread so it runs on the main thread, whatever
        // thread reports the site change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideBackImage();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        setContentView(R.layout.activity_default_new);

        contentLayout = findViewById(R.id.act_default_new_ll_content);
        progressBar = findViewById(R.id.act_default_new_progressBar);
        backImage = findViewById(R.id.act_default_new_back_image);
        tipText = findViewById(R.id.act_default_new_tv_tip);
        signUpButton = findViewById(R.id.act_default_new_tv_signUp);
        logInButton = findViewById(R.id.act_default_new_tv_logIn);
        signUpButton.setOnClickListener(clickListener);
        logInButton.setOnClickListener(clickListener);

        // The background image is stretched to the full screen height. The layout params are
        // changed in place before the first layout pass, so the new height is picked up when the
        // view is laid out.
        int height = DisplayUtil.getScreenHeight(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)backImage.getLayoutParams();
        params.height = height;


        // Adds the terms and policy spans to the tip text, drawn in white.
        LoginViewUtils.setTermsAndPolicySpans(context, tipText, ContextCompat.getColor(this, R.color.white));
    }

    //权限请求
    private void checkPermissions() {
        // The background image is hidden before the permission request starts.
        hideBackImage();

        PermissionManager manager = new PermissionManager(
                context,
                new PermissionManager.PermissionCallback() {
                    @Override
                    public void onFailure() {
                        Log.i("AppDebug", "DefaultActivity checkPermissions onFailure");
                        // Denying the base permissions closes the launch screen without going
                        // further.
                        finish();
                    }

                    @Override
                    public void onSuccessful() {
                        Log.i("AppDebug", "DefaultActivity checkPermissions onSuccessful");
                        // The bootstrap is started before proceedToNext, which goes on to call
                        // AppBootstrap.loadUrl and openWebSite.
                        AppBootstrap.getInstance().start();
                        proceedToNext();
                    }
                });
        manager.requestBase(this);
    }

    /**
     * 检测是否为多次被点击启动的
     */
    private boolean isRedundantLaunch() {
        String action = getIntent().getAction();
        // Example: a launcher tap (ACTION_MAIN) while this activity isn't the task root returns
        // true; a VIEW deep link, or an intent with no action, returns false.
        return !TextUtils.isEmpty(action)
                && action.equals(Intent.ACTION_MAIN)
                && !isTaskRoot();
    }

    /**
     * 隐藏背景
     */
    private void hideBackImage() {
        if (backImage != null) {
            backImage.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化应用统计
     */
    private void initAnalysis() {
        InstallLogsManager.initInstance(context).submitInstallLogs();
    }

    /**
     * 初始化子模块
     */
    private void initModules() {
        //AppFlyers模块初始化
        AppsFlyerOpenTrackManager.getInstance().trackOpenBeforeAuth();
    }

    /**
     * Gaid获取
     */
    private void requestGaid() {
        GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
            @Override
            public void onGetGaid(String gaid) {
                //ignore
            }
        });
    }

    /**
     * 加载网站类型信息
     */
    private void resolveWebSiteType() {
        // Priority order: a site type already set on WebSiteManager (for example from a deep link
        // in handleIntentData), then the configured current type, then CharmDate as the fallback.
        if (WebSiteManager.getInstance().getSiteType() != null) {
            //H5网站切换优先
            webSiteType = WebSiteManager.getInstance().getSiteType();

        } else {
            //沿用当前网站类型
            webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        }

        if (webSiteType == null) {
            webSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
        }

        //当前模块未登录时切换网站
        IModule module = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();

        // Changes the site only when there is no current module or that module isn't logged in; a
        // logged-in module keeps its site.
        if (module != null ? !module.isModuleLogined() : true) {
            WebSiteManager.getInstance().changeSite(webSiteType);
        }
    }

    /**
     * 隐藏Loading
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 指令处理完毕后，进行下一步的操作
     */
    @SuppressLint("HandlerLeak")
    private void proceedToNext() {

        //处理指令
        handleIntentData();

        //确定网站类型
        resolveWebSiteType();

        //结束消息
        finishHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == finishMessage) {
                    finish();
                }
            }
        };

        //登录结果监听
        LoginManager.getInstance().addListener(this);
        //结束回调监听
        registerFinishReceiver();

        // The content is shown on a first start (empty "startup" preference) or when no account is
        // saved. Setting "startup" means that a later launch with a saved account goes straight to
        // the website instead.
        if (PreferenceHelper.getString(this, "startup").length() < 1
                || LoginManager.getInstance().getLoginParam() == null
                || TextUtils.isEmpty(LoginManager.getInstance().getLoginParam().account)) {
            //首次启动或未登录
            PreferenceHelper.putString(this, "startup", "true");
            showContentWithFade();
        } else {
            long delay = splashDelay;
            // When this activity isn't the task root, the website opens with no splash wait.
            if (!isTaskRoot()) {
                //非根Activity
                delay = 000L;
            }
            // The Handler is created on the main thread, so openWebSite and its finish run there
            // after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openWebSite();
                }
            }, delay);
        }
    }

    /**
     * 处理指令
     */
    private void handleIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = null;
        //处理打开指令
        if (Intent.ACTION_VIEW.equals(action)) {
            // Only ACTION_VIEW intents are read for a URI; any other action leaves targetUrl
            // unchanged.
            uri = intent.getData();
        }

        if (uri != null) {
            //处理Uri
            String campaignId = uri.getQueryParameter("module");
            String hubId = uri.getQueryParameter("ladyid");
            String mediaSource = uri.getQueryParameter("source");

            targetUrl = CoreUrlHelper.uriToUrl(uri);
            // The site type taken from the URL is set before resolveWebSiteType runs, so the deep
            // link's site takes priority.
            WebSiteManager.getInstance().setSiteType(CoreUrlHelper.getTargetWebType(targetUrl));
            //H5页面调整
            AppBootstrap.getInstance().loadUrl(targetUrl);

            //GA统计调整
            if(TextUtils.isEmpty(mediaSource)){
                // Defaults fill empty parameters, so a link with no source and no module gives the
                // event label "unknow-index"; source=mail with module=promo gives "mail-promo".
                mediaSource = "unknow";
            }
            if(TextUtils.isEmpty(campaignId)){
                campaignId = "index";
            }

            String category = getString(R.string.OpenApp_Category);

            IModule module = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
            if(module != null){
                //ga统计
                module.onModuleGAEvent(category, mediaSource, mediaSource + "-" + campaignId);
            }
        }

        //是否需要启动动画
        if (intent.hasExtra(noAnimKey)) {
            // A missing extra or a false value leaves splashDelay as it is; only true sets it to
            // zero.
            boolean isNoAnim = intent.getBooleanExtra(noAnimKey, false);
            if (isNoAnim) {
                splashDelay = 0;
            }
        }
    }

    /**
     * 注册登录监听广播接收器
     */
    private void registerFinishReceiver() {
        // Returns early once registered, because proceedToNext can run more than once per
        // instance.
        if (finishReceiver != null) {
            return;
        }
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(LoginFirstTimeActivity.LOGIN_SUCCESS_ACTION)) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginFirstTimeActivity.LOGIN_SUCCESS_ACTION);
        BroadcastManager.registerReceiver(context, finishReceiver, intentFilter);
    }

    /**
     * 底部NavigationBar调整
     */
    private void adjustForNavigationBar(){
        DisplayMetrics screenSize = ScreenUtils.getScreenMetrics(this);
        Rect visibleSize = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleSize);
        // Nav bar height is the screen metrics height minus the visible frame height; for example
        // 2340 - 2200 gives 140 px, which is stored through ScreenUtils.
        int bottomHeight = screenSize.heightPixels - visibleSize.height();

        ScreenUtils.setNavigationBarHeight(this, bottomHeight);
    }

    private void openWebSite() {

        // A deep-link URL wins; otherwise a site-change URL is built for the resolved webSiteType.
        if(TextUtils.isEmpty(targetUrl)) {
            targetUrl = CoreUrlHelper.createWebSiteChangeUrl(webSiteType);
        }

        //优先处理AppLink跳转
        AppLinkUrlHandler linkHandler = new AppLinkUrlHandler(context);
        // The bootstrap opens the site only when the app-link handler doesn't handle the URL,
        // signalled by a false return.
        if(!linkHandler.handleAppLink(targetUrl)){
            //处理H5指定页面
            AppBootstrap.getInstance().openWebSite(
                    webSiteType,
                    "",
                    targetUrl,
                    false);
        }

        //展示换位过渡动画
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        finish();
    }

    private void showContentWithFade() {
        if (fadeStarted) return;
        //延迟展示启动页过渡动画
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Alpha is set to 0 before the view is made visible, so it first shows fully
                // transparent and then fades to opaque over 1500 ms.
                contentLayout.setAlpha(0f);
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.animate().alpha(1f).setDuration(1500).start();
            }
        }, splashDelay);
        // The flag is set when the fade is scheduled, not when it runs, so a second call inside
        // the delay is also ignored.
        fadeStarted = true;
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.act_default_new_tv_signUp) {
                RegisterByEmailNewActivity.launch(context);

            } else if (i == R.id.act_default_new_tv_logIn) {
                LoginFirstTimeActivity.start(context);

            }
        }
    };

    /**
     * Only an Activity context can start this screen; any other context is just logged. The extra
     * carries isNoAnim, and the opening uses a fade-in transition.
     */
    public static void startDefaultActivity(Context context, boolean isNoAnim) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, DefaultNewActivity.class);
            intent.putExtra(noAnimKey, isNoAnim);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.fade_not);
        } else {
            Log.i("AppDebug", "LoginFirstTimeActivity launchActivity b:所传入的context非Activity,故不能启动");
        }
    }
}

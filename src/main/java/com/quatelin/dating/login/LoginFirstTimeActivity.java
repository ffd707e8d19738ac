/*
 * Hosts the first-time login screen and its navigation graph. Three static starters open it from
 * an Activity context, with no extras, with a URL, or with a click flag plus site list and
 * account, and each plays an enter transition. onCreate() registers with the login and site
 * manager singletons and reads the intent into fields, and onDestroy() removes both listeners. A
 * site change reloads the background on the UI thread, and a ready signal from a fragment
 * broadcasts a login-success action before closing. When the click flag is set, up navigation goes
 * to the website-select fragment with the stored list and account.
 */
package com.quatelin.dating.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.util.AndroidBug5497Workaround;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;

public class LoginFirstTimeActivity extends BaseFragmentActivity implements BaseNavFragment.OnFragmentInteractionListener, LoginManager.LoginCallback, WebSiteManager.SiteChangeListener {

    private final static String URL_KEY = "KEY_URL";
    private final static String CLK_KEY = "KEY_CLK";
    /**
     * These two keys hold the same strings as in CLKWebsiteSelectActivity, so the same site list
     * and account pair travels under the same extra names.
     */
    private final static String WEBSITES_KEY = "ARG_PARAM_WEBSITES";
    private final static String ACCOUNT_INFO_KEY = "ARG_PARAM_ACCOUNTINFO";

    /**
     * Receivers match on this action string, which onReady() broadcasts.
     */
    public static String LOGIN_SUCCESS_ACTION = "ACTION_LOGIN_SUCCESS";

    private ImageView bgImage;
    private ImageView backImage;

    private String url = null;
    /**
     * Only startWithWebsites() sets this; it decides which path onSupportNavigateUp() takes.
     */
    private boolean fromClick = false;
    private ArrayList<ValidSiteIdItem> websites;
    private AccountInfoBean accountInfo;

    private void applyBackground() {
        LoginViewUtils.loadDefaultBackground(bgImage);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(URL_KEY)) {
                url = intent.getStringExtra(URL_KEY);
            }
            if (intent.hasExtra(CLK_KEY)) {
                // The default of true never applies here, because the extra was already confirmed
                // present.
                fromClick = intent.getBooleanExtra(CLK_KEY, true);
            }
            if (intent.hasExtra(WEBSITES_KEY)) {
                websites = (ArrayList<ValidSiteIdItem>)intent.getSerializableExtra(WEBSITES_KEY);
            }
            if (intent.hasExtra(ACCOUNT_INFO_KEY)) {
                accountInfo = (AccountInfoBean) intent.getSerializableExtra(ACCOUNT_INFO_KEY);
            }
        }
    }

    /**
     * With no extras, url stays null and fromClick stays false, so up navigation uses the graph's
     * normal back step.
     */
    public static void start(Context context) {
        if(context instanceof Activity){
            Intent intent = new Intent(context, LoginFirstTimeActivity.class);
            context.startActivity(intent);
            // The transition runs on the calling activity after the start request; the cast is
            // guarded by the instanceof check.
            LoginViewUtils.enterActivityTransition((Activity) context);
        }else{
            Log.i("Devon", "LoginFirstTimeActivity launchActivity a:所传入的context非Activity,故不能启动");
        }
    }

    public static void startWithUrl(Context context, String url) {
        if(context instanceof Activity){
            Intent intent = new Intent(context, LoginFirstTimeActivity.class);
            intent.putExtra(URL_KEY, url);
            context.startActivity(intent);
            LoginViewUtils.enterActivityTransition((Activity) context);
        }else{
            Log.i("Devon", "LoginFirstTimeActivity launchActivity b:所传入的context非Activity,故不能启动");
        }
    }

    /**
     * Sets the click flag together with the list and account, so up navigation from this screen
     * opens website selection with the same data.
     */
    public static void startWithWebsites(Context context, ArrayList<ValidSiteIdItem> websites, AccountInfoBean accountInfoBean) {
        if(context instanceof Activity){
            Intent intent = new Intent(context, LoginFirstTimeActivity.class);
            intent.putExtra(CLK_KEY, true);
            intent.putExtra(WEBSITES_KEY, websites);
            intent.putExtra(ACCOUNT_INFO_KEY, accountInfoBean);
            context.startActivity(intent);
            LoginViewUtils.enterActivityTransition((Activity) context);
        }else{
            Log.i("Devon", "LoginFirstTimeActivity launchActivity b:所传入的context非Activity,故不能启动");
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login_first_time);

        AndroidBug5497Workaround.assistActivity(this, true);

        // A fully transparent status bar lets content draw beneath it, which is why the back
        // button below is pushed down.
        setStatusBarColor(R.color.transparent_full);

        bgImage = (ImageView) findViewById(R.id.img_bg);
        int screenHeight = DisplayUtil.getScreenHeight(this);
        LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) bgImage.getLayoutParams();
        // The existing LayoutParams object is changed in place, so the background is sized to the
        // full screen height when the view is next laid out; the cast assumes its parent is a
        // LinearLayout.
        tempParams.height = screenHeight;

        backImage = (ImageView) findViewById(R.id.img_back);
        // On KitKat and above, the back button's top margin equals the status bar height, keeping
        // it clear of the transparent bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backImage.getLayoutParams();
            params.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called again from onSiteChanged(), so the background follows the current site.
        applyBackground();
    }

    @Override
    public Bundle getArgumentsFor(String flag) {
        Bundle bundle = new Bundle();
        // Only the fragment whose simple name matches LoginFirstTimeFragment gets arguments. For
        // example, flag "LoginFirstTimeFragment" gives normal login true and the URL, which is
        // null after start(); any other flag gets an empty bundle.
        if (flag.equals(LoginFirstTimeFragment.class.getSimpleName())) {
            bundle.putBoolean(LoginFirstTimeFragment.normalLoginKey, true);
            bundle.putString(LoginFirstTimeFragment.urlKey, url);
        }

        return bundle;
    }

    @Override
    public void onReady() {
        Intent intent = new Intent(LOGIN_SUCCESS_ACTION);
        // Sent before finish(), so listeners learn of the login success even as this screen
        // closes.
        BroadcastManager.sendBroadcast(activity, intent);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the back image and onReady(), goes through here and plays
        // the exit transition.
        LoginViewUtils.exitActivityTransition(this);
    }

    @Override
    public void onUriReceived(Uri uri) {
        Log.i("Devon", "LoginFirstTimeActivity onFragmentInteraction uri:" + uri.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each registration here is undone in onDestroy(); these listeners are what let
        // onSiteChanged() run.
        LoginManager.getInstance().addListener(this);
        WebSiteManager.getInstance().addListener(this);

        // Runs after super.onCreate(), so the fields hold their defaults until this point.
        readIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoginManager.getInstance().removeListener(this);
        WebSiteManager.getInstance().removeListener(this);

        // Resets the URL after the listeners are removed.
        url = "";
    }

    @Override
    public boolean onSupportNavigateUp() {
        if(fromClick){
            NavController navController = Navigation.findNavController(this, R.id.nav_grap_login_first_time);
            // With the click flag set, up always opens website selection instead of popping the
            // back stack, and passes the site list and account stored by readIntent().
            navController.navigate(R.id.action_fragmentLoginFirstTime_to_fragmentLoginWebsiteSelect, LoginWebsiteSelectFragment.createArguments(websites, accountInfo));
            return true;
        }
        // Otherwise the normal back step of the login graph is used, and its result tells the
        // system whether navigation happened.
        return Navigation.findNavController(this, R.id.nav_grap_login_first_time).navigateUp();
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {

    }

    @Override
    public void OnLogout(boolean bActive) {

    }

    @Override
    public void onSiteChanged(WebSiteConfigManager.WebSiteType type, String token, String userId) {
        // The callback's thread is not fixed, so the ImageView update is posted to the UI thread;
        // the type, token and user ID are not used, and the background is reloaded for any change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyBackground();
            }
        });
    }
}

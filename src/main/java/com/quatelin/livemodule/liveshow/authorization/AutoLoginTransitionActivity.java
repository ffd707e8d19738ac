/*
 * Transition screen shown while an automatic login finishes; on success it opens the main screen
 * with the launch URL. onCreate reads the URL, registers with LoginManager and checks the login
 * status. Logining or Default shows the logging-in layouts and waits for onLogin, and any other
 * status opens the main screen at once. onLogin turns the outcome into a message code that
 * handleUiMessage maps to opening the main screen on success or closing on failure.
 */
package com.quatelin.livemodule.liveshow.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;

public class AutoLoginTransitionActivity extends BaseFragmentActivity implements LoginListener {


    private LinearLayout mainLoginLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout loginFailLayout;
    private ButtonRaised reloadButton;


    public static final String KEY_LAUNCH_URL = "launchUrl";
    /**
     * Message codes that carry the login outcome from onLogin to handleUiMessage.
     */
    private final int loginSuccessWhat = 3001;
    private final int loginFailWhat = 3002;


    /**
     * Stays empty when the intent has no launchUrl extra and is passed to the main screen as it
     * is.
     */
    private String launchUrl = "";


    /**
     * Finishing right after the launch keeps this screen out of the back stack.
     */
    private void openMainAndFinish() {
        MainFragmentActivity.launch(this, "", launchUrl);
        finish();
    }


    public static void launch(Context context, String launchUrl) {
        Intent i = new Intent(context, AutoLoginTransitionActivity.class);
        i.putExtra(KEY_LAUNCH_URL, launchUrl);
        context.startActivity(i);

        // overridePendingTransition is an Activity method, so the fade applies only when the
        // caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    /**
     * Failure state keeps the loading layout visible and swaps the main layout for the failure
     * layout.
     */
    private void showLoginFailed() {
        loadingLayout.setVisibility(View.VISIBLE);
        mainLoginLayout.setVisibility(View.GONE);
        loginFailLayout.setVisibility(View.VISIBLE);
    }

    private void showMainLogin() {
        loadingLayout.setVisibility(View.GONE);
        mainLoginLayout.setVisibility(View.VISIBLE);
        loginFailLayout.setVisibility(View.GONE);
    }

    private void showLoggingIn() {
        loadingLayout.setVisibility(View.VISIBLE);
        mainLoginLayout.setVisibility(View.VISIBLE);
        loginFailLayout.setVisibility(View.GONE);
    }


    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        switch (msg.what) {
            case loginSuccessWhat:
                openMainAndFinish();
                break;
            case loginFailWhat:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_login_transition);

        loadingLayout = (RelativeLayout) findViewById(R.id.rl_login_loading);
        mainLoginLayout = (LinearLayout) findViewById(R.id.ll_main_login);
        loginFailLayout = (LinearLayout) findViewById(R.id.ll_main_login_fail);

        reloadButton = (ButtonRaised) findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches back to the logging-in layouts; no login request is made here.
                showLoggingIn();
            }
        });


        Bundle b = getIntent().getExtras();
        if (null != b) {
            if (b.containsKey(KEY_LAUNCH_URL)) {
                launchUrl = b.getString(KEY_LAUNCH_URL);
            }
        }

        // Registered before the status is read, so a result that arrives during or after the check
        // still reaches onLogin.
        LoginManager.getInstance().addListener(this);

        if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logining) {
            showLoggingIn();
        } else {
            if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Default) {
                showLoggingIn();
            } else {
                openMainAndFinish();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoginManager.getInstance().removeListener(this);
    }

    @Override
    public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem loginItem) {
        if (isSuccess) {
            // Removed on success so no later login events reach this screen while it closes.
            LoginManager.getInstance().removeListener(this);
            sendEmptyUiMessage(loginSuccessWhat);
        } else {
            // A failed login closes the screen through loginFailWhat rather than showing the
            // failure layout.
            sendEmptyUiMessage(loginFailWhat);
        }
    }

    @Override
    public void onLogout(boolean isManual) {

    }

}

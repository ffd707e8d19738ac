package com.quatelin.livemodule.liveshow.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The Live sign-in screen. The member signs in with the token of the site, so this starts the
 * sign-in and shows its progress as the transition screen does; when it succeeds the Live home
 * opens, with the link that asked for the sign-in.
 */
public class LoginNewActivity extends AutoLoginTransitionActivity {

    public static void launch(Context context) {
        startLogin(context, "");
    }

    /**
     * Signs in and opens the url once signed in.
     */
    public static void startLogin(Context context, String url) {
        if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Default) {
            LoginManager.getInstance().autoLogin();
        }
        Intent intent = new Intent(context, LoginNewActivity.class);
        intent.putExtra(KEY_LAUNCH_URL, url == null ? "" : url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.quatelin.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;

/**
 * Opens the user's mail app so that a mail just sent to the given address (password reset,
 * address change) can be read. Without a mail app, a mail to the address is started instead.
 */
public class MailAppLauncher {
    private static final String TAG = MailAppLauncher.class.getSimpleName();

    private final Context context;

    public MailAppLauncher(Context context) {
        this.context = context;
    }

    /**
     * @return true when an app was opened
     */
    public boolean open(String email) {
        if (null == context) {
            return false;
        }
        Intent inbox = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        if (start(inbox)) {
            return true;
        }
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Intent compose = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        return start(compose);
    }

    public boolean launch(String email) {
        return open(email);
    }

    public boolean openMailbox(String email) {
        return open(email);
    }

    private boolean start(Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for %s", intent.toString());
            return false;
        }
    }
}

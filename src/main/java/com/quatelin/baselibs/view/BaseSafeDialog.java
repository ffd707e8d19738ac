package com.quatelin.baselibs.view;

import android.app.Dialog;
import android.content.Context;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.UIUtils;

/**
 * A dialog that is shown only while its activity is alive and whose dismiss never throws when
 * the window has already gone with the activity.
 */
public class BaseSafeDialog extends Dialog {

    private static final String TAG = BaseSafeDialog.class.getSimpleName();

    public BaseSafeDialog(Context context) {
        super(context);
    }

    public BaseSafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        if (!UIUtils.isActExist(getContext())) {
            Log.e(TAG, "show skipped, activity is gone");
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "dismiss fail: " + e.getMessage());
        }
    }
}

package com.quatelin.baselibs.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.UIUtils;

/**
 * A dialog without a title bar on a clear window, so the content layout draws its own frame.
 * It is shown and dismissed only while its activity is alive.
 */
public class BaseDialog extends Dialog {

    private static final String TAG = BaseDialog.class.getSimpleName();

    public BaseDialog(Context context) {
        super(context);
        initWindow();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Width for the dialog's content: 85% of the screen width, at least 280 dp when the screen
     * is that wide.
     */
    public int getDialogSize() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int minWidth = (int) (280 * getContext().getResources().getDisplayMetrics().density);
        return Math.min(screenWidth, Math.max((int) (screenWidth * 0.85f), minWidth));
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
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "dismiss fail: " + e.getMessage());
        }
    }
}

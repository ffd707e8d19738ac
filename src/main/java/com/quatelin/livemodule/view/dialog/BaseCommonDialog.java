package com.quatelin.livemodule.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;

/**
 * A dialog of the Live screens built on a layout: the constructor inflates it, hands it to
 * initView and then lets the subclass set the window's place and size in initDialogAttributes.
 */
public abstract class BaseCommonDialog extends Dialog {

    /**
     * The part of the screen's width a dialog takes in the middle of the screen.
     */
    private static final float NORMAL_WIDTH_RATIO = 0.85f;

    protected Context mContext;
    protected View mRootView;

    public BaseCommonDialog(Context context, int layoutResId) {
        this(context, layoutResId, R.style.CustomTheme_SimpleDialog);
    }

    public BaseCommonDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(mRootView);
        initView(mRootView);
        Window window = getWindow();
        if (window != null) {
            initDialogAttributes(window.getAttributes());
        }
    }

    /**
     * Finds the views of the layout and sets their listeners.
     */
    public abstract void initView(View rootView);

    /**
     * Sets the window's gravity and size, then calls setDialogParams.
     */
    public abstract void initDialogAttributes(WindowManager.LayoutParams params);

    public void setDialogParams(WindowManager.LayoutParams params) {
        Window window = getWindow();
        if (window != null) {
            window.setAttributes(params);
        }
    }

    public int getDialogNormalWidth() {
        return (int) (DisplayUtil.getScreenWidth(mContext) * NORMAL_WIDTH_RATIO);
    }

    /**
     * Whether back and a tap outside close the dialog.
     */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void show() {
        // A dialog of a closing screen would leak its window.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDlgDismiss();
    }

    /**
     * The dialog was closed, by a button, back or a tap outside.
     */
    protected void onDlgDismiss() {
    }

    /**
     * Closes the dialog for good, with the screen that showed it.
     */
    public void destroy() {
        if (isShowing()) {
            dismiss();
        }
    }
}

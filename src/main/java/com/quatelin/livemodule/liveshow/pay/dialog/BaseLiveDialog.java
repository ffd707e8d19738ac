/*
 * Wraps a BaseSafeDialog whose layout is inflated once in the constructor; subclasses bind views
 * in initView and size the window in adjustWindowParams. Construction runs in order: inflate,
 * initView, create the dialog with the default or given style, apply the cancel settings, set the
 * dismiss hook and any window animation, then call adjustWindowParams with the live window
 * attributes. Dismissals reach subclasses through onDismissed. After release, show and dismiss do
 * nothing and isShowing returns false.
 */
package com.quatelin.livemodule.liveshow.pay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.quatelin.baselibs.view.BaseSafeDialog;
import com.quatelin.livemodule.R;

/**
 * 基础弹窗
 */
public abstract class BaseLiveDialog{
    protected Context context;
    protected BaseSafeDialog dialog;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Sentinel meaning no style was given; initDialog then falls back to the simple dialog theme.
     */
    private final int initialStyle = -1;

    public BaseLiveDialog(Context context, @LayoutRes int layout){
        this.cancelable = true;
        initDialog(context, layout, initialStyle);
    }

    public BaseLiveDialog(Context context, @LayoutRes int layout, @StyleRes int style){
        this.cancelable = true;
        initDialog(context, layout, style);
    }

    private void initDialog(Context context, @LayoutRes int layout, @StyleRes int style){
        this.context = context;
        initDismissListener();
        View mContentView = LayoutInflater.from(this.context).inflate(layout, null);
        // initView runs inside the superclass constructor, before the dialog exists and before
        // subclass field initializers. Any field it assigns must have no initializer, or the
        // initializer resets it afterwards.
        initView(mContentView);
        if(style == initialStyle) {
            dialog = new BaseSafeDialog(this.context, R.style.CustomTheme_SimpleDialog);
        }else{
            dialog = new BaseSafeDialog(this.context, style);
        }

        dialog.setContentView(mContentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(dismissListener);

        // A return of -1 keeps the theme's own window animation.
        if(getWindowAnimStyle() != -1) {
            dialog.getWindow().setWindowAnimations(getWindowAnimStyle());
        }

        // These are the window's current attributes, so adjustWindowParams edits them and must
        // reapply them.
        WindowManager.LayoutParams layoutParam = getLayoutParams();
        adjustWindowParams(layoutParam);
    }

    private boolean cancelable;

    /**
     * 设置dialog是否可以取消显示, 要在构造函数之后直接调用, 在show()之前
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            this.cancelable = cancelable;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(this.cancelable);
        }
    }

    /**
     * 设置空白处是否允许点击, 要在构造函数之后直接调用, 在show()之前
     * @param cancelable
     */
    public void setCanceledOnTouchOutside(boolean cancelable) {
        if (dialog != null) {
            this.cancelable = cancelable;
            dialog.setCanceledOnTouchOutside(this.cancelable);
        }
    }

    private void initDismissListener(){
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        };
    }

    public void show(){
        if(dialog != null){
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    /**
     * This also drops the dismiss listener reference, so show does nothing afterwards.
     */
    public void release(){
        dismiss();
        dialog = null;
        dismissListener = null;
    }

    public void dismiss(){
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    public boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }else
            return false;
    }

    public void setWindowParams(WindowManager.LayoutParams params){
        if(dialog != null){
            dialog.getWindow().setAttributes(params);
        }
    }

    public WindowManager.LayoutParams getLayoutParams(){
        if(dialog != null){
            return dialog.getWindow().getAttributes();
        }else
            return new WindowManager.LayoutParams();
    }

    public int getDialogWidth(){
        DisplayMetrics display = new DisplayMetrics();
        // getRealMetrics, available from API 17, includes the system bar areas; older versions
        // fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            dialog.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(display);
        } else {
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(display);
        }
        // The result is the screen width minus twice the dimen_size_20dp dimension. For example,
        // with a 1080 px screen and that dimension at 60 px, the width is 1080 - 120 = 960.
        return display.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) * 2;
    }

    public void applyNightMode(boolean isNightMode) {

    }

    public @StyleRes int getWindowAnimStyle(){
        return -1;
    }

    public abstract void initView(View view);

    public void onDismissed() {}

    public abstract void adjustWindowParams(WindowManager.LayoutParams params);
}

/*
 * Base for app dialogs that inflate a given layout into a BaseSafeDialog and let subclasses wire
 * up the content and window. Everything is built in the constructor, in this order: a dismiss
 * listener that forwards to onDismissed, the inflated layout passed to bindContentView, the dialog
 * itself with its theme and cancel flags, an optional window animation, and then applyLayoutParams
 * with the window's attributes. The show, dismiss, isShowing and setter methods all check that the
 * dialog exists. After destroy clears the dialog, those methods do nothing.
 */
package com.quatelin.dating.base;

import android.app.Dialog;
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
import com.quatelin.dating.R;

public abstract class CustomDialogBase {

    /**
     * Sentinel style value. Passing it, or using the two-argument constructor, selects
     * R.style.CustomTheme_SimpleDialog instead of a caller style.
     */
    private final int defaultStyle = -1;

    protected Context context;

    protected BaseSafeDialog dialog;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Starts as true, so a new dialog can be cancelled with back and by touching outside until a
     * setter changes it.
     */
    private boolean cancelable = true;

    /**
     * Empty by default; subclasses override it to react to a day/night switch.
     */
    public void onThemeChanged(boolean isNight){

    }

    public CustomDialogBase(Context context, @LayoutRes int ly) {
        this(context, ly, -1);
    }

    public CustomDialogBase(Context context, @LayoutRes int ly, @StyleRes int style){
        initDialog(context, ly, style);
    }

    private void initDialog(Context context, @LayoutRes int ly, @StyleRes int style){
        this.context = context;
        // Must run before the dialog is created, because the resulting non-null listener is
        // attached to the dialog further down.
        initDismissListener();
        View view = LayoutInflater.from(this.context).inflate(ly, null);
        // This runs inside the base constructor, before any subclass field initializers or
        // constructor body. Overrides must not depend on subclass fields set there.
        bindContentView(view);
        if (style == defaultStyle) {
            dialog = new BaseSafeDialog(this.context, R.style.CustomTheme_SimpleDialog);
        } else {
            dialog = new BaseSafeDialog(this.context, style);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(dismissListener);
        // Also called during construction. The default of -1 leaves the window's animations
        // untouched.
        if (getAnimationStyle() != -1) {
            dialog.getWindow().setWindowAnimations(getAnimationStyle());
        }
        // The dialog was just created, so getLayoutParams returns the window's own attributes
        // rather than a fresh LayoutParams.
        applyLayoutParams(getLayoutParams());
    }

    private void initDismissListener(){
        dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }

        };
    }

    /** override methods */

    /**
     * bindContentView(),parse contentview, view event listener;
     *
     */
    public abstract void bindContentView(View contentView);

    /**
     * window animation style, -1 for none
     *
     */
    @StyleRes
    public int getAnimationStyle() {
        return -1;
    }

    /**
     * apply getLayoutParams
     *
     */
    public abstract void applyLayoutParams(WindowManager.LayoutParams params);

    public void onDismissed(){

    }

    /** basic methods */
    public void destroy(){
        // Dismisses first while the reference is still valid. Afterwards show, dismiss and the
        // setters do nothing and isShowing returns false.
        dismiss();
        dialog = null;
        dismissListener = null;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Screen width minus the dimen_size_20dp margin on each side. For example, a 1080 px wide
     * display with that dimension resolving to 60 px gives 1080 - 120 = 960. This dereferences the
     * dialog, so call it only before destroy.
     */
    public int getDialogWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        int SDK_INT = Build.VERSION.SDK_INT;
        // From API 17, getRealMetrics reports the full physical display, including areas used by
        // system decorations. Older versions fall back to getMetrics.
        if (17 <= SDK_INT) {
            dialog.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels
                - 2 * context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        if (dialog != null) {
            return dialog.getWindow().getAttributes();
        } else {
            // Returns detached defaults when there is no dialog, so callers never receive null.
            return new WindowManager.LayoutParams();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setCancelable(boolean bool) {
        if (dialog != null) {
            this.cancelable = bool;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean bool) {
        if (dialog != null) {
            this.cancelable = bool;
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setLayoutParams(WindowManager.LayoutParams ly) {
        if (dialog != null) {
            dialog.getWindow().setAttributes(ly);
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}

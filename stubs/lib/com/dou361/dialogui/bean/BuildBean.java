package com.dou361.dialogui.bean;

import android.app.Dialog;

/**
 * Stands in for BuildBean of the dialogui library (com.dou361, not served by any registry): a
 * built dialog that DialogUIUtils hands back, shown by show(). Written from the callers.
 */
public class BuildBean {

    public final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the dialog and returns it. */
    public Dialog show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }
}

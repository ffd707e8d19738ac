package com.quatelin.baselibs.util;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.R;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;

/**
 * Styles shared by the login and register screens.
 */
public class RFStyleUtil {

    public static void addCircularEditTextListener(CircularEditText editText,
                                                   CircularEditText.OnCircularEditTextEventListener listener) {
        if (editText != null) {
            editText.addCircularEditTextEventListener(listener);
        }
    }

    /**
     * The "forgot password" text beside the password field: white while the field shows an error,
     * the hint colour otherwise.
     */
    public static void setForgetTextColor(final Context context, final TextView forgetText, CircularEditText passwordEdit) {
        if (context == null || forgetText == null || passwordEdit == null) {
            return;
        }
        forgetText.setTextColor(ContextCompat.getColor(context,
                passwordEdit.isError() ? R.color.white : R.color.login_hint_txt));
        passwordEdit.addCircularEditTextEventListener(new CircularEditText.OnCircularEditTextEventListener() {
            @Override
            public void onShowNormal() {
                forgetText.setTextColor(ContextCompat.getColor(context, R.color.login_hint_txt));
            }

            @Override
            public void onShowError() {
                forgetText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

            @Override
            public void onClickedToResetUI() {

            }
        });
    }
}

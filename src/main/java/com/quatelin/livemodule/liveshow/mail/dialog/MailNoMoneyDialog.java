/*
 * Shows a two-button prompt that the user has neither enough credits nor enough stamps. It offers
 * to get stamps or to get credits, and reports clicks to the callback.
 */
package com.quatelin.livemodule.liveshow.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

/***
 * 点数、邮票不足提示
 */
public class MailNoMoneyDialog {
    /**
     * 显示点数、邮票不足提示
     */
    public static void show(Context context, TwoBtnRaisedDialog.OnClickCallback clickCallback) {
        TwoBtnRaisedDialog dialog = new TwoBtnRaisedDialog(context, clickCallback);
        dialog.hideImageView();
        dialog.setTitle(context.getString(R.string.mail_no_money_tips));
        dialog.setMessage("");
        dialog.setFirstButtonText(context.getString(R.string.mail_get_stamps_btn));
        dialog.setSecondButtonText(context.getString(R.string.mail_get_credits_btn));
        // Back-press cancel and outside-touch dismissal are both turned off, leaving the two
        // buttons as the way to close the prompt.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

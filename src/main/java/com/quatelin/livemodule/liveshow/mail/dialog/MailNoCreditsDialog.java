/*
 * Builds and shows a two-button prompt telling the user they lack credits. It offers to send with
 * stamps or to get credits, and reports button clicks to the given callback.
 */
package com.quatelin.livemodule.liveshow.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

/***
 * 信件无点数提示
 */
public class MailNoCreditsDialog {
    /**
     * 显示
     *
     * @param needStamps 需要的邮票数
     */
    public static void show(Context context, double needStamps, TwoBtnRaisedDialog.OnClickCallback clickCallback) {
        String firstButtonText = "";
        // Any count above 1 picks the plural label, so 2.0 and 1.5 use the stamps wording while
        // 1.0 or less uses the single-stamp wording.
        if (needStamps > 1) {
            firstButtonText = context.getString(R.string.mail_send_by_stamps_btn, needStamps);
        } else {
            firstButtonText = context.getString(R.string.mail_send_by_stamp_btn, needStamps);
        }

        TwoBtnRaisedDialog dialog = new TwoBtnRaisedDialog(context, clickCallback);
        dialog.hideImageView();
        dialog.setTitle(context.getString(R.string.mail_no_credits_tips));
        dialog.setMessage("");
        dialog.setFirstButtonText(firstButtonText);
        dialog.setSecondButtonText(context.getString(R.string.mail_get_credits_btn));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

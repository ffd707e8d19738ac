/*
 * Shows a two-button prompt that the user has no stamps. It offers to get stamps or to send the
 * letter with credits instead, and reports clicks to the callback.
 */
package com.quatelin.livemodule.liveshow.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

/***
 * 无邮票提示
 */
public class MailNoStampsDialog {
    /**
     * 显示无邮票提示
     *
     * @param needCredits 需要使用的点数
     */
    public static void show(Context context, double needCredits, TwoBtnRaisedDialog.OnClickCallback clickCallback) {
        TwoBtnRaisedDialog dialog = new TwoBtnRaisedDialog(context, clickCallback);
        dialog.hideImageView();
        dialog.setTitle(context.getString(R.string.mail_no_stamps_tips));
        dialog.setMessage("");
        dialog.setFirstButtonText(context.getString(R.string.mail_get_stamps_btn));
        // The needed credits pass through ApplicationSettingUtil.formatCoinValueNoZero before
        // being placed in the label, so the button carries the cost the caller passed in.
        dialog.setSecondButtonText(context.getString(R.string.mail_send_by_credits_btn, ApplicationSettingUtil.formatCoinValueNoZero(needCredits)));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

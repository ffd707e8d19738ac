/*
 * Shows a three-button prompt asking whether to keep the letter as a draft: save it, delete it, or
 * cancel, with the choice sent to the callback.
 */
package com.quatelin.livemodule.liveshow.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;

/***
 * 保存草稿
 */
public class MailSaveDraftDialog {
    public static void show(Context context, ThreeBtnsDialog.OnClickCallback clickCallback){
        ThreeBtnsDialog threeBtnsDialog = new ThreeBtnsDialog(context, clickCallback);
        // The image view is hidden, and the question is carried by the message text rather than
        // the title.
        threeBtnsDialog.hideImageView();
        threeBtnsDialog.setTitle("");
        threeBtnsDialog.setMessage(context.getString(R.string.mail_save_draft_tips));
        threeBtnsDialog.setFirstButtonText(context.getString(R.string.mail_save_draft));
        threeBtnsDialog.setSecondButtonText(context.getString(R.string.mail_del_draft));
        threeBtnsDialog.setThirdButtonText(context.getString(R.string.common_btn_cancel));
        threeBtnsDialog.show();
    }
}

/*
 * Shows a three-button chooser for a letter photo: take a photo, pick one from the album, or
 * cancel, with the choice reported to the callback by button order.
 */
package com.quatelin.livemodule.liveshow.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;

/***
 * 信件照片来源选择
 */
public class MailPhotoSourceDialog {
    public static void show(Context context, ThreeBtnsDialog.OnClickCallback clickCallback){
        ThreeBtnsDialog dialog = new ThreeBtnsDialog(context, clickCallback);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setFirstButtonText(context.getString(R.string.Take_Photo));
        dialog.setSecondButtonText(context.getString(R.string.Choose_From_Album));
        // Unlike the draft dialog, this one does not call hideImageView or setCancelable, so those
        // keep ThreeBtnsDialog's defaults.
        dialog.setThirdButtonText(context.getString(R.string.common_btn_cancel));
        dialog.show();
    }
}

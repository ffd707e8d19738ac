package com.quatelin.livemodule.liveshow.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.R;

/**
 * 预约信件提示: an invite that comes with a mail can be accepted only once the mail has been read.
 * The dialog shows the server's message and opens the mail.
 */
public class ScheduleMailDialog {

    private static final int REQUEST_CODE_READ_MAIL = 101;

    private final Context context;
    private final String refId;
    private final String anchorName;

    /**
     * @param refId 预约所附信件的ID
     */
    public ScheduleMailDialog(Context context, String refId, String anchorName) {
        this.context = context;
        this.refId = refId;
        this.anchorName = anchorName;
    }

    public void showMessageDialog(String message) {
        if (!UIUtils.isActExist(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(anchorName)
                .setMessage(message)
                .setPositiveButton(R.string.emf_mail_viewer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context instanceof Activity) {
                            ScheduleOOOMailRecvDetailActivity.start((Activity) context, refId, "", false, REQUEST_CODE_READ_MAIL);
                        }
                    }
                })
                .setNegativeButton(R.string.common_btn_cancel, null)
                .show();
    }
}

/*
 * Shows a non-cancelable centered dialog after a one-on-one request has been accepted or declined,
 * and offers to send a mail. Subclasses supply onSendMailClick. Callers pick the look with
 * updateStatus, which changes the background, icon, title, title color and body text, and needs
 * the views that initView has found. The close button only dismisses the dialog. The send button
 * dismisses it and then calls onSendMailClick.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * oneonone模块,接收或者拒绝预约后的发送邀请邮件的对话框
 */
public abstract class ScheduleOOOAcceptOrDeclineSendMailDialog extends BaseCommonDialog {
    private ImageView statusImage;
    private TextView titleText;
    private TextView contentText;
    private View contentRoot;

    public enum UIStatusType {
        ACCEPT,
        DECLINE
    }

    /**
     * Called after the dialog has been dismissed by the send mail button.
     */
    public abstract void onSendMailClick();

    public ScheduleOOOAcceptOrDeclineSendMailDialog(Context context){
        super(context, R.layout.dialog_schedule_one_on_one_accept_or_decline_send_mail);
    }

    /**
     * Centered at the base dialog's normal width. Being not cancelable means only the two buttons
     * close it.
     */
    @Override
    public void initDialogAttributes(WindowManager.LayoutParams dialogParams) {
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = getDialogNormalWidth();
        setDialogParams(dialogParams);
        setDialogCancelable(false);
    }

    @Override
    public void initView(View layoutView) {
        statusImage = layoutView.findViewById(R.id.iv_status);
        titleText = layoutView.findViewById(R.id.tv_title);
        contentText = layoutView.findViewById(R.id.tv_content);
        contentRoot = layoutView.findViewById(R.id.ll_content_root);

        ImageView closeButton = layoutView.findViewById(R.id.iv_close);
        ButtonRaised sendMailButton = layoutView.findViewById(R.id.btn_send_mail);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendMailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so whatever the subclass opens is not shown under
                // this dialog.
                dismiss();
                onSendMailClick();
            }
        });
    }

    /**
     * Uses the views assigned in initView, so it has to be called after initView has run. Any
     * value other than ACCEPT, including null, gets the decline look.
     */
    public void updateStatus(UIStatusType statusType) {
        if(statusType == UIStatusType.ACCEPT) {
            contentRoot.setBackgroundResource(R.drawable.bg_schedule_ooo_accept_success_dialog);
            statusImage.setImageResource(R.drawable.ic_accept_pre_bid);
            titleText.setText(R.string.schedule_ooo_accept_success_dialog_tip);
            titleText.setTextColor(ContextCompat.getColor(mContext,R.color.color_04C456));
            contentText.setText(R.string.schedule_ooo_accept_or_decline_send_mail_tip);
        } else {
            contentRoot.setBackgroundResource(R.drawable.bg_schedule_ooo_decline_success_dialog);
            statusImage.setImageResource(R.drawable.ic_declined_pre_bid);
            titleText.setText(R.string.schedule_ooo_decline_success_dialog_tip);
            titleText.setTextColor(ContextCompat.getColor(mContext,R.color.color_FE6903));
            contentText.setText(R.string.schedule_ooo_accept_or_decline_send_mail_declined_tip);
        }
    }
}

/*
 * Shows a fixed message in a dialog the user can leave only through its two controls. The
 * send-mail button opens the mail reply screen addressed to the stored anchor id, and the
 * underlined cancel text only closes the dialog. Both paths end in dismiss(), so a dismiss
 * listener set by the caller fires either way, and back presses or outside touches are ignored.
 */
package com.quatelin.livemodule.liveshow.call.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;

/**
 * 无权限提示dialog，可跳转写信
 */

public class AnchorNoAuthMailDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private LinearLayout bodyLayout;
    private TextView msgView;
    private ButtonRaised sendMailButton;
    private TextView cancelView;

    private String anchorId;

    /**
     * All setup happens here rather than in onCreate, so the text and the target anchor cannot
     * change after construction. anchorId is kept only to pass on when mail is chosen.
     */
    public AnchorNoAuthMailDialog(final Context context, String msg, String anchorId) {
        super(context);
        this.context = context;
        this.anchorId = anchorId;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_add_call_auth_anchor_no_auth, null);
        bodyLayout = (LinearLayout)rootView.findViewById(R.id.ll_body);

        //消息
        msgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        msgView.setText(msg);

        //send mail Button
        sendMailButton = (ButtonRaised)rootView.findViewById(R.id.btn_send_mail);
        sendMailButton.setOnClickListener(this);

        //Cancel
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        TextViewUtil.formatUnderLineText(cancelView); //文本带下划线


        this.setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Only the mail button starts an activity; cancel falls through to the shared dismiss
        // below.
        if (v.getId() == R.id.btn_send_mail) {
            MailReplyActivity.startWithAnchor(context, anchorId);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}

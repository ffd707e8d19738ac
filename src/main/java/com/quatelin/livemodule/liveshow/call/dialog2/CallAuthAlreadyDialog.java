/*
 * Tells the user an invitation authorization already exists and offers to edit it. The edit button
 * opens LadyCallMeEditActivity with the stored anchor id and reference number, and two empty
 * strings between them. The underlined cancel text only closes the dialog. Both paths dismiss, and
 * back presses or outside touches are ignored.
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
import com.quatelin.livemodule.liveshow.call.authorizations.LadyCallMeEditActivity;

/**
 * 邀请授权码已经存在Dialog
 */

public class CallAuthAlreadyDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private LinearLayout bodyLayout;
    private TextView msgView;
    private ButtonRaised editButton;
    private TextView cancelView;

    private String anchorId;
    /**
     * Reference number of the existing authorization, passed unchanged to the edit screen.
     */
    private String refNo;

    /**
     * All state is fixed at construction, and msg is shown as given without HTML parsing.
     */
    public CallAuthAlreadyDialog(final Context context, String msg, String anchorId, String refNo) {
        super(context);
        this.context = context;
        this.anchorId = anchorId;
        this.refNo = refNo;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_add_call_auth_already, null);
        bodyLayout = (LinearLayout)rootView.findViewById(R.id.ll_body);

        //消息
        msgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        msgView.setText(msg);

        //Edit Button
        editButton = (ButtonRaised)rootView.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);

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
        // Only edit starts an activity; cancel falls through to dismiss.
        if (v.getId() == R.id.btn_edit) {
            LadyCallMeEditActivity.launchWithAnchor(context, anchorId, "", "", refNo);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}

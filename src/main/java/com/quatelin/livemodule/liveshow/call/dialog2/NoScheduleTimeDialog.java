/*
 * Shows a non-cancelable error dialog when a call is placed outside the anchor's schedule. The
 * constructor fills in an optional title, the anchor's photo and truncated name, the error message
 * with a colon added, and the schedule date and time. The date and time are each put into a string
 * resource, and the result is parsed as HTML, so markup in those resources shows as styled text.
 * The OK button and the close icon both go to one click handler, which sends ACTION_DISMISS to the
 * handler when one was given and then dismisses the dialog.
 */
package com.quatelin.livemodule.liveshow.call.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * A dialog appears when user instant call LS anchor
 * out of schedule time especially
 *
 */
public class NoScheduleTimeDialog extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private AnchorImageView photoView;
    private TextView nameView;
    private ImageView closeView;
    private TextView errorMsgView;
    private ButtonRaised okButton;
    private TextView scheduleDateView;
    private TextView scheduleTimeView;

    /**
     * Target of the dismiss message; when it is null, clicks only close the dialog.
     */
    private Handler handler;
    public NoScheduleTimeDialog(Context context,
                                final Handler handler,
                                String title,
                                String anchorName,
                                String anchorUrl,
                                String errMsg,
                                String date,
                                String time) {
        super(context);

        this.handler = handler;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_no_in_schedule_time, null);

        // A null or empty title keeps the title text that comes with the layout.
        if(!TextUtils.isEmpty(title)){
            ((TextView)rootView.findViewById(R.id.tv_title)).setText(title);
        }

        photoView = (AnchorImageView) rootView.findViewById(R.id.iv_photo);
        photoView.loadPhotoUrl(anchorUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));

        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(anchorName));

        closeView = (ImageView) rootView.findViewById(R.id.img_close);
        closeView.setOnClickListener(this);

        errorMsgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        // A colon is appended to the message, so "Unavailable" is shown as "Unavailable:".
        errorMsgView.setText(errMsg + ":");

        okButton = (ButtonRaised) rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        scheduleDateView = (TextView) rootView.findViewById(R.id.tv_schedule_date);
        // getString puts the date into the resource's format placeholder, and Html.fromHtml turns
        // any tags in the formatted string into spans.
        scheduleDateView.setText(Html.fromHtml(context.getResources().getString(R.string.instant_call_error_no_in_date, date)));

        scheduleTimeView = (TextView) rootView.findViewById(R.id.tv_schedule_time);
        // The time goes through the same steps, using its own resource string.
        scheduleTimeView.setText(Html.fromHtml(context.getResources().getString(R.string.instant_call_error_no_in_time, time)));

        setContentView(rootView);

        // The dialog can't be cancelled by the back key or an outside tap, so it closes only
        // through onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // OK and close both send ACTION_DISMISS on dismiss. The message does not say which of them was
        // pressed.
        Message message = new Message();
        message.what = ErrorDialogHelper.ACTION_DISMISS;
        if (handler != null) {
            message.setTarget(handler);
        }

        // OK and close are handled alike: whatever the id, the message and dismiss below run.
        if(id == R.id.btn_ok){

        }else if(id == R.id.img_close){

        }

        if (handler != null) {
            message.sendToTarget();
        }
        // The dialog closes after the handler has been given the message.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows a centered, normal-width confirmation for accepting a scheduled call, with a title built
 * from the anchor name, anchor id and time text. Subclasses supply onAccept. The yes button closes
 * the dialog and then calls onAccept, while cancel only closes it.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public abstract class AcceptScheduleDialog extends BaseCommonDialog {

    /**
     * Assigned only in initView, so setDetailTip works only after initView has run.
     */
    private TextView titleView;

    public void setDetailTip(String anchorName, String anchorId, String timeText){
        String titleFormat = mContext.getString(R.string.schedule_call_details_accept_tip_format, anchorName, anchorId, timeText);
        // Html.fromHtml lets the format string carry markup around the three inserted values.
        titleView.setText(Html.fromHtml(titleFormat));
    }

    public AcceptScheduleDialog(Context context) {
        super(context, R.layout.dialog_schedule_call_detail_accept);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = getDialogNormalWidth();
        setDialogParams(params);
        setDialogCancelable(false);
    }

    @Override
    public void initView(View contentView) {
        ButtonRaised yesBtn = contentView.findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onAccept runs, so it is already closing when the
                // subclass acts.
                dismiss();
                onAccept();
            }
        });

        ButtonRaised cancelBtn = contentView.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling onAccept.
                dismiss();
            }
        });

        titleView = contentView.findViewById(R.id.tv_title_format);
    }

    public abstract void onAccept();
}

/*
 * Centered, non-cancelable confirmation dialog for declining, in which subclasses supply
 * onDeclineYes and onDeclineNo. The close icon only dismisses. Each decline button dismisses first
 * and then calls its abstract callback, so the callback runs with the dialog already closed.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public abstract class ScheduleDeclineDialog extends BaseCommonDialog {

    private ButtonRaised btnDeclineYes;
    private ButtonRaised btnDeclineNo;

    public ScheduleDeclineDialog(Context context) {
        super(context, R.layout.dialog_schedule_one_on_one_decline);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams dialogParams) {
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = getDialogNormalWidth();
        setDialogParams(dialogParams);
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        btnDeclineYes = (ButtonRaised) view.findViewById(R.id.btn_decline_yes);
        btnDeclineNo = (ButtonRaised) view.findViewById(R.id.btn_decline_no);


        // Closing through the icon calls neither callback, so no answer is reported.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnDeclineYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onDeclineYes();
            }
        });

        btnDeclineNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onDeclineNo();
            }
        });
    }

    /**
     * Called right after dismiss when the No button is tapped.
     */
    public abstract void onDeclineNo();

    /**
     * Called right after dismiss when the Yes button is tapped.
     */
    public abstract void onDeclineYes();
}

/*
 * Centered, normal-width confirmation for declining a scheduled call. Its yes button closes the
 * dialog and then calls the subclass's onConfirm, and cancel only closes it. It uses its own
 * layout and sets no text at runtime.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public abstract class DeclineScheduleDialog extends BaseCommonDialog {
    public DeclineScheduleDialog(Context context) {
        super(context, R.layout.dialog_schedule_call_detail_decline);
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
                // Dismissing first means onConfirm runs after the dialog has begun closing.
                dismiss();
                onConfirm();
            }
        });

        ButtonRaised cancelBtn = contentView.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Called once per yes click, after dismiss, and never on cancel.
     */
    public abstract void onConfirm();

}

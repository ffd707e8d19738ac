/*
 * Shows a short centred message in a dialog that closes itself 800 ms after show. setMessage takes
 * effect only once initView has found the text view, so it has to be called after the content view
 * is built.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public class MessageDialog extends BaseCommonDialog {

    private TextView tipView;

    public MessageDialog(Context context) {
        super(context, R.layout.view_premium_video_reminder_toast);
    }

    public void setMessage(String message) {
        if (tipView != null) {
            tipView.setText(message);
        }
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams wmlp) {
        // Centred both ways, normal width, and cancelable.
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        wmlp.width = getDialogNormalWidth();//设置宽度
        setDialogParams(wmlp);
        setDialogCancelable(true);
    }

    @Override
    public void initView(View contentView) {
        tipView = contentView.findViewById(R.id.tvToast);
    }

    @Override
    public void show() {
        super.show();
        // Dismissal is posted on the text view, so it runs on the UI thread 800 ms after show.
        tipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 800);
    }

}

/*
 * Centered dialog showing a date text and a date-time text, with one OK button that closes it. The
 * layout is passed to CustomDialogBase, and bindContentView caches the two text views. The setters
 * write into those views, so they rely on bindContentView having run first.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.view.ButtonRaisedQN;

public class ScheduledCallTimeValidDialog extends CustomDialogBase {

    private TextView dateView;
    private TextView dateTimeView;

    public ScheduledCallTimeValidDialog(Context context) {
        super(context, R.layout.dialog_scheduled_call_detail_time_valid);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layout) {
        layout.gravity = Gravity.CENTER;
        // Integer math divides before multiplying, so a 1080 px screen gives 108 * 8 = 864 px, and
        // a 1085 px screen also gives 864.
        layout.width = DisplayUtil.getScreenWidth(context) / 10 * 8;
        setLayoutParams(layout);
    }

    @Override
    public void bindContentView(View view) {
        dateView = view.findViewById(R.id.tv_date);
        dateTimeView = view.findViewById(R.id.tv_date_time);
        ButtonRaisedQN button = view.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDateText(String text) {
        dateView.setText(text);
    }

    public void setDateTimeText(String text) {
        dateTimeView.setText(text);
    }
}

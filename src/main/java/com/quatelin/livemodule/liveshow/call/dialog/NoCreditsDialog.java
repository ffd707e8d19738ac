/*
 * Centered dialog telling the user they lack credits, offering to add credits or call later. Both
 * actions close it. The add action also builds an add-credit URL and passes it to UrlAccessGuard.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public class NoCreditsDialog extends BaseCommonDialog {

    public NoCreditsDialog(Context context) {
        super(context, R.layout.dialog_schedule_call_detail_no_credits);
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
        ButtonRaised addBtn = contentView.findViewById(R.id.btn_add_credits);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the URL is handled, so the dialog is already closed by then.
                dismiss();

                // All three arguments are fixed literals, so every click builds the same URL.
                String url = LiveUrlBuilder.createAddCreditUrl("", "B30", "");
                new UrlAccessGuard(mContext).canAccessUrl(url);
            }
        });

        TextView laterTv = contentView.findViewById(R.id.tv_call_later);
        // The later link is underlined by TextViewUtil, and tapping it only closes the dialog.
        TextViewUtil.formatUnderLineText(laterTv);
        laterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

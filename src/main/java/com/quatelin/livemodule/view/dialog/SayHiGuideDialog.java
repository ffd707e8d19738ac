/*
 * Shows a centered guide dialog that is marked not cancelable and has a close icon that dismisses
 * it. Its tip line comes from a string resource, and TextViewUtil renders the word "FREE" inside
 * it in a highlight color.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;

public class SayHiGuideDialog extends BaseCommonDialog {

    public SayHiGuideDialog(Context context) {
        super(context, R.layout.dialog_say_hi_guide, R.style.SayHiGuideDialog);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        lp.width = getDialogNormalWidth();
        setDialogParams(lp);
        // The cancelable flag is set here together with the window attributes.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View rootView) {
        ImageView ivClose = rootView.findViewById(R.id.dialog_say_hi_guide_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTip = rootView.findViewById(R.id.dialog_say_hi_guide_tv_tip_free);
        // The full tip text comes from say_hi_guide_tip3, and the substring "FREE" inside it is
        // given the color_FF4747 color.
        TextViewUtil.formatColorText(tvTip, mContext.getString(R.string.say_hi_guide_tip3),
                "FREE", ContextCompat.getColor(mContext, R.color.color_FF4747));
    }
}

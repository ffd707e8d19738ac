/*
 * Centered dialog that shows a title and HTML content and lets the user continue only after
 * ticking a confirmation checkbox. bindContentView finds the views and wires up the close icon,
 * the checkbox and the continue button. setContent and setTitle fill in the text, and
 * setContinueListener supplies the action run on continue, which fires before the dialog dismisses
 * itself.
 */
package com.quatelin.dating.pay.dialogs;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;

/**
 * 需要用户勾选确认后才能继续的dialog
 *
 */
public class PayNeedActionDialog extends CustomDialogBase{

    private View.OnClickListener continueListener;

    public PayNeedActionDialog(Context context) {
        super(context, R.layout.dialog_pay_need_action);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        // The width comes from a dimension resource; only gravity and width are changed before the
        // params are applied.
        int width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    @Override
    public void bindContentView(View view) {
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentText = (TextView) view.findViewById(R.id.tvContent);
        continueButton = (TextView) view.findViewById(R.id.tvContinue);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        // Only the button background changes here, orange when checked and grey otherwise; each
        // click checks the box again before continuing.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    continueButton.setBackgroundResource(R.drawable.rectangle_radius4_solid_ffac57);
                }else {
                    continueButton.setBackgroundResource(R.drawable.rectangle_radius4_solid_d5d5d5);
                }

            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unchecked the click does nothing and the dialog stays open; when
                // checked, the listener runs before dismiss.
                if(agreeCheckBox.isChecked()){
                    if(continueListener != null){
                        continueListener.onClick(v);
                    }
                    dismiss();
                }
            }
        });
    }

    public void setContent(String content){
        // Before bindContentView runs the view is null and the call is ignored, so content must be
        // set after the layout is bound.
        if(contentText != null){
            contentText.setText(Html.fromHtml(content));
            // Without a movement method, links in the HTML content would not respond to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setContinueListener(View.OnClickListener listener){
        continueListener = listener;
    }

    public void setTitle(String title){
        // A null or empty title keeps whatever text the layout already shows, as does a call made
        // before binding.
        if(titleText != null && !TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    private TextView contentText;
    private TextView titleText;
    private TextView continueButton;
    private CheckBox agreeCheckBox;

}

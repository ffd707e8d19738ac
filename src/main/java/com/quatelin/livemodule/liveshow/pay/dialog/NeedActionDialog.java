/*
 * Modal confirmation that shows a title, HTML content with clickable links, an agreement checkbox
 * and a continue button. The continue button acts only while the checkbox is checked: it runs the
 * listener given to setContinueListener and then closes the dialog. The button's background
 * switches between two drawables as the box is toggled. setContent and setTitle work any time
 * after construction, because initView has already found the views by then. The window is
 * centered, with a fixed width taken from a dimension resource.
 */
package com.quatelin.livemodule.liveshow.pay.dialog;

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

import com.quatelin.livemodule.R;

public class NeedActionDialog extends BaseLiveDialog {

    private TextView contentText;
    private TextView continueText;
    private CheckBox agreeCheckBox;
    private TextView titleText;
    private View.OnClickListener continueListener;

    public NeedActionDialog(Context context) {
        super(context, R.layout.dialog_live_pay_need_action);
    }

    @Override
    public void initView(View view) {
        ImageView closeText = (ImageView) view.findViewById(R.id.iv_close);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentText = (TextView)view.findViewById(R.id.tvContent);
        continueText = (TextView)view.findViewById(R.id.tvContinue);
        agreeCheckBox = (CheckBox)view.findViewById(R.id.checkBox);
        titleText = (TextView)view.findViewById(R.id.tvTitle);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    continueText.setBackgroundResource(R.drawable.rectangle_radius4_solid_ffac57);
                }else{
                    continueText.setBackgroundResource(R.drawable.rectangle_radius4_solid_d5d5d5);
                }
            }
        });

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the box is unchecked are ignored, so the dialog stays open and no
                // listener runs.
                if(agreeCheckBox.isChecked()){
                    if(continueListener != null){
                        continueListener.onClick(v);
                    }
                    // The dialog dismisses even when no listener is set.
                    dismiss();
                }
            }
        });
    }

    /**
     * 显示html文本
     * @param htmlContext
     */
    public void setContent(String htmlContext){
        if(contentText != null ){
            // LinkMovementMethod is needed for links in the HTML to respond to taps.
            contentText.setText(Html.fromHtml(htmlContext));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setContinueListener(View.OnClickListener continueListener) {
        this.continueListener = continueListener;
    }

    public void setTitle(String title){
        // A null or empty title keeps the layout's default text.
        if(titleText != null && !TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_280dp);
        // Pushes the edited attributes back to the window, since the base class does not apply
        // them itself.
        setWindowParams(params);
    }
}

/*
 * Centered dialog with a text box, a live character counter, and send and skip actions, whose
 * title and description carry the anchor's name. Send hands the trimmed input to onSend and leaves
 * the dialog open, while skip closes it and calls onSkip. setTitle and the counter both use views
 * found in initView, so they work only after initView has run.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public abstract class InputSuccessDialog extends BaseCommonDialog {

    private TextView titleView;
    private TextView descView;
    private EditText contentInput;
    private TextView countView;

    public InputSuccessDialog(Context context) {
        super(context, R.layout.dialog_schedule_call_detail_accept_success);
    }

    /**
     * Trims leading and trailing whitespace, so "  hi " gives "hi" and a box holding only spaces
     * gives an empty string.
     */
    private String getInputText(){
        return contentInput.getText().toString().trim();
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
        ButtonRaised sendBtn = contentView.findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button does not dismiss the dialog, so it can be clicked repeatedly,
                // and empty text is passed on as it is.
                onSend(getInputText());
            }
        });

        TextView skipTv = contentView.findViewById(R.id.tv_skip);
        TextViewUtil.formatUnderLineText(skipTv);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip dismisses first and then notifies the subclass.
                dismiss();
                onSkip();
            }
        });

        titleView = contentView.findViewById(R.id.tv_title_format);
        descView = contentView.findViewById(R.id.tv_desc_format);
        countView = contentView.findViewById(R.id.tv_count);
        contentInput = contentView.findViewById(R.id.et_content);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so typing " ab " shows 2, not 4. Spaces
                // count only when other characters enclose them.
                countView.setText(String.valueOf(getInputText().length()));
            }
        });
    }

    /**
     * Fills both the title and the description from the same anchorName. Call it after initView,
     * because both views are assigned there.
     */
    public void setTitle(String anchorName){
        String titleText = mContext.getString(R.string.schedule_call_details_accept_success_anchor_tip, anchorName);
        titleView.setText(titleText);
        String descText = mContext.getString(R.string.schedule_call_details_accept_success_input_tip, anchorName);
        descView.setText(descText);
    }

    /**
     * Receives the trimmed text from the input box on every send click.
     */
    public abstract void onSend(String amount);
    public abstract void onSkip();
}

/*
 * Two-button dialog with a message and an extra styled text line, all inflated from its own layout
 * in the constructor. The dialog itself listens to both buttons: onClick dismisses first, then
 * calls the positive or negative listener if one was set, so either button closes the dialog even
 * with no listener. Text setters skip a view that was not found.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

public class BonusNotEnoughDialog extends BaseDialog implements View.OnClickListener{
    protected Context context;
    private View contentView;
    protected TextView contentText;
    private TextView attachText;
    protected Button positiveButton;
    private View.OnClickListener positiveListener;
    protected TextView negativeButton;
    private View.OnClickListener negativeListener;


    public BonusNotEnoughDialog(final Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_giftflower_bonus_noenough, null);
        contentText = (TextView) contentView.findViewById(R.id.tvContent);
        attachText = (TextView) contentView.findViewById(R.id.tvAttach);
        positiveButton = (Button) contentView.findViewById(R.id.btnPositive);
        // negativeButton is typed as TextView, so the layout's negative control need not be a
        // Button.
        negativeButton = (TextView) contentView.findViewById(R.id.btnNegative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        setContentView(contentView);
    }

    /**
     * Replaces any earlier listener; with null the button only dismisses.
     */
    public void setNegativeClickListener(View.OnClickListener negativeClickListener) {
        this.negativeListener = negativeClickListener;
    }

    public void setMessage(String message) {
        if (contentText != null) {
            contentText.setText(message);
        }
    }

    public void setNegativeText(String negativeText) {
        if (negativeButton != null) {
            negativeButton.setText(negativeText);
        }
    }

    public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveListener = positiveClickListener;
    }

    public void setPositiveText(String positiveText) {
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
        }
    }

    /**
     * Takes Spanned so callers can pass styled or HTML-derived text for the attach line.
     */
    public void setAttachText(Spanned attachTxt) {
        if(attachText != null){
            attachText.setText(attachTxt);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatch is by view id; only btnPositive and btnNegative register this listener, so
        // these buttons never reach default.
        switch (v.getId()){
            case R.id.btnPositive:
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                break;
            case R.id.btnNegative:
                dismiss();
                if(negativeListener != null){
                    negativeListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Provides a centered tip dialog with an optional title icon, a title and two buttons; subclasses
 * decide what each button does. initView looks up the views, hides the icon, underlines the bottom
 * button and makes each button dismiss the dialog before calling its abstract callback. The
 * setters use views found in initView, so initView must have run before they are called, or the
 * fields are still null.
 */
package com.quatelin.livemodule.liveshow.flowergift;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public abstract class FlowerGiftTipDialog extends BaseCommonDialog {
    private TextView titleIconView;
    private TextView titleView;
    private Button topButton;
    private TextView bottomButton;

    public FlowerGiftTipDialog(Context context) {
        super(context, R.layout.dialog_flowers_gift_commont_tip);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        // The width comes from getDialogNormalWidth, and the changed params are applied through
        // setDialogParams.
        lp.width = getDialogNormalWidth();
        setDialogParams(lp);
    }

    @Override
    public void initView(View view) {
        titleIconView = (TextView) view.findViewById(R.id.dialog_flowers_gift_common_tip_tv_title_icon);
        titleView = (TextView) view.findViewById(R.id.dialog_flowers_gift_common_tip_tv_title);
        // The icon starts hidden, because an empty string takes the GONE branch of setTitleIcon.
        setTitleIcon("");
        topButton = (Button) view.findViewById(R.id.dialog_flowers_gift_common_tip_btn_top);
        bottomButton = (TextView) view.findViewById(R.id.dialog_flowers_gift_common_tip_btn_bottom);
        // The underline flag is added to the paint's existing flags, keeping the others.
        bottomButton.getPaint().setFlags(bottomButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the subclass callback, so the callback runs with the
                // dialog already closing.
                dismiss();
                onTopButtonClick();
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button follows the same order: dismiss first, then
                // onBottomButtonClick.
                dismiss();
                onBottomButtonClick();
            }
        });
    }

    public abstract void onTopButtonClick();

    public abstract void onBottomButtonClick();

    public void setBottomButtonText(String text) {
        bottomButton.setText(text);
    }

    public void setTopButtonText(String text) {
        topButton.setText(text);
    }

    /**
     * Null or empty text sets the icon to GONE, so it takes no space; any other text makes it
     * visible with that text.
     */
    public void setTitleIcon(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleIconView.setVisibility(View.VISIBLE);
            titleIconView.setText(text);
        } else {
            titleIconView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}

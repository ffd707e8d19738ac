/*
 * Base for tip dialogs with a title, a top button, an optional bottom button and an optional
 * balance row. bindContentView finds the views and hides the bottom button and the balance until
 * showBottomButton or showBalance reveals them. Each button dismisses the dialog before calling
 * the subclass's onTopButtonClick or onBottomButtonClick. The public setters use views found in
 * bindContentView, so they work only after it has run.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;

public abstract class BaseGiftTipDialog extends CustomDialogBase{
    private TextView titleView;
    private TextView topButton;
    private TextView bottomButton;
    private View balanceLayout;
    private TextView balanceView;

    public BaseGiftTipDialog(Context context) {
        super(context, R.layout.dialog_flowers_gift_commont_tip_qn);
    }

    private void setBottomButtonVisible(boolean isShow){
        bottomButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setBalanceVisible(boolean isShow){
        balanceLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams wl) {
        wl.gravity = Gravity.CENTER;
        // Width is the screen width minus a 38 dp margin on each side; for example 1080 px at 3x
        // density gives 1080 - 228 = 852 px.
        wl.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 38) * 2;
        setLayoutParams(wl);
    }

    @Override
    public void bindContentView(View contentView) {
        titleView = contentView.findViewById(R.id.dialog_flowers_gift_common_tip_tv_title);
        topButton = contentView.findViewById(R.id.dialog_flowers_gift_common_tip_btn_top);
        bottomButton = contentView.findViewById(R.id.dialog_flowers_gift_common_tip_btn_bottom);
        balanceLayout = contentView.findViewById(R.id.ll_bp_balance);
        balanceView = contentView.findViewById(R.id.tv_bp_balance);
        setBottomButtonVisible(false);
        setBalanceVisible(false);

        // dismiss runs before the subclass handler, so the handler already finds this dialog
        // dismissed.
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onTopButtonClick();
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onBottomButtonClick();
            }
        });
    }

    /**
     * 点击上方按钮
     */
    public abstract void onTopButtonClick();

    /**
     * 点击底部按钮
     */
    public abstract void onBottomButtonClick();

    /**
     * Reveals the balance row and shows the integral value as plain digits.
     */
    public void showBalance(int integral){
        setBalanceVisible(true);
        balanceView.setText(String.valueOf(integral));
    }

    /**
     * 显示下方按钮
     */
    public void showBottomButton(String val){
        setBottomButtonVisible(true);
        bottomButton.setText(val);
    }

    public void setTopButtonBackground(@DrawableRes int resId){
        topButton.setBackgroundResource(resId);
    }

    public void setTopButtonBlue(){
        setTopButtonBackground(R.drawable.rectangle_solid_0099ff_007aff_radius_4);
    }

    public void setTopButtonGreen(){
        setTopButtonBackground(R.drawable.rectangle_solid_6cd42f_64bb30_radius_4);
    }

    public void setTopButtonText(String val){
        topButton.setText(val);
    }

    public void setTitle(String title){
        this.titleView.setText(title);
    }
}

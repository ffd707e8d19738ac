/*
 * Turns the outcome of adding a gift to the cart into one of five tip dialogs built on
 * BaseGiftTipDialog. handleAddGiftResponse unpacks a response bean into handleAddGiftResult, which
 * picks a dialog from the success flag and then the error code. Each show method sets the title,
 * the top button's colour and text and, in four of the five, a bottom button, then shows the
 * dialog. The context and anchorId given at construction are shared by every dialog: the context
 * supplies strings and starts screens, and anchorId goes to the checkout screen. The listener is
 * reached only from the insufficient-balance dialog.
 */
package com.quatelin.dating.flowergift;

import android.content.Context;

import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.bean.FlowersAddGiftResponseBean;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.dialog.BaseGiftTipDialog;

/**
 * 添加礼物后结果对话框显示（包含添加购物车失败和成功后）
 */
public class AddGiftResultDialogs {

    /**
     * Set only by the constructor and read only by startCheckOut.
     */
    private String anchorId;
    private Context context;
    /**
     * May be null; showIntegralDialog checks it before each call.
     */
    private OnDialogConfirmListener listener;

    public AddGiftResultDialogs(Context context, String anchorId, OnDialogConfirmListener listener) {
        this.context = context;
        this.anchorId = anchorId;
        this.listener = listener;
    }

    /**
     * 对话框点击回调
     */
    public interface OnDialogConfirmListener{
        /**
         * Fired only by the top button of the insufficient-balance dialog, so the caller decides
         * what that button leads to.
         */
        void onDialogConfirm();
    }

    /**
     * 打开结账页面
     */
    private void startCheckOut(){
        // Both the add-to-cart success dialog and the proceed-to-checkout dialog route their top
        // button here, always with empty strings for the last two arguments.
        CheckOutActivity.start(context, anchorId, "","");
    }

    /**
     * 显示余额不足对话框
     */
    private void showIntegralDialog(String errmsg, int ibMoney){
        BaseGiftTipDialog dialog = new BaseGiftTipDialog(context) {
            @Override
            public void onTopButtonClick() {
                // With no listener the top button runs no code of its own here.
                if(listener != null){
                    listener.onDialogConfirm();
                }
            }

            @Override
            public void onBottomButtonClick() {
            }
        };
        dialog.setTitle(errmsg);
        // ibMoney arrives from the response's integral field when called through
        // handleAddGiftResponse.
        dialog.showBalance(ibMoney);
        dialog.setTopButtonBlue();
        dialog.setTopButtonText(context.getString(R.string.check_regular_items));
        dialog.showBottomButton(context.getString(R.string.common_btn_later));
        dialog.show();
    }

    /**
     * 显示被添加进购物车失败弹框
     */
    private void showBackToStoreDialog(String errmsg){
        BaseGiftTipDialog dialog = new BaseGiftTipDialog(context) {
            @Override
            public void onTopButtonClick() {
                //使用对话框自身保存的context
                FlowersStoreListActivity.launch(context);
            }

            @Override
            public void onBottomButtonClick() {

            }
        };
        dialog.setTitle(errmsg);
        dialog.setTopButtonBlue();
        dialog.setTopButtonText(context.getString(R.string.back_to_gifts_store));
        dialog.showBottomButton(context.getString(R.string.common_btn_later));
        dialog.show();
    }

    /**
     * 显示去结账弹窗
     */
    private void showCheckOutDialog(String errmsg){
        BaseGiftTipDialog dialog = new BaseGiftTipDialog(context) {
            @Override
            public void onTopButtonClick() {
                startCheckOut();
            }

            @Override
            public void onBottomButtonClick() {

            }
        };
        dialog.setTitle(errmsg);
        dialog.setTopButtonGreen();
        dialog.setTopButtonText(context.getString(R.string.proceed_to_check_out));
        dialog.showBottomButton(context.getString(R.string.common_btn_later));
        dialog.show();
    }

    /**
     * 显示异常状态弹框
     */
    private void showOkDialog(String errmsg){
        // Unlike the other dialogs, showBottomButton is never called here, and the top button's
        // handler is empty.
        BaseGiftTipDialog dialog = new BaseGiftTipDialog(context) {
            @Override
            public void onTopButtonClick() {
            }

            @Override
            public void onBottomButtonClick() {

            }
        };
        dialog.setTitle(errmsg);
        dialog.setTopButtonBlue();
        dialog.setTopButtonText(context.getString(R.string.common_btn_ok));
        dialog.show();
    }

    /**
     * A null response shows no dialog at all. Otherwise isSuccess, errno, errmsg and integral are
     * forwarded in that order, integral becoming ibMoney.
     */
    public void handleAddGiftResponse(FlowersAddGiftResponseBean response){
        if(response != null){
            handleAddGiftResult(response.isSuccess,
                    response.errno,
                    response.errmsg,
                    response.integral);
        }
    }

    /**
     * 统一处理添加礼物后的返回结果，显示对应的UI样式
     */
    public void handleAddGiftResult(boolean isSuccess, String errno, String errmsg, int ibMoney){
        // Success is checked first, so any errno is ignored when isSuccess is true. On failure
        // each code is compared as "literal".equals(errno), so a null errno raises no exception
        // and falls to showOkDialog. For example, errno "99005" opens the checkout dialog titled
        // with errmsg, while an unlisted code such as "12345" gets the plain OK dialog.
        if(isSuccess){
            //进购物车成功
            showAddCartSuccessDialog();
        }else{
            //不同错误类型
            if("MBCE29000".equals(errno) || "MBCE29002".equals(errno)){
                //返回到商城
                showBackToStoreDialog(errmsg);
            }else if("99001".equals(errno) || "99005".equals(errno)){
                //去结账
                showCheckOutDialog(errmsg);
            }else if("MBCE29004".equals(errno)){
                //余额不足
                showIntegralDialog(errmsg, ibMoney);
            }else{
                //其它错误
                showOkDialog(errmsg);
            }
        }
    }



    /**
     * 显示添加购物车成功对话框
     */
    public void showAddCartSuccessDialog(){
        // The title comes from a fixed string resource rather than the server message; the top
        // button opens checkout, and the continue-shopping bottom button has an empty handler.
        BaseGiftTipDialog dialog = new BaseGiftTipDialog(context) {
            @Override
            public void onTopButtonClick() {
                startCheckOut();
            }

            @Override
            public void onBottomButtonClick() {

            }
        };
        dialog.setTitle(context.getString(R.string.flowers_gift_add_cart_success_dialog_tip));
        dialog.setTopButtonGreen();
        dialog.setTopButtonText(context.getString(R.string.Checkout));
        dialog.showBottomButton(context.getString(R.string.continue_shopping));
        dialog.show();
    }

}

/*
 * Turns a call error into feedback for the user. The numeric errCode is mapped to an HTTP error
 * enum, and each known case builds its own dialog from the builder's fields; any other case shows
 * errorMsg as a toast. A built dialog gets the caller's dismiss listener and is shown at once.
 * ACTION_DISMISS and ACTION_CALL are the codes the dialogs send to the builder's Handler when
 * clicked.
 */
package com.quatelin.livemodule.liveshow.call.dialog2;

import android.content.DialogInterface;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;

public class ErrorDialogHelper {
    public static final int ACTION_DISMISS = 2001;//仅关闭弹窗
    public static final int ACTION_CALL = 2002;//重播


    /**
     * Returns true when a dialog was shown. false means only a toast appeared, and the dismiss
     * listener will not be called.
     */
    public static boolean showErrorDialog(ErrorDialogBuilder errorDialogBean, DialogInterface.OnDismissListener onDismissListener){
        boolean showDialog = true;
        BaseDialog dialog = null;
        switch (IntToEnumUtils.intToHttpErrorType(errorDialogBean.errCode)){
            case HTTP_LCC_ERR_MAKECALL_HAS_CALLING:
                dialog = new CallIsTalkingDialog(errorDialogBean.context, errorDialogBean.handler,
                        errorDialogBean.title, errorDialogBean.anchorName,
                        errorDialogBean.anchorUrl, errorDialogBean.errorMsg);
                break;
            case HTTP_LCC_ERR_MAKECALL_MAN_PHONE_NOT_REACHED:
                dialog = new ManNoReachDialog(errorDialogBean.context, errorDialogBean.handler, errorDialogBean.title, errorDialogBean.anchorName, errorDialogBean.anchorUrl, errorDialogBean.errorMsg, errorDialogBean.noReachErrorCode);
                break;
            // Both no-permission codes share one dialog.
            case HTTP_LCC_ERR_MAKECALL_MAN_NOPRIV_MOMENT:
            case HTTP_LCC_ERR_ANCHOR_NOPRIV_MOMENT:
                dialog = new NoAuthDialog(errorDialogBean.context, errorDialogBean.handler, errorDialogBean.title, errorDialogBean.anchorName, errorDialogBean.anchorUrl, errorDialogBean.errorMsg);
                break;
            case HTTP_LCC_ERR_MAKECALL_ANCHOR_PHONE_NOT_REACHED:
                dialog = new AnchorNoReachDialog(errorDialogBean.context, errorDialogBean.handler, errorDialogBean.title, errorDialogBean.anchorId, errorDialogBean.anchorName, errorDialogBean.anchorUrl, errorDialogBean.errorMsg, errorDialogBean.noReachErrorCode);
                break;
            case HTTP_LCC_ERR_MAKECALL_OUT_PERIODTIME:
                dialog = new NoScheduleTimeDialog(errorDialogBean.context, errorDialogBean.handler, errorDialogBean.title, errorDialogBean.anchorName, errorDialogBean.anchorUrl, errorDialogBean.errorMsg, errorDialogBean.scheduleDate, errorDialogBean.scheduleTime);
                break;
            case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT:
                dialog = new NoCreditsDialog2(errorDialogBean.context, errorDialogBean.handler, errorDialogBean.title, errorDialogBean.anchorName, errorDialogBean.anchorUrl, errorDialogBean.errorMsg);
                break;
            default:
                ToastUtil.showToast(errorDialogBean.context, errorDialogBean.errorMsg);
                showDialog = false;
                break;
        }

        // dialog is null only in the default branch, which pairs with showDialog being false. The
        // listener is set before show(), so no dismissal is missed.
        if(null != dialog){
            dialog.setOnDismissListener(onDismissListener);
            dialog.show();
        }
        return showDialog;
    }


}

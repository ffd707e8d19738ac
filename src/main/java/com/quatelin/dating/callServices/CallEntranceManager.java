package com.quatelin.dating.callServices;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.DialRouter;
import com.quatelin.request.OnNewInstantCallCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallInstantItem;

/**
 * Starts an instant call with a lady from the screens that offer one (lady list, mail and say hi
 * sent dialogs): the server opens the call order, then the dial flow takes over.
 */
public class CallEntranceManager {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CallEntranceManager(Context context) {
        this.context = context;
    }

    /**
     * Opens an instant call order for dialBean's lady and, once it is open, the dial flow; a
     * refusal shows the server's message.
     */
    public void startInstantCall(final DialBean dialBean) {
        final Dialog loadingDialog = DialogUIUtils.showLoading(context, "", true, true, false, false).show();
        RequestOperator.getInstance().NewInstantCall(dialBean.ladyId, false, new OnNewInstantCallCallback() {
            @Override
            public void onNewInstantCall(final boolean isSuccess, String errno, final String errmsg, final CallInstantItem item) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUIUtils.dismiss(loadingDialog);
                        if (isSuccess && item != null) {
                            dialBean.copyCallInstantData(item);
                            new DialRouter().dial(context, dialBean);
                        } else {
                            ToastUtil.showToast(context, TextUtils.isEmpty(errmsg) ? context.getString(R.string.error_msg) : errmsg);
                        }
                    }
                });
            }
        });
    }
}

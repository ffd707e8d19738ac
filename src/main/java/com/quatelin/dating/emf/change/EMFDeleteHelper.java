/*
 * Confirms and deletes one EMF message, then reports progress to an EMFDeleteListener on the main
 * thread. showDeleteConfirm stores the message id and mail type and shows a yes/cancel dialog.
 * Choosing yes calls deleteMsg, which fires onDeleteStart and sends the request through
 * RequestOperator. The request callback posts a success or failure message to a main-looper
 * Handler, which calls onDeleteFinished and then either onDeleteSuccess or an error dialog whose
 * retry button re-sends the request with the stored id and type.
 */
package com.quatelin.dating.emf.change;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.request.OnEMFDeleteMsgCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.MaterialDialogAlert;

/**
 * 类描述：emf删除处理
 */
public class EMFDeleteHelper {

    /**
     * Message codes sent from the delete callback to the handler; the switch acts only on these
     * two values.
     */
    private static final int MSG_DELETE_SUCCESS = 2;
    private static final int MSG_DELETE_FAIL = 3;

    private Context context;
    /**
     * Created on the main looper so listener calls and dialogs run on the UI thread, whichever
     * thread the request callback arrives on.
     */
    private Handler handler;
    /**
     * Set by showDeleteConfirm and reused by the retry button, so a retry after a failure targets
     * the same message and folder.
     */
    private String emfId;
    private RequestJniEMF.MailType mailType;

    private EMFDeleteListener listener;

    public EMFDeleteHelper(Context mContext) {
        context = mContext;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // onDeleteFinished runs before the switch for every message, so a listener can end
                // its progress state whether the delete succeeded or failed.
                if (null != listener) {
                    listener.onDeleteFinished();
                }

                switch (msg.what) {
                    case MSG_DELETE_SUCCESS:{
                        if (null != listener) {
                            listener.onDeleteSuccess();
                        }
                        break;
                    }
                    case MSG_DELETE_FAIL: {
                        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(context);
                        dialogAlert.setMessage(context.getString(R.string.emf_delete_error));
                        //取消
                        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_cancel), null));
                        //重试
                        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteMsg(emfId, mailType);
                            }
                        }));
                        // The error dialog is shown only when UIUtils.isActExist(context) returns
                        // true; otherwise the failure is reported only through onDeleteFinished.
                        if (UIUtils.isActExist(context)) {
                            dialogAlert.show();
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Sends one delete request; set the listener beforehand, or the start, finished and success
     * callbacks are skipped.
     */
    private void deleteMsg(String emfId, RequestJniEMF.MailType folderType){
        if (null != listener) {
            listener.onDeleteStart();
        }
        RequestOperator.getInstance().DeleteMsg(emfId, folderType, new OnEMFDeleteMsgCallback() {
            @Override
            public void OnEMFDeleteMsg(boolean isSuccess, String errno, String errmsg) {
                // Message.obtain takes a pooled Message, and sendMessage hands it to the
                // main-looper handler for dispatch.
                Message message = Message.obtain();
                if (isSuccess) {
                    message.what = MSG_DELETE_SUCCESS;
                }else {
                    message.what = MSG_DELETE_FAIL;
                    message.obj = new RequestFailBean(errno, errmsg);
                }
                handler.sendMessage(message);
            }
        });
    }


    /**
     * Returns the id last passed to showDeleteConfirm, or null if that method was never called.
     */
    public String getEmfId() {
        return emfId;
    }

    public void setListener(EMFDeleteListener mOnEMFDeleteListener){
        listener = mOnEMFDeleteListener;
    }

    /**
     * Must run before any delete or retry, because it is the only place emfId and mailType are
     * assigned.
     */
    public void showDeleteConfirm(String emfId, RequestJniEMF.MailType folderType) {
        this.emfId = emfId;
        this.mailType = folderType;
        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(context);
        dialogAlert.setMessage(context.getString(R.string.emf_delete_confirm));
        //取消
        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_cancel), null));
        //是
        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so a later showDeleteConfirm call changes which
                // message this dialog deletes.
                deleteMsg(EMFDeleteHelper.this.emfId, mailType);
            }
        }));
        dialogAlert.show();
    }

    /**
     * Callback order for one attempt: onDeleteStart when the request is sent, then
     * onDeleteFinished, then onDeleteSuccess only on success.
     */
    public interface EMFDeleteListener {
        void onDeleteSuccess();
        void onDeleteFinished();
        void onDeleteStart();
    }
}

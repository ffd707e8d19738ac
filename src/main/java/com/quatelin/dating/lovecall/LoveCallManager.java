/*
 * Runs the love-call flow for one woman ID. queryLadyCall asks RequestOperator for her call
 * details, wraps the callback values in a QueryResult and delivers it on the main thread. On
 * success the returned center number and call ID go to showCallConfirm; on failure
 * showResultDialog offers either buying credit or scheduling a call. Choosing to call hands the
 * number and token to PhoneDialer and reports the dial to ContactManager2. Failure dialogs cast
 * the context to BaseFragmentActivity, and dispose drops the subscription stored by the latest
 * query.
 */
package com.quatelin.dating.lovecall;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quatelin.dating.R;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.callServices.ScheduledCallEditActivity;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnQueryLadyCallCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyCall;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.MaterialDialogAlert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * LoveCall管理类
 */

public class LoveCallManager {
    /**
     * May be null; the failure dialog then falls back to a generic name and to the womanId field.
     */
    private LadyDetail ladyDetail;

    /**
     * LoveCall 获取及错误提示的返回内容封装
     */
    public class QueryResult {
        public boolean success;
        public String errorCode;
        public String errorMessage;
        public LadyCall ladyCall;
    }

    private String womanId = "";
    private Context context;
    private Disposable disposable;

    public LoveCallManager(Context context, String womanId,LadyDetail ladyDetail) {
        this.womanId = womanId;
        this.context = context;
        this.ladyDetail = ladyDetail;
    }

    /**
     * Dials first, then records the dial for this woman in ContactManager2.
     */
    public class DialButtonOnClickListener implements DialogInterface.OnClickListener {

        private String phoneNumber;
        private String tokenId;

        public DialButtonOnClickListener(String phoneNumber, String tokenId) {
            this.phoneNumber = phoneNumber;
            this.tokenId = tokenId;
        }

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            new PhoneDialer(context).dial(phoneNumber, tokenId);
            ContactManager2.getInstance().onLoveCallDialed(womanId);
        }
    }

    /** buy credit */
    View.OnClickListener onClickAddCredit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts a credit purchase with the AddCredit order parameters and two empty strings.
            QnModule.getInstance().buyCredit(context,
                    BuyCreditHelper.getOrderParam(BuyCreditHelper.OrderType.AddCredit), "", "");
        }
    };

    /**
     * Both branches show the dialog only while the activity is resumed, so a result that arrives
     * after the screen paused is dropped. A context that is not a BaseFragmentActivity fails at
     * the casts.
     */
    private void showResultDialog(QueryResult result){
        ((BaseFragmentActivity)context).cancelToastImmediately();
        MaterialDialogAlert dialog = new MaterialDialogAlert(context);
        dialog.setMessage(result.errorMessage);

        // Credit不够时，引导buy credit
        if (result.errorCode.equals("MBCE61005")){
            dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_add_credit), onClickAddCredit));
            dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_cancel),null));
            if( ((BaseFragmentActivity)context).isActivityResumed()){
                dialog.show();
            }
        }else{
            // Used when no LadyDetail was given; the server message set above is then replaced by
            // the scheduling tip formatted with this name.
            String ladyName = "The lady";
                if (ladyDetail != null){
                ladyName = ladyDetail.firstname;
            }
            dialog.setMessage(String.format(context.getResources().getString(R.string.lovecall_mail_schedule_makecall_error_tips), ladyName));
            dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a LadyDetail only the ID is filled, so the edit screen gets womanId
                    // with firstname and photoURL at their default values.
                    LadyDetail lady = new LadyDetail();
                    if (ladyDetail != null){
                        lady = ladyDetail;
                    }else{
                        lady.womanid = womanId;
                    }
                    ScheduledCallEditActivity.start(context, lady.womanid, lady.firstname, lady.photoURL);
                }
            }));
            dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_cancel),null));
            if( ((BaseFragmentActivity)context).isActivityResumed()){
                dialog.show();
            }
        }
    }

    private Consumer<QueryResult> createResultConsumer() {
        return new Consumer<QueryResult>() {
            @Override
            public void accept(final QueryResult queryResult) throws Exception {
                // Runs on the main thread because of observeOn, which the dialogs need.
                if (queryResult.success) {
                    showCallConfirm(queryResult.ladyCall.lc_centernumber,queryResult.ladyCall.lovecallid);
                }else{
                    showResultDialog(queryResult);
                }
            }
        };
    }

    public void dispose(){
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    public void queryLadyCall(){
            // The request is sent on subscription, and each callback emits one result. The emitter
            // never completes, so the subscription stays until dispose. A second query overwrites
            // the stored Disposable, leaving dispose to cancel only the newest one.
            disposable = Observable.create(new ObservableOnSubscribe<QueryResult>() {
                @Override
                public void subscribe(final ObservableEmitter<QueryResult> emitter) throws Exception {
                    RequestOperator.getInstance().QueryLadyCall(womanId, new OnQueryLadyCallCallback() {
                        @Override
                        public void OnQueryLadyCall(boolean isSuccess, String errno, String errmsg, LadyCall item) {
                            QueryResult qurey = new QueryResult();
                            qurey.errorMessage = errmsg;
                            qurey.errorCode = errno;
                            qurey.success = isSuccess;
                            qurey.ladyCall = item;
                            emitter.onNext(qurey);
                        }
                    });
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createResultConsumer());
    }

    public void showCallConfirm(final String phoneNumber, final String tokenId) {
        // The message repeats the dial string PhoneDialer builds: number, a comma and line break,
        // then the token with '#'. The positive button carries the cancel label and does nothing;
        // the negative button places the call.
        new AlertDialog.Builder(context).setMessage(phoneNumber + ",\n" + tokenId + "#")
                .setPositiveButton(context.getString(R.string.common_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(context.getString(R.string.common_btn_call), new DialButtonOnClickListener(phoneNumber, tokenId)).show();
    }
}

/*
 * Collects a six-digit verification code for a phone number and submits it to the server, together
 * with the action and phone details that opened the screen. start packs those details into the
 * intent, onCreate unpacks them into fields, and the code view's callbacks keep verifyCode current
 * as the user types. Pressing the button runs verifyPhone, which shows a loading dialog and sends
 * the request. On the main thread it then either broadcasts ACTION_VERIFY_SUCCESS and closes, or
 * shows the server's error message.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.view.verifycodeview.VerifyCodeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.ButtonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class VerifyPhoneActivity extends BaseActionBarFragmentActivity {

    /**
     * This is broadcast after a successful verification; receivers register for this action
     * string.
     */
    public static final String ACTION_VERIFY_SUCCESS = "CALL_SERVICE_ACTION_VERIFY_SUCCESS";

    private static final String EXTRA_PHONE_ACTION_TYPE = "PHONE_ACTION_TYPE";
    private static final String EXTRA_PHONE_TYPE = "PHONE_TYPE";
    private static final String EXTRA_PHONE_CC = "PHONE_CC";
    private static final String EXTRA_PHONE_AC = "PHONE_AC";
    private static final String EXTRA_PHONE_NUM = "PHONE_NUM";

    private LSPhoneActionType actionType;

    private LSPhoneType phoneType;
    private String phoneCC;
    private String phoneAC;
    private String phoneNum;

    private VerifyCodeView verifyCodeView;
    private ButtonRaised verifyButton;

    private String verifyCode;
    /**
     * This is the number of digit boxes the code view shows.
     */
    private final int codeLength = 6;

    public static void start(Context context, LSPhoneActionType actionType, LSPhoneType phoneType,
                             String countryCode, String areaCode, String phoneNumber) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        // Enums travel as ordinals, so onCreate maps them back through values() and relies on the
        // same constant order.
        intent.putExtra(EXTRA_PHONE_ACTION_TYPE, actionType.ordinal());
        intent.putExtra(EXTRA_PHONE_TYPE, phoneType.ordinal());
        intent.putExtra(EXTRA_PHONE_CC, countryCode);
        intent.putExtra(EXTRA_PHONE_AC, areaCode);
        intent.putExtra(EXTRA_PHONE_NUM, phoneNumber);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_call_verify_phone);
        setTitleText(getString(R.string.instant_call_verify_phone_title));

        Bundle bundle = getIntent().getExtras();
        // Without any extras, the type and phone fields stay null and are sent to the server that
        // way.
        if (bundle != null) {
            // A missing extra falls back to ordinal 0, the first constant. An ordinal out of range
            // throws ArrayIndexOutOfBoundsException.
            int type = bundle.getInt(EXTRA_PHONE_ACTION_TYPE, 0);
            actionType = LSPhoneActionType.values()[type];

            type = bundle.getInt(EXTRA_PHONE_TYPE, 0);
            phoneType = LSPhoneType.values()[type];
            phoneCC = getIntent().getStringExtra(EXTRA_PHONE_CC);
            phoneAC = getIntent().getStringExtra(EXTRA_PHONE_AC);
            phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        }

        // verifyCode starts empty so verifyPhone rejects a press before anything is typed.
        verifyCode = "";
        initViews();
    }

    private void verifyPhone() {
        // Only an empty code is rejected here. A partly typed code, for example three digits, is
        // still sent, because both view callbacks store whatever has been entered.
        if (verifyCode.length() == 0) {
            ToastUtil.showToast(activity, R.string.instant_call_verify_phone_error_tips1);
            return;
        }

        // The dialog reference is kept final so the subscriber can dismiss it when the result
        // arrives.
        final Dialog progressDialog = DialogUIUtils.showLoading(activity, "",
                true, false, false, false).show();

        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {

                // The fields, including verifyCode, are read when the Observable is subscribed.
                // That happens at once on this thread because no subscribeOn is set.
                LiveRequestOperator.getInstance().OperatePhoneVerify(
                        actionType, phoneType, phoneCC, phoneAC, phoneNum, verifyCode,
                        new OnRequestCallback() {
                    @Override
                    public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                        // The flag, code and message are wrapped into one value with no data
                        // payload, so the subscriber handles success and failure through the same
                        // path.
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg, null);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                // The dialog is dismissed before the branch so it closes on both outcomes.
                DialogUIUtils.dismiss(progressDialog);
                if (httpRespObject.isSuccess) {
                    // The broadcast goes out before finish, so receivers learn of success while
                    // this screen closes.
                    BroadcastManager.sendBroadcast(activity, new Intent(ACTION_VERIFY_SUCCESS));
                    finish();
                } else {
                    // errMsg is passed straight through from the request callback.
                    ToastUtil.showToast(activity, httpRespObject.errMsg);
                }
            }
        });
    }

    private void initViews() {
        verifyCodeView = findViewById(R.id.verify_code_view);
        verifyCodeView.setLength(codeLength);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                //输入完成
                verifyCode = verifyCodeView.getEditContent();
            }
            @Override
            public void invalidContent() {
                //输入不完整
                verifyCode = verifyCodeView.getEditContent();
            }
        });

        verifyButton = findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ButtonUtils reports a fast repeat click for this view's id, the tap is
                // ignored, so one press does not start two requests.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                verifyPhone();

            }
        });
    }

}

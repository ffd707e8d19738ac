/*
 * Shared flow for the add-phone screens. onCreate reads the action type and prefilled number from
 * the launch extras, lets the subclass build its views, loads country codes and registers for the
 * verify-success broadcast that closes the screen. Subclasses call sendPhoneCode, which shows a
 * loading dialog and asks LiveRequestOperator for a code. On the main thread it then either
 * broadcasts SEND_VERIFY_SUCCESS_ACTION and moves to verification, or hands the failure back.
 * Country choices from the picker and from the loaded defaults both reach the subclass through
 * onCountrySelected.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dou361.dialogui.DialogUIUtils;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnSendPhoneCodeCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class BaseAddPhoneActivity extends BaseActionBarFragmentActivity {
    protected static final String EXTRA_ACTION_TYPE = "PHONE_ACTION_TYPE";
    private static final String EXTRA_PHONE_CC = "PHONE_CC";
    private static final String EXTRA_PHONE_AC = "PHONE_AC";
    private static final String EXTRA_PHONE_NUM = "PHONE_NUM";
    /**
     * Sent after a code is sent successfully; CallPhoneManager listens for it and reloads its
     * phone list.
     */
    public static final String SEND_VERIFY_SUCCESS_ACTION = "CALL_SERVICE_SEND_ACTION_VERIFY_SUCCESS";

    protected LSPhoneActionType actionType;
    protected String phoneCC;
    protected String phoneAC;
    protected String phoneNum;
    /**
     * Null until a country is chosen, and both subclasses send nothing while it is null.
     */
    protected LSCountryPhoneCodeItem countryItem;

    private BroadcastReceiver verifyReceiver;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * These hooks are package-private, so subclasses must live in this package.
     */
    abstract int getLayoutId();
    abstract int getTitleRes();
    abstract void initContentViews();
    abstract void onSendCodeFailed(int errCode, String failErrCode, String errMsg);
    abstract void goToVerify();
    abstract void onCountrySelected(LSCountryPhoneCodeItem countryPhoneCodeItem);

    /**
     * Only the verify-success action closes this screen. The send-success broadcast from this
     * class is not in the filter, so sending a code does not close it.
     */
    private void registerVerifyReceiver() {
        verifyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("CALL_SERVICE_ACTION_VERIFY_SUCCESS")) {
                    //关闭自己
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("CALL_SERVICE_ACTION_VERIFY_SUCCESS");
        BroadcastManager.registerReceiver(activity, verifyReceiver, filter);
    }

    /**
     * The action type travels as its ordinal and is rebuilt in onCreate with values(), so the enum
     * order must be the same on both sides.
     */
    protected static void startWithExtras(Context context, LSPhoneActionType actionType, String phoneCC, String phoneAC, String phoneNum, Class<?> cls){
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_ACTION_TYPE, actionType.ordinal());
        intent.putExtra(EXTRA_PHONE_CC, phoneCC);
        intent.putExtra(EXTRA_PHONE_AC, phoneAC);
        intent.putExtra(EXTRA_PHONE_NUM, phoneNum);
        context.startActivity(intent);
    }

    protected void sendPhoneCode(final LSPhoneType phoneType, final String countryCode, final String areaCode, final String phoneNum) {
        // The loading dialog is dismissed only when a result arrives in the subscriber below.
        final Dialog dialog = DialogUIUtils.showLoading(activity, "", true, false, false, false).show();
        // Added to disposables so that clear in onDestroy stops a result from reaching a destroyed
        // screen.
        disposables.add(Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
              LiveRequestOperator.getInstance().SendPhoneCode(actionType, phoneType, countryCode, areaCode, phoneNum, new OnSendPhoneCodeCallback() {
                  @Override
                  public void onSendPhoneCode(boolean isSuccess, int errCode, String errMsg, String failErrCode) {
                      // The callback's values are packed into one HttpResult, so a single emission
                      // carries both success and failure.
                      HttpResult result = new HttpResult(isSuccess, errCode, errMsg, failErrCode);
                      emitter.onNext(result);
                      emitter.onComplete();
                  }
              });
            }
        }).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<HttpResult>() {
              @Override
              public void accept(HttpResult result) throws Exception {
                  DialogUIUtils.dismiss(dialog);
                  if (result.isSuccess) {
                      Intent intent = new Intent(SEND_VERIFY_SUCCESS_ACTION);
                      BroadcastManager.sendBroadcast(activity, intent);
                      goToVerify();
                  } else {
                      // A null fail code becomes empty, so the equals checks here and in
                      // subclasses can run.
                      String failCode = "";
                      if (result.data != null) {
                          failCode = (String) result.data;
                      }
                      // The HAS_CODE_FOR_MOMENT error with fail code 60007 is handled like
                      // success, apart from the broadcast: the message is toasted and verification
                      // opens. Example: the same error with any other fail code goes to
                      // onSendCodeFailed.
                      HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errCode);
                      if (errType == HttpLccErrType.HTTP_LCC_ERR_MAKECALL_HAS_CODE_FOR_MOMENT
                              && failCode.equals("60007")){
                          ToastUtil.showToast(activity, result.errMsg);
                          goToVerify();
                      }else {
                          onSendCodeFailed(result.errCode, failCode, result.errMsg);
                      }
                  }
              }
          }));

    }

    /**
     * Picks the starting country: the first loaded item when no phoneCC came in, otherwise the one
     * matching phoneCC. With an empty list or no match, onCountrySelected is not called and
     * countryItem stays null.
     */
    void loadCountryCodes() {
        CountryCodeManager.getInstance().loadCountryCodes(new CountryCodeManager.CountryCodesCallback() {
            @Override
            public void onLoaded(List<LSCountryPhoneCodeItem> countryPhoneCodeItems) {
                if (countryPhoneCodeItems.size() > 0) {
                    if (TextUtils.isEmpty(phoneCC)) {
                        onCountrySelected(countryPhoneCodeItems.get(0));
                    } else {
                        LSCountryPhoneCodeItem countryItem = CountryCodeManager.getInstance().findByPhoneCC(phoneCC);
                        if (countryItem != null) {
                            onCountrySelected(countryItem);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result other than RESULT_OK leaves the current country unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CountryCodeActivity.REQUEST_CODE_COUNTRY:
                    // data is read only under RESULT_OK for the country request, and the item is
                    // taken from EXTRA_COUNTRY_CODE.
                    LSCountryPhoneCodeItem phoneCodeItem = (LSCountryPhoneCodeItem) data.getSerializableExtra(CountryCodeActivity.EXTRA_COUNTRY_CODE);
                    onCountrySelected(phoneCodeItem);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first so that initContentViews can find its views.
        inflateContent(getLayoutId());

        Bundle extras = getIntent().getExtras();
        // Without extras these fields stay null, and a null actionType shows the edit title.
        if (extras != null) {
            // A missing action type extra defaults to ordinal 0.
            actionType = LSPhoneActionType.values()[extras.getInt(EXTRA_ACTION_TYPE, 0)];
            phoneCC = getIntent().getStringExtra(EXTRA_PHONE_CC);
            phoneAC = getIntent().getStringExtra(EXTRA_PHONE_AC);
            phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        }

        setTitleText(getString(getTitleRes()));
        // loadCountryCodes can end in onCountrySelected, which writes to a view the subclass looks
        // up in initContentViews, so this order is required.
        initContentViews();
        loadCountryCodes();
        registerVerifyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate and disposes any pending send so its result is
        // not delivered.
        BroadcastManager.unregisterReceiver(activity, verifyReceiver);
        disposables.clear();
    }
}

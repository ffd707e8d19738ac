package com.quatelin.dating.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniAuthorization;

/**
 * Verifies the man's mobile number for the call services: he picks the country, types the
 * number, gets a code and sends it back. A verified number is told to the call screens with the
 * "qn.ACTION_PHONE_NUM_VERIFY_SUCCEED" broadcast.
 */
public class MyProfilePhoneVerifyMobileActivity extends BaseActionBarFragmentActivity {

    public static final String ACTION_PHONE_NUM_VERIFY_SUCCEED = "qn.ACTION_PHONE_NUM_VERIFY_SUCCEED";
    public static final String ACTION_PHONE_NUM_SEND_VERIFY = "qn.ACTION_QN_PHONE_NUM_SEND_VERIFY";

    protected static final String EXTRA_COUNTRY = "country";
    protected static final String EXTRA_NUMBER = "number";
    protected static final String EXTRA_AREA_CODE = "areaCode";

    private static final int MSG_CODE_SENT = 1;
    private static final int MSG_CODE_CHECKED = 2;

    private Spinner countrySpinner;
    protected EditText areaCodeInput;
    private EditText numberInput;
    private EditText codeInput;

    /**
     * @param country the RequestEnum.Country ordinal of the number, -1 for none
     */
    public static void start(Context context, int country, String number) {
        Intent intent = new Intent(context, MyProfilePhoneVerifyMobileActivity.class);
        intent.putExtra(EXTRA_COUNTRY, country);
        intent.putExtra(EXTRA_NUMBER, number);
        context.startActivity(intent);
    }

    /**
     * Whether the number has an area code (a landline).
     */
    protected boolean hasAreaCode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppBar().setTitle(getString(R.string.instant_call_verify_phone_title), Color.WHITE);
        int padding = DisplayUtil.dip2px(this, 16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        countrySpinner = new Spinner(this);
        countrySpinner.setAdapter(new ArrayAdapter<RequestEnum.Country>(this,
                android.R.layout.simple_spinner_dropdown_item, RequestEnum.Country.values()));
        int country = getIntent().getIntExtra(EXTRA_COUNTRY, -1);
        if (country >= 0 && country < RequestEnum.Country.values().length) {
            countrySpinner.setSelection(country);
        }
        content.addView(countrySpinner);

        if (hasAreaCode()) {
            areaCodeInput = new EditText(this);
            areaCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
            areaCodeInput.setText(getIntent().getStringExtra(EXTRA_AREA_CODE));
            content.addView(areaCodeInput);
        }
        numberInput = new EditText(this);
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        numberInput.setText(getIntent().getStringExtra(EXTRA_NUMBER));
        content.addView(numberInput);

        Button getCodeButton = new Button(this);
        getCodeButton.setText(R.string.pay_phone_button_get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        content.addView(getCodeButton);

        codeInput = new EditText(this);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(R.string.verification_code);
        content.addView(codeInput);

        Button verifyButton = new Button(this);
        verifyButton.setText(R.string.call_me_verify_num);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
        content.addView(verifyButton);
        addContentView(content);
    }

    /**
     * The number the code goes to: area code (landline) and number, digits only.
     */
    private String getPhoneNumber() {
        String number = numberInput.getText().toString();
        if (areaCodeInput != null) {
            number = areaCodeInput.getText().toString() + number;
        }
        return number.replaceAll("[^0-9]", "");
    }

    private void requestCode() {
        final String number = getPhoneNumber();
        if (TextUtils.isEmpty(number)) {
            shakeView(numberInput, true);
            return;
        }
        final int country = countrySpinner.getSelectedItemPosition();
        showProgressDialog(getString(R.string.tip_loading));
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                RequestJniAuthorization.GetPhoneVerifyCode("", "", deviceId, number, country,
                        RequestJniAuthorization.PhoneVCodeType.Default.ordinal(), new OnRequestCallback() {
                            @Override
                            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                                post(MSG_CODE_SENT, new RequestBaseResponse(isSuccess, errno, errmsg, number));
                            }
                        });
            }
        });
    }

    private void checkCode() {
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            shakeView(codeInput, true);
            return;
        }
        showProgressDialog(getString(R.string.tip_loading));
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                RequestJniAuthorization.CheckPhoneVerifyCode("", code, deviceId,
                        RequestJniAuthorization.PhoneVCodeType.Default, new OnRequestCallback() {
                            @Override
                            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                                post(MSG_CODE_CHECKED, new RequestBaseResponse(isSuccess, errno, errmsg, null));
                            }
                        });
            }
        });
    }

    private void post(int what, RequestBaseResponse response) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = response;
        sendMessage(msg);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissProgressDialog();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (!response.isSuccess) {
            ToastUtil.showToast(this, TextUtils.isEmpty(response.errmsg) ? getString(R.string.error_msg) : response.errmsg);
            return;
        }
        if (msg.what == MSG_CODE_SENT) {
            // the number the code went to, its last four digits masked
            String number = (String) response.body;
            ToastUtil.showToast(this, getString(R.string.pay_phone_sms_sent_tips,
                    number.length() > 4 ? number.substring(0, number.length() - 4) + "****" : number));
            // The number is now the man's: the call screens show it, still unverified.
            BroadcastManager.sendBroadcast(this, new Intent(ACTION_PHONE_NUM_SEND_VERIFY));
        } else if (msg.what == MSG_CODE_CHECKED) {
            BroadcastManager.sendBroadcast(this, new Intent(ACTION_PHONE_NUM_VERIFY_SUCCEED));
            finish();
        }
    }
}

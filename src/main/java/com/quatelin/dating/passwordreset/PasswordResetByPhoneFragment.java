package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniAuthorization;

/**
 * The phone tab of the password reset: a code is sent to the account's phone number, and the code
 * typed back is checked; a right code goes to the listener with the account's email.
 */
public class PasswordResetByPhoneFragment extends BaseNavFragment {

    private static final String EMAIL_KEY = "KEY_PARAM_EMAIL";
    private static final String PHONE_KEY = "KEY_PARAM_PHONE";
    private static final String CHECK_CODE_KEY = "KEY_PARAM_CHECK_CODE";

    private String email;
    private String phone;
    private EditText codeInput;
    private PasswordResetCallback listener;

    /**
     * @param checkCode the captcha the account check was made with (kept with the arguments)
     */
    public static PasswordResetByPhoneFragment newInstance(String email, String phone, String checkCode) {
        PasswordResetByPhoneFragment fragment = new PasswordResetByPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL_KEY, email);
        bundle.putString(PHONE_KEY, phone);
        bundle.putString(CHECK_CODE_KEY, checkCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(PasswordResetCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            email = bundle.getString(EMAIL_KEY);
            phone = bundle.getString(PHONE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = DisplayUtil.dip2px(inflater.getContext(), 16);
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView phoneText = new TextView(inflater.getContext());
        phoneText.setText(phone);
        content.addView(phoneText);
        Button sendButton = new Button(inflater.getContext());
        sendButton.setText(R.string.pay_phone_button_get_code);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        content.addView(sendButton);
        codeInput = new EditText(inflater.getContext());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(R.string.verification_code);
        content.addView(codeInput);
        Button verifyButton = new Button(inflater.getContext());
        verifyButton.setText(R.string.common_btn_ok);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
        content.addView(verifyButton);
        return content;
    }

    /**
     * The account is not logged in: its email stands for the man, the code goes to its own phone.
     */
    private void sendCode() {
        showLoadingDialog("");
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                RequestJniAuthorization.GetPhoneVerifyCode(email, "", deviceId, "", -1,
                        RequestJniAuthorization.PhoneVCodeType.Default.ordinal(), new OnRequestCallback() {
                            @Override
                            public void OnRequest(final boolean isSuccess, String errno, final String errmsg) {
                                postUiRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        // the number the code went to, its last four digits masked
                                        showResult(isSuccess ? getString(R.string.pay_phone_sms_sent_tips, phone.length() > 4
                                                ? phone.substring(0, phone.length() - 4) + "****" : phone) : errmsg);
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void checkCode() {
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        showLoadingDialog("");
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                RequestJniAuthorization.CheckPhoneVerifyCode(email, code, deviceId,
                        RequestJniAuthorization.PhoneVCodeType.Default, new OnRequestCallback() {
                            @Override
                            public void OnRequest(final boolean isSuccess, String errno, final String errmsg) {
                                postUiRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        if (isSuccess) {
                                            if (listener != null) {
                                                listener.onVerified(email, code);
                                            }
                                        } else {
                                            showResult(errmsg);
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void showResult(String message) {
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), TextUtils.isEmpty(message) ? getString(R.string.error_msg) : message);
        }
    }
}

package com.quatelin.dating.passwordreset;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;

/**
 * The last step of the password reset by phone: the new password, typed twice, is set for the
 * account with the code its phone received; the reset screen then closes.
 */
public class PasswordResetChangeFragment extends BaseNavFragment {

    private static final String EMAIL_KEY = "KEY_PARAM_EMAIL";
    private static final String VERIFY_CODE_KEY = "KEY_PARAM_VERIFY_CODE";

    private String email;
    private String verifyCode;
    private EditText passwordInput;
    private EditText confirmInput;

    public static Bundle createArgs(String email, String phoneVerifyCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL_KEY, email);
        bundle.putString(VERIFY_CODE_KEY, phoneVerifyCode);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            email = bundle.getString(EMAIL_KEY);
            verifyCode = bundle.getString(VERIFY_CODE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = DisplayUtil.dip2px(inflater.getContext(), 16);
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        passwordInput = createPasswordInput(inflater);
        content.addView(passwordInput);
        confirmInput = createPasswordInput(inflater);
        content.addView(confirmInput);
        Button saveButton = new Button(inflater.getContext());
        saveButton.setText(R.string.common_btn_ok);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        content.addView(saveButton);
        return content;
    }

    private EditText createPasswordInput(LayoutInflater inflater) {
        EditText input = new EditText(inflater.getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint(R.string.password);
        return input;
    }

    private void changePassword() {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password) || !password.equals(confirmInput.getText().toString())) {
            showResult(getString(R.string.password_reset_passwords_differ));
            return;
        }
        showLoadingDialog("");
        RequestOperator.getInstance().ResetPasswordByPhone(email, verifyCode, password, new OnRequestCallback() {
            @Override
            public void OnRequest(final boolean isSuccess, String errno, final String errmsg) {
                postUiRunnable(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (isSuccess) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        } else {
                            showResult(errmsg);
                        }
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

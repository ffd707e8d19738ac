/*
 * Last screen of the email path: it shows the address passed under the email fragment's EMAIL_KEY,
 * and its button calls notifyReady to signal the host.
 */
package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.tool.MailAppLauncher;

public class PasswordResetByEmailSuccessFragment extends BaseNavFragment {
    private TextView emailText;
    private Button confirmButton;
    private String email;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_by_email_success;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if (bundle != null) {
            // The key matches createEmailArgs; without a bundle email stays null and the text view
            // shows nothing.
            email = bundle.getString(PasswordResetByEmailFragment.EMAIL_KEY);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        emailText.setText(email);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        emailText = contentView.findViewById(R.id.fragment_pr_by_email_success_tv_email);
        confirmButton = contentView.findViewById(R.id.fragment_pr_by_email_success_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fragment_pr_by_email_success_btn){
            notifyReady();
        }
    }

    private void resendEmail(String email) {
        MailAppLauncher mailAppLauncher = new MailAppLauncher(mContext);
        mailAppLauncher.open(email);
    }
}

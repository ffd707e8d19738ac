/*
 * Shows two tabs that switch between a nested email reset fragment and a nested phone reset
 * fragment. Both are added into one container and toggled with hide and show rather than replaced.
 * The email, phone and check code from newArguments are handed to the children when they are
 * lazily created. When a child reports success through its callback, this fragment navigates on:
 * the email child to the email success step, the phone child to the change password step.
 */
package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;

public class PasswordResetByEPFragment extends BaseNavFragment {
    private static String emailKey = "KEY_PARAM_EMAIL";
    private static String phoneKey = "KEY_PARAM_PHONE";
    private static String checkCodeKey = "KEY_PARAM_CHECK_CODE";

    private TextView emailTab;
    private View emailIndicator;

    private TextView phoneTab;
    private View phoneIndicator;

    /**
     * Resolved in initView; the selected tab gets selectedColor for text and indicator, the other
     * gets unselectedColor text and a linkColor indicator.
     */
    private int unselectedColor;
    private int selectedColor;
    private int linkColor;

    /**
     * Created lazily by the getters and then reused, so tab switches show and hide the same
     * instances.
     */
    private PasswordResetByEmailFragment emailFragment;
    private PasswordResetByPhoneFragment phoneFragment;


    private boolean isMailSelected;
    private String email;
    private String phone;
    private String checkCode;

    public static Bundle newArguments(String email, String phone, String checkCode) {
        Bundle bundle = new Bundle();
        bundle.putString(emailKey, email);
        bundle.putString(phoneKey, phone);
        bundle.putString(checkCodeKey, checkCode);
        return bundle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_by_ep;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        // With a null bundle all three fields stay null, and the children are created with null
        // values.
        if (bundle != null) {
            email = bundle.getString(emailKey);
            phone = bundle.getString(phoneKey);
            checkCode = bundle.getString(checkCodeKey);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The email tab starts selected: both children are added, then the phone child is hidden
        // so only the email one shows.
        updateTabSelection(true);
        addFragment(getPhoneFragment());
        addFragment(getEmailFragment());
        switchFragment(getEmailFragment(), getPhoneFragment());
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        selectedColor = ContextCompat.getColor(mContext, R.color.circle_btn_blue_bg);
        unselectedColor = ContextCompat.getColor(mContext, R.color.text_color_grey);
        linkColor = ContextCompat.getColor(mContext, R.color.circle_edittext_error_link);

        View emailTabView = contentView.findViewById(R.id.fragment_pr_by_ep_fl_email);
        View phoneTabView = contentView.findViewById(R.id.fragment_pr_by_ep_fl_phone);
        emailTabView.setOnClickListener(this);
        phoneTabView.setOnClickListener(this);

        emailTab = contentView.findViewById(R.id.fragment_pr_by_ep_tv_email);
        emailIndicator = contentView.findViewById(R.id.fragment_pr_by_ep_line_email);

        phoneTab = contentView.findViewById(R.id.fragment_pr_by_ep_tv_phone);
        phoneIndicator = contentView.findViewById(R.id.fragment_pr_by_ep_line_phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int clickViewId = v.getId();
        if (clickViewId == R.id.fragment_pr_by_ep_fl_email){
            // Tapping the tab that is already selected returns early, so no redundant transaction
            // is committed.
            if (isMailSelected) {
                return;
            }
            updateTabSelection(true);
            switchFragment(getEmailFragment(), getPhoneFragment());
        }else if (clickViewId == R.id.fragment_pr_by_ep_fl_phone){
            if (!isMailSelected) {
                return;
            }
            updateTabSelection(false);
            switchFragment(getPhoneFragment(), getEmailFragment());
        }
    }

    /**
     * The flag is set first so later clicks see the new tab; e.g. false paints phone text and
     * indicator selectedColor, email text unselectedColor and its indicator linkColor.
     */
    private void updateTabSelection(boolean isEmail) {
        isMailSelected = isEmail;
        if (isEmail){
            emailTab.setTextColor(selectedColor);
            emailIndicator.setBackgroundColor(selectedColor);
            phoneTab.setTextColor(unselectedColor);
            phoneIndicator.setBackgroundColor(linkColor);
        }else {
            phoneTab.setTextColor(selectedColor);
            phoneIndicator.setBackgroundColor(selectedColor);
            emailTab.setTextColor(unselectedColor);
            emailIndicator.setBackgroundColor(linkColor);
        }
    }

    /**
     * Hide and show run in one transaction and both fragments must already be added;
     * commitAllowingStateLoss lets the commit go through after state is saved, though the change
     * may then be lost on restore.
     */
    private void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentManager fm= getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(hideFragment);
        transaction.show(showFragment);
        transaction.commitAllowingStateLoss();
    }

    private void addFragment(Fragment fragment) {
        FragmentManager fm= getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_pr_by_ep_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    private PasswordResetByEmailFragment getEmailFragment() {
        if (null == emailFragment) {
            // Passing true marks the child as nested, so a successful send reports through this
            // listener instead of the child navigating by itself.
            emailFragment = PasswordResetByEmailFragment.newInstance(true, email);
            emailFragment.setListener(new PasswordResetCallback() {
                @Override
                public void onVerified(String email, String code) {
                    // emailTab is only a view inside the nav host that lets findNavController find
                    // the controller; createEmailArgs stores the address under the key the success
                    // screen reads.
                    Navigation.findNavController(emailTab).navigate(R.id.action_fragmentPasswordResetByEP_to_fragmentPasswordResetByEmailSuccess2, PasswordResetByEmailFragment.createEmailArgs(email));
                }
            });
        }
        return emailFragment;
    }

    private PasswordResetByPhoneFragment getPhoneFragment() {
        if (null == phoneFragment) {
            // The phone child gets all three values; its callback's email and phone code are
            // forwarded to the change step.
            phoneFragment = PasswordResetByPhoneFragment.newInstance(email, phone, checkCode);
            phoneFragment.setListener(new PasswordResetCallback() {
                @Override
                public void onVerified(String email, String phoneVerifyCode) {
                    Navigation.findNavController(emailTab).navigate(R.id.action_fragmentPasswordResetByEP_to_fragmentPasswordResetChange, PasswordResetChangeFragment.createArgs(email, phoneVerifyCode));
                }
            });
        }
        return phoneFragment;
    }
}

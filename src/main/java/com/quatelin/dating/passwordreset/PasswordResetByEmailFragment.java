/*
 * Sends a verification email for an address and check code, then either navigates to the success
 * step or, when nested as a tab, reports to a PasswordResetCallback instead. Arguments come from
 * newInstance (nested flag and email) or createArgs (email and check code) and are read in
 * handlerBundleData. A click shows a loading dialog and wraps the native request's callback in an
 * Observable. The result is delivered on the main thread, where the dialog is dismissed and the
 * outcome handled. The subscription is disposed in onDestroyView.
 */
package com.quatelin.dating.passwordreset;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniAuthorization;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PasswordResetByEmailFragment extends BaseNavFragment {
    public static final String NEST_FRAGMENT_KEY = "is_nest_fragment";
    /**
     * Also read by the success fragment to find the address.
     */
    public static String EMAIL_KEY = "KEY_PARAM_EMAIL";
    private static String CHECK_CODE_KEY = "KEY_PARAM_CHECK_CODE";

    private TextView emailText;
    private Button sendButton;

    /**
     * Defaults to false when the argument is absent; it picks the branch in navigateToSuccess.
     */
    private boolean isNestFragment;
    @Nullable
    private String email;
    @Nullable
    private String checkCode;

    @Nullable
    private Disposable disposable;
    private PasswordResetCallback listener2;
    /**
     * The email path has no verification code, so an empty string fills the second parameter; with
     * no listener set nothing happens.
     */
    private void notifyListener(String email) {
        if (listener2 != null) {
            listener2.onVerified(email, "");
        }
    }

    public static PasswordResetByEmailFragment newInstance(boolean isNestFragment, @Nullable String email) {
        PasswordResetByEmailFragment fragment = new PasswordResetByEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NEST_FRAGMENT_KEY, isNestFragment);
        bundle.putString(EMAIL_KEY, email);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_by_email;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if (bundle != null) {
            isNestFragment = bundle.getBoolean(NEST_FRAGMENT_KEY, false);
            email = bundle.getString(EMAIL_KEY);
            // newInstance and createEmailArgs do not store a check code, so in those cases
            // checkCode is null here.
            checkCode = bundle.getString(CHECK_CODE_KEY);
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
        emailText = contentView.findViewById(R.id.fragment_pr_by_email_tv_email);
        sendButton = contentView.findViewById(R.id.fragment_pr_by_email_btn_send);
        sendButton.setOnClickListener(this);
    }

    private void navigateToSuccess(View view) {
        // Nested inside the tab fragment the parent decides where to go; standalone, this fragment
        // navigates to the success step itself.
        if (isNestFragment) {
            notifyListener(email);
        }else {
            Navigation.findNavController(view).navigate(R.id.action_fragmentPasswordResetByEmail_to_fragmentPasswordResetByEmailSuccess, createEmailArgs(email));
        }
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        if (view.getId() == R.id.fragment_pr_by_email_btn_send){
            sendVerifyEmail(email, checkCode, new Consumer<EmailSendResult>() {
                @Override
                public void accept(@NonNull EmailSendResult sendResult) throws Exception {
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // success and failure.
                    dismissLoadingDialog();
                    if (sendResult.isSuccess) {
                        navigateToSuccess(view);
                    }else {
                        // Once detached, getActivity returns null and the error toast is skipped.
                        if (getActivity() != null) {
                            ToastUtil.showToast(getActivity(), sendResult.errmsg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void sendVerifyEmail(final String email, final String checkCode, Consumer<EmailSendResult> observerResult) {
        showLoadingDialog("");

        // Observable.create runs subscribe when subscribed, so the request starts immediately;
        // observeOn moves the result to the main thread, where the consumer touches views.
        disposable = Observable.create(new ObservableOnSubscribe<EmailSendResult>() {
            @Override
            public void subscribe(final ObservableEmitter<EmailSendResult> emitter) throws Exception {
                RequestJniAuthorization.SendVerifyEmail(email, checkCode, new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                        EmailSendResult result = new EmailSendResult();
                        result.isSuccess = isSuccess;
                        result.errno = errno;
                        result.errmsg = errmsg;
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(observerResult);
    }

    private class EmailSendResult{
        boolean isSuccess;
        String errno;
        String errmsg;
    }

    /**
     * Used for the standalone path and carries the check code that sendVerifyEmail sends with the
     * address.
     */
    public static Bundle createArgs(String email, String checkCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL_KEY, email);
        bundle.putString(CHECK_CODE_KEY, checkCode);
        return bundle;
    }

    /**
     * Only the address is stored; the success screen reads nothing else.
     */
    public static Bundle createEmailArgs(String email) {
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL_KEY, email);
        return bundle;
    }

    /**
     * Only the nested case uses this listener; standalone instances navigate themselves.
     */
    public void setListener(PasswordResetCallback listener) {
        this.listener2 = listener;
    }
}

/*
 * The first reset step: the user enters an email and the code shown in an image, and the pair is
 * checked by a native request. The image is fetched in initData and again after each failed check.
 * OnRequestData decodes it and passes it through sendUiMessage, and handleUiMessage then shows or
 * hides the image view. A successful check routes on the returned phone number: empty goes to the
 * email-only step, otherwise to the tabbed step, and both carry the entered code. The verify
 * subscription is disposed in onDestroyView.
 */
package com.quatelin.dating.passwordreset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.OnFindPWCheckCallback;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.view.MaterialTextField;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PasswordResetVerifyAccountFragment extends BaseNavFragment implements OnRequestOriginalCallback {

    private TextView noFoundTip;
    private View inputLayout;

    private MaterialTextField emailField;
    private MaterialTextField checkCodeField;
    private ImageView checkCodeImage;
    private Button continueButton;

    @Nullable
    private Disposable disposable;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset_verify_account;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        emailField = (MaterialTextField) contentView.findViewById(R.id.editTextEmail);
        checkCodeField = (MaterialTextField) contentView.findViewById(R.id.editTextCheckCode);
        emailField.setHint(getString(R.string.Enter_your_eamil));
        emailField.setEmail();
        checkCodeField.setHint(getString(R.string.verification_code));
        checkCodeField.setNoPredition();
        checkCodeImage = (ImageView) contentView.findViewById(R.id.imageViewCheckCode);
        continueButton = (Button) contentView.findViewById(R.id.btnContinue);

        checkCodeImage.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        noFoundTip = contentView.findViewById(R.id.fragment_pr_verify_account_tv_no_found_tip);
        // Hidden at start; setNoFoundTipVisible toggles it.
        noFoundTip.setVisibility(View.GONE);
        inputLayout = contentView.findViewById(R.id.fragment_pr_verify_account_ll_input);
    }

    private void setNoFoundTipVisible(boolean isShow) {
        noFoundTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int clickViewId = v.getId();
        if (clickViewId == R.id.imageViewCheckCode) {
            // tapping the check code image does nothing
        } else if (clickViewId == R.id.btnContinue) {// verify
            if(emailField.getText().toString().length() < 10){
                emailField.setError(Color.RED, true);
                return;
            }
            if(checkCodeField.getText().toString().length() < 4){
                checkCodeField.setError(Color.RED, true);
                return;
            }

            // On success the code is read from the field again for the next step's arguments; the
            // field is only cleared on failure.
            verifyAccount(emailField.getText().toString(), checkCodeField.getText().toString(), new Consumer<VerifyResult>() {
                @Override
                public void accept(@NonNull VerifyResult checkResult) throws Exception {
                    dismissLoadingDialog();
                    if (checkResult.isSuccess) {
                        // TextUtils.isEmpty treats null and "" alike, so a missing phone number
                        // also takes the email-only route.
                        if (TextUtils.isEmpty(checkResult.phoneNumber)) {//按email跳转
                            Navigation.findNavController(continueButton).navigate(R.id.action_passwordResetVerifyAccountFragment_to_fragmentPasswordResetByEmail, PasswordResetByEmailFragment.createArgs(checkResult.email, checkCodeField.getText().toString()));
                        }else { // navigation by email and phone
                            Navigation.findNavController(continueButton).navigate(R.id.action_passwordResetVerifyAccountFragment_to_fragmentPasswordResetByEP, PasswordResetByEPFragment.newArguments(checkResult.email, checkResult.phoneNumber, checkCodeField.getText().toString()));
                        }
                    } else {
                        // A failed check clears the typed code and fetches a new image, so the
                        // next attempt is made against a fresh code.
                        if (getActivity() != null) {
                            ToastUtil.showToast(getActivity(), checkResult.errmsg);
                            checkCodeField.setText("");
                            requestCheckCode();
                        }
                        // Separately from the activity check, an errno equal to this value also
                        // calls notifyReady after the toast.
                        if(checkResult.errno.equals("70001")){
                            notifyReady();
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

    @Override
    protected void initData() {
        super.initData();
        // The first check code image is requested as soon as data is initialised.
        requestCheckCode();
    }

    private void verifyAccount(final String email, final String checkCode, Consumer<VerifyResult> observerResult) {
        showLoadingDialog("");
        // Same pattern as the email send: the native callback result is wrapped, moved to the main
        // thread, and the subscription is kept for disposal.
        disposable = Observable.create(new ObservableOnSubscribe<VerifyResult>() {
            @Override
            public void subscribe(final ObservableEmitter<VerifyResult> emitter) throws Exception {
                RequestJniAuthorization.FindPWCheck(email, checkCode, new OnFindPWCheckCallback() {
                    @Override
                    public void OnFindPWCheck(boolean isSuccess, String errno, String errmsg, String email, String phoneNumber) {
                        VerifyResult result = new VerifyResult();
                        result.isSuccess = isSuccess;
                        result.errno = errno;
                        result.errmsg = errmsg;
                        result.email = email;
                        result.phoneNumber = phoneNumber;
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    /**
     * The email passed to the next step is the one returned by the check, not the text typed into
     * the field.
     */
    private class VerifyResult{
        boolean isSuccess;
        String errno;
        String errmsg;
        String email;
        String phoneNumber;
    }
    public void requestCheckCode() {
        // The result arrives in OnRequestData because this fragment is the
        // OnRequestOriginalCallback passed here.
        RequestJniAuthorization.GetCheckCode(true, this);
    }

    /**
     * OnRequestOriginalCallback回调
     */
    private enum CheckCodeMessage{
        /**
         *请求验证码成功
         */
        REQUEST_CHECKCODE_SUCCESS,
        /**
         *请求验证码失败
         */
        REQUEST_CHECKCODE_FAIL
    }
    /**
     * 获取到验证码回调
     */
    @Override
    public void OnRequestData(boolean isSuccess, String errno, String errmsg, byte[] data) {
        Message msg = Message.obtain();
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
        if( isSuccess ){
            // what holds the enum ordinal and handleUiMessage maps it back with values()[what], so
            // both sides depend on the same constant order.
            msg.what = CheckCodeMessage.REQUEST_CHECKCODE_SUCCESS.ordinal();
            // Empty data leaves body null; decodeByteArray also returns null for bytes it cannot
            // decode, and either way handleUiMessage hides the image.
            if(data.length != 0){
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                response.body = bitmap;
            }
        }else{
            msg.what = CheckCodeMessage.REQUEST_CHECKCODE_FAIL.ordinal();
        }

        //将结构传回在UI线程刷新
        msg.obj = response;
        sendUiMessage(msg);
    }


    /**
     * 处理UI消息
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        RequestBaseResponse response = (RequestBaseResponse)msg.obj;
        // A failure ordinal falls to default and leaves the image view as it is.
        switch (CheckCodeMessage.values()[msg.what]) {
            case REQUEST_CHECKCODE_SUCCESS:
                if(response != null && response.body != null){
                    Bitmap bitmap= (Bitmap)response.body;
                    checkCodeImage.setImageBitmap(bitmap);
                    checkCodeImage.setVisibility(View.VISIBLE);
                }else{
                    checkCodeImage.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        // Only delegates; this step reads no arguments of its own.
        super.handlerBundleData(bundle);
    }
}

/*
 * Centered dialog that verifies a payment by SMS: the user picks a country, enters a phone number,
 * requests a code and submits it. requestSmsCode and submitVerifyCode each wrap a device-id lookup
 * and a server request in an Observable delivered on the main thread, and their subscriptions sit
 * in a CompositeDisposable that is cleared on dismiss. lastSendTime is not reset on dismiss, so
 * the five-minute resend countdown resumes when the same instance is shown again. show sends a
 * code automatically on first display when the mobile is already verified. setMobileInfo needs the
 * views bound first, and the outcome reaches callers through setVerifyListener.
 */
package com.quatelin.dating.pay.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.ProfileItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PayPhoneVerifyDialog extends CustomDialogBase implements View.OnClickListener, TextWatcher {
    public interface VerifyResultListener{
        /**
         * 验证回调
         * @param isVerifySuccess
         */
        void onVerifyResult(boolean isVerifySuccess);
    }

    /**
     * Only Verified changes behavior: it triggers an automatic code request on first show, and it
     * makes the code request send no phone number.
     */
    public ProfileItem.MobileStatus mobileStatus = ProfileItem.MobileStatus.Unknow;
    /**
     * Null until setMobileInfo or the country picker sets it; requesting or submitting a code does
     * nothing while it is null.
     */
    public RequestEnum.Country country;

    /**
     * 短信倒计时总毫秒数
     */
    private static final int COUNTDOWN_MILLIS = 1000 * 60 * 5;
    /**
     * Wall-clock time of the last accepted code send; 0 means none yet, which makes
     * isCountdownActive false because now minus 0 far exceeds five minutes.
     */
    private long lastSendTime = 0;
    private CompositeDisposable disposables;
    /**
     * Kept apart from disposables so the ticker can be stopped on its own when the countdown ends.
     */
    private Disposable countdownDisposable;

    /**
     * Created lazily on first use and then reused, so its list is loaded once.
     */
    private CountryPickerDialog countryDialog;
    private VerifyResultListener verifyListener;

    private LinearLayout phoneArea;
    private TextView countryCodeText;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private Button getCodeButton;
    private TextView tipsText;
    private Button sendVerifyButton;


    public PayPhoneVerifyDialog(Context context) {
        super(context, R.layout.dialog_pay_phone_verify);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        int width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    @Override
    public void bindContentView(View view) {
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        phoneArea = (LinearLayout) view.findViewById(R.id.llPhoneNumArea);
        LinearLayout _rlCountryCode = (LinearLayout) view.findViewById(R.id.rlCountryCode);
        countryCodeText = (TextView) view.findViewById(R.id.tvCountryCode);
        phoneInput = (EditText) view.findViewById(R.id.etPhoneNum);
        verifyCodeInput = (EditText) view.findViewById(R.id.etVerifyCode);
        getCodeButton = (Button) view.findViewById(R.id.btnGetCode);
        tipsText = (TextView) view.findViewById(R.id.tvSendTips);
        sendVerifyButton = (Button) view.findViewById(R.id.btnSendVerify);
        iv_close.setOnClickListener(this);
        _rlCountryCode.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        sendVerifyButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(this);
        verifyCodeInput.addTextChangedListener(this);

        // Created here, so requestSmsCode and submitVerifyCode depend on the layout having been
        // bound first.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        //关闭国家选择窗口
        if(countryDialog != null){
            countryDialog.dismiss();
        }
        if(disposables != null){
            // clear disposes pending requests but leaves the container usable when the dialog is
            // shown again.
            disposables.clear();
            // Pending responses are dropped, so the buttons they would have re-enabled are reset here.
            sendVerifyButton.setClickable(true);
            // While the countdown still runs the get-code button stays disabled, matching the
            // countdown that show will restart.
            if(!isCountdownActive()){
                getCodeButton.setClickable(true);
            }
        }
        // Only the ticker stops; lastSendTime is kept so show can resume from the remaining time.
        cancelCountdown();
    }

    @Override
    public void onClick(View view) {
        // Clicks that ButtonUtils.isFastDoubleClick flags for the same view id are dropped before
        // dispatch.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        switch (view.getId()){
            case R.id.iv_close:{
                this.dismiss();
            }
                break;
            case R.id.rlCountryCode:
                showCountryPicker();
                break;
            case R.id.btnGetCode:
                requestSmsCode();
                break;
            case R.id.btnSendVerify:
                submitVerifyCode();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        //如果SMS验证码在过期时间外，初始化显示短信按钮
        //如果SMS倒计时在过期时间内
        if(lastSendTime > 0){
            long now = System.currentTimeMillis();
            //大于过期时间则隐藏倒计时
            if(!isCountdownActive()){
                getCodeButton.setText(context.getResources()
                        .getString(R.string.pay_phone_button_get_code));
                getCodeButton.setClickable(true);
                tipsText.setVisibility(View.GONE);
            }else{
                // Example: a code sent 100 s ago leaves 300000 - 100000 = 200000 ms, shown as 200
                // seconds; integer division drops any fraction.
                int second = (int)(COUNTDOWN_MILLIS - (now - lastSendTime));    //剩余时间
                second = second/1000;

                getCodeButton.setText(context.getResources()
                            .getString(R.string.pay_phone_countdown_tips,
                                    String.valueOf(second)));
                //重启倒计时
                startCountdown();

                if(isMobileVerified()){
                    showTips(context.getResources()
                            .getString(R.string.pay_phone_sms_send_tips2));
                }
            }
        }else{
            // On first show with a verified mobile a code is requested at once; otherwise the user
            // must tap the get-code button.
            if(isMobileVerified()){
                requestSmsCode();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit in either input field refreshes the submit button's look.
        updateSubmitState();
    }

    /**
     * 取消验证码倒计时
     */
    private void cancelCountdown(){
        // Does nothing when no countdown was started or when it is already disposed.
        if(countdownDisposable != null){
            if(!countdownDisposable.isDisposed()){
                countdownDisposable.dispose();
            }
        }
    }

    /**
     * 判断表单状态
     */
    private void updateSubmitState() {
        String phone = phoneInput.getText().toString();
        String smsCode = verifyCodeInput.getText().toString();

        // Only the background changes; the button stays clickable, and submitVerifyCode repeats
        // these checks itself.
        if(country == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)){
            sendVerifyButton.setBackgroundResource(R.drawable.rectangle_radius4_solid_d5d5d5);
        }else{
            sendVerifyButton.setBackgroundResource(R.drawable.rectangle_radius4_solid_ffac57);
        }
    }

    private String maskPhoneNumber(String phoneNum){
        // Examples: null or empty gives "", "1234" stays "1234", and "13812345678" becomes
        // "1381234****".
        if(TextUtils.isEmpty(phoneNum)){
            phoneNum = "";
        } else if(phoneNum.length() > 4){
            phoneNum = phoneNum.substring(0, phoneNum.length() - 4) + "****";
        }
        return phoneNum;
    }

    /**
     * 发送SMS验证码
     */
    private void requestSmsCode() {
        final String phoneNum = phoneInput.getText().toString();
        // A missing country or number returns before the button is disabled, so nothing visible
        // changes.
        if(country == null || TextUtils.isEmpty(phoneNum)){
            return;
        }

        // Stays disabled until a failed response re-enables it, or after a success until the
        // countdown runs out.
        getCodeButton.setClickable(false);

        Consumer requestConsumer = new Consumer<HttpRespObject>(){
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                if(httpRespObject.isSuccess || (!TextUtils.isEmpty(httpRespObject.errno) &&
                        httpRespObject.errno.equals("60007"))){
                    //错误码60007也当作本次短信发送成功处理
                    if(!isCountdownActive()){
                        //记录时间戳,启动倒计时
                        lastSendTime = System.currentTimeMillis();
                        // Reached only when no countdown is running, so a repeated success never
                        // extends a running countdown; the ticker re-enables the button when time
                        // runs out.
                        startCountdown();
                    }
                    // The tip masks the number typed in the field, even when the request itself
                    // sent no number.
                    String desc = context.getResources()
                            .getString(R.string.pay_phone_sms_sent_tips, maskPhoneNumber(phoneNum));
                    showTips(desc);
                }else{
                    // Only a failure re-enables the button here.
                    getCodeButton.setClickable(true);
                    showTips(httpRespObject.errMsg);
                }
            }
        };

        // PhoneCodeEmitter fetches the device id and sends the request, emitting one
        // HttpRespObject without completing. observeOn moves the consumer to the main thread
        // because it touches views.
        ObservableOnSubscribe<HttpRespObject> disposableEmitter = new PhoneCodeEmitter(this, phoneNum);
        Disposable disposable = Observable.create(disposableEmitter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestConsumer);
        // Tracked so that a response arriving after dismiss is dropped.
        disposables.add(disposable);
    }

    /**
     * Package-visible so SendCodeDeviceCallback can decide whether to send the typed number.
     */
    final boolean isMobileVerified(){
        return mobileStatus == ProfileItem.MobileStatus.Verified;
    }

    private boolean isCountdownActive(){
        long now = System.currentTimeMillis();
        // Example: sent 4 minutes ago gives 240000 < 300000, still active; sent 6 minutes ago
        // gives 360000, inactive.
        return now - lastSendTime < COUNTDOWN_MILLIS;
    }

    /**
     * 截取国家地区字符串中从"+"开始的区号
     */
    private String extractCountryCode(String country){
        // Example: "Name +123" gives "+123"; a string with no "+", or with "+" as its first
        // character, gives "".
        int _start = country.indexOf("+");
        if(_start > 0){
            return country.substring(_start, country.length());
        }else{
            return "";
        }
    }

    private void showTips(String tips){
        // Ignored before the layout is bound; otherwise the tips line is made visible.
        if(tipsText != null){
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(tips);
        }
    }

    private void showCountryPicker(){
        //调用国家区号选择
        if(countryDialog == null){
            countryDialog = new CountryPickerDialog(context){
                @Override
                public void onValueSelect(int id, String value, String bean) {
                    // Relies on the country string array having the same order as
                    // RequestEnum.Country, since the picker position indexes the enum directly.
                    country = RequestEnum.Country.values()[id];
                    countryCodeText.setText(extractCountryCode(value));
                    // A country is one of the three inputs the submit look depends on, so the look
                    // is refreshed.
                    updateSubmitState();
                }
            };
            // Loaded once, right after creation, so later openings reuse the same list.
            countryDialog.loadData();
        }
        countryDialog.show();
    }

    private void submitVerifyCode(){
        final String phone = phoneInput.getText().toString();
        final String verifyCode = verifyCodeInput.getText().toString();

        if(country == null || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(verifyCode)){
            return;
        }

        // Re-enabled by the response on success and on failure; if the dialog is dismissed first,
        // onDismissed re-enables it.
        sendVerifyButton.setClickable(false);

        Consumer requestConsumer = new Consumer<HttpRespObject>(){
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                sendVerifyButton.setClickable(true);
                // The listener is called only on success, with true; a failure only shows the
                // server message and the dialog stays open.
                if(httpRespObject.isSuccess){
                    // 回调成功
                    if (verifyListener != null) {
                        verifyListener.onVerifyResult(true);
                    }
                }else{
                    showTips(httpRespObject.errMsg);
                }
            }
        };

        ObservableOnSubscribe<HttpRespObject> disposableEmitter = new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                // The check sends only the code, the device id and the order-verify type, not the
                // phone number.
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        RequestJniAuthorization.CheckPhoneVerifyCode("", verifyCode, deviceId,
                                RequestJniAuthorization.PhoneVCodeType.OrderVerify, new OnRequestCallback() {
                                    @Override
                                    public void OnRequest(boolean isSuccess, String errno,
                                                          String errmsg) {
                                        // Emits once and never completes; the subscription ends
                                        // when the dialog's disposables are cleared.
                                        HttpRespObject response = new HttpRespObject(isSuccess,
                                                errno, errmsg, null);
                                        //返回回调
                                        emitter.onNext(response);
                                    }
                                });
                    }
                });
            }
        };
        Disposable disposable = Observable.create(disposableEmitter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestConsumer);
        disposables.add(disposable);
    }

    private void startCountdown(){
        // Ticks every second on the main thread. Each tick recomputes the remaining time from
        // lastSendTime rather than counting ticks, so a countdown restarted after reopening shows
        // the right value.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so cancelCountdown, including the expiry branch below, can stop
                        // this ticker.
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long integer) {
                        long now = System.currentTimeMillis();
                        // Once five minutes have passed, the ticker stops itself and restores the
                        // get-code button.
                        if(!isCountdownActive()){
                            cancelCountdown();
                            getCodeButton.setClickable(true);
                            getCodeButton.setText(context.getResources()
                                    .getString(R.string.pay_phone_button_get_code));
                        }else{
                            int second = (int)(COUNTDOWN_MILLIS - (now - lastSendTime));    //剩余时间
                            second = second/1000;
                            getCodeButton.setText(context.getResources()
                                    .getString(R.string.pay_phone_countdown_tips,
                                            String.valueOf(second)));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancelCountdown();
                    }

                    @Override
                    public void onComplete() {
                        cancelCountdown();
                    }
                });
    }

    public void setVerifyListener(VerifyResultListener listener){
        verifyListener = listener;
    }

    /**
     * 设置手机验证框信息
     * @param c 国家地区
     * @param pNumber 手机号
     */
    public void setMobileInfo(RequestEnum.Country c, String pNumber, ProfileItem.MobileStatus status){

        // An empty number leaves everything untouched, including the country and the status.
        if(!TextUtils.isEmpty(pNumber)){
            country = c;
            // The country is set first because setText fires afterTextChanged, which reads the
            // country to choose the submit button's look.
            phoneInput.setText(pNumber);
            mobileStatus = status;
            String[] countryArray = context.getResources().getStringArray(R.array.country);
            // Guards against an enum value past the end of the resource array, in which case the
            // code label is left unchanged.
            if(c.ordinal() < countryArray.length){
                String countryString = countryArray[c.ordinal()];
                countryCodeText.setText(extractCountryCode(countryString));
            }
            // A verified number hides the phone input area; any other status shows it.
            if(status == ProfileItem.MobileStatus.Verified){
                phoneArea.setVisibility(View.GONE);
            }else{
                phoneArea.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Shows a dialog in which the user picks a country, enters a phone number, requests an SMS code
 * and submits it, and reports success through PhoneVerifyListener. initView binds the views and
 * routes clicks and text edits into this class; setPhoneInfo and show use those views, so initView
 * must have run first. Each network step wraps a device-id lookup plus a RequestJniAuthorization
 * call in an Observable whose result is handled on the main thread. lastSendTime and an interval
 * timer share the resend countdown across show calls, and onDismissed clears pending
 * subscriptions, the timer and the country picker.
 */
package com.quatelin.livemodule.liveshow.pay.dialog;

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
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.OnGetCommonPhoneVerifyCodeCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;
import com.quatelin.livemodule.httprequest.item.LSPhoneVCodeType;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.ButtonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PhoneVerifyDialog extends BaseLiveDialog implements View.OnClickListener, TextWatcher {
    //get send verify
    private LinearLayout phoneInputArea;
    private TextView countryCodeView;
    private EditText phoneNumInput;
    private EditText verifyCodeInput;
    private Button getCodeButton;
    private TextView sendTipsView;
    private Button sendVerifyButton;

    /**
     * Short country codes loaded in initView; a position here matches the same position in the
     * live_country label array.
     */
    private String[] countryShortCodes;
    /**
     * Holds a short code from countryShortCodes, not the "+" label shown in countryCodeView; empty
     * means no country chosen, which blocks both requests.
     */
    public String countryCode = "";
    public boolean isVerified = false;
    /**
     * 300000 ms is five minutes between code requests.
     */
    private static final int RESEND_INTERVAL_MS = 300000;
    /**
     * Zero means no code has been sent by this dialog instance; show uses that to choose between
     * restoring the countdown and a fresh start.
     */
    private long lastSendTime = 0;

    /**
     * Created on first use and reused afterwards, so its data is loaded only once.
     */
    private CountrySelectDialog countryCodeDialog;

    private PhoneVerifyListener listener;
    public void setListener(PhoneVerifyListener listener) {
        this.listener = listener;
    }

    private CompositeDisposable disposables;
    /**
     * Kept apart from disposables so the countdown can be stopped alone when it expires.
     */
    private Disposable timerDisposable;

    public interface PhoneVerifyListener{
        void onResult(boolean isSuccess);
    }

    public PhoneVerifyDialog(Context context) {
        // 设置layout布局
        super(context, R.layout.dialog_live_pay_phone_verify);
    }

    /**
     * Does nothing when mobile is empty, leaving countryCode, isVerified and the inputs untouched.
     * The label is found by locating mobile_cc in the short-code array and reading the same index
     * from the label array, so both arrays must stay aligned by position; an unknown code leaves
     * the label unchanged. A verified number hides the input area, since the code is then sent to
     * the stored number.
     */
    public void setPhoneInfo(String mobile_cc, String mobile, boolean isVerify) {
        if(!TextUtils.isEmpty(mobile)) {
            this.countryCode = mobile_cc;
            phoneNumInput.setText(mobile);
            this.isVerified = isVerify;

            String[] array = context.getResources().getStringArray(R.array.live_country);
            int index = indexOfCountryCode(mobile_cc);
            if (index >= 0 && index < array.length) {
                countryCodeView.setText(extractCountryLabel(array[index]));
            }

            if(isVerify) {
                phoneInputArea.setVisibility(View.GONE);
            }else{
                phoneInputArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 调整窗口宽高和位置
     *
     * @return void
     */
    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
        // Centres the dialog at a fixed width of 280dp; the height is left as the params already
        // have it.
        params.gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_280dp);

        setWindowParams(params);
    }

    /**
     * 初始化界面控件的显示数据
     *
     * @return void
     */
    @Override
    public void initView(View view) {
        ImageView iv_close = view.findViewById(R.id.iv_close);
        phoneInputArea = view.findViewById(R.id.llPhoneNumArea);
        LinearLayout rlCountryCode = view.findViewById(R.id.rlCountryCode);
        countryCodeView = view.findViewById(R.id.tvCountryCode);
        phoneNumInput = view.findViewById(R.id.etPhoneNum);
        verifyCodeInput = view.findViewById(R.id.etVerifyCode);
        getCodeButton = view.findViewById(R.id.btnGetCode);
        sendTipsView = view.findViewById(R.id.tvSendTips);
        sendVerifyButton = view.findViewById(R.id.btnSendVerify);

        iv_close.setOnClickListener(this);
        rlCountryCode.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        sendVerifyButton.setOnClickListener(this);
        phoneNumInput.addTextChangedListener(this);
        verifyCodeInput.addTextChangedListener(this);

        disposables = new CompositeDisposable();

        // Must be loaded before setPhoneInfo or the picker callback look up codes by index.
        countryShortCodes = context.getResources().getStringArray(R.array.live_country_short);
    }

    /**
     * 消失时调用
     */
    @Override
    public void onDismissed() {
        // Clearing disposables drops any pending code request so its result no longer touches the
        // views after dismissal.
        super.onDismissed();
        if(countryCodeDialog != null) {
            countryCodeDialog.dismiss();
        }
        if(disposables != null) {
            disposables.clear();
        }
        cancelTimer();
    }

    @Override
    public void onClick(View v) {
        // 自定义控件的点击事件处理
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        if(v.getId() == R.id.iv_close) {
            dismiss();
        } else if(v.getId() == R.id.rlCountryCode) {
            showCountryCodePicker();
        } else if(v.getId() == R.id.btnGetCode) {
            sendPhoneVerifyCode();
        } else if(v.getId() == R.id.btnSendVerify) {
            submitVerifyCode();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both text fields share this watcher, so editing either one re-evaluates the submit
        // button.
        updateSendButtonState();
    }

    /**
     * 更新提交验证按钮控件的状态
     *
     * @return void
     */
    private void updateSendButtonState() {
        String phoneNum = phoneNumInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        // Only the background changes between grey and orange; clickability is handled separately
        // by submitVerifyCode.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode)) {
            sendVerifyButton.setBackgroundResource(R.drawable.rectangle_radius4_solid_d5d5d5);
        } else {
            sendVerifyButton.setBackgroundResource(R.drawable.rectangle_radius4_solid_ffac57);
        }
    }

    /**
     * 获取掩码处理后的手机号码
     * @param phoneNum 手机号码
     * @return 掩码处理后的手机号码
     */
    private String maskPhoneNumber(String phoneNum) {
        // Keeps all but the last four characters and replaces those with asterisks, e.g.
        // "5551234567" becomes "555123****"; strings of four or fewer characters come back
        // unchanged, and null or empty gives "".
        if(!TextUtils.isEmpty(phoneNum)) {
            if(phoneNum.length() > 4) {
                phoneNum = phoneNum.substring(0, phoneNum.length() - 4) + "****";
            }
        } else {
            phoneNum = "";
        }
        return phoneNum;
    }

    /**
     * Linear search returning the first exact match, or -1 when the code is absent.
     */
    private int indexOfCountryCode(String countryCode) {
        int index = -1;
        for (int i = 0; i < countryShortCodes.length; i++) {
            if (countryShortCodes[i].equals(countryCode)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private String getCountryCodeAt(int index) {
        // Out-of-range positions, including -1, yield an empty code, which keeps the submit button
        // grey.
        return index < 0 || index >= countryShortCodes.length ? "" : countryShortCodes[index];
    }

    final boolean isPhoneVerified() {
        return isVerified;
    }

    private boolean isCountdownRunning() {
        long currentTimeMS = System.currentTimeMillis();
        // With lastSendTime still 0 this is false, since the current epoch time is far past
        // 300000; e.g. a send 10000 ms ago gives 10000 < 300000, so still running.
        return (currentTimeMS - lastSendTime) < RESEND_INTERVAL_MS;
    }

    private String extractCountryLabel(String country) {
        // Returns the text from the first "+" to the end, e.g. "Name +1" gives "+1"; a "+" at
        // index 0 or no "+" at all yields "".
        return country.indexOf("+") > 0 ?
                country.substring(country.indexOf("+"), country.length()) : "";
    }

    private void showSendTips(String tips) {
        if(sendTipsView != null) {
            sendTipsView.setVisibility(View.VISIBLE);
            sendTipsView.setText(tips);
        }
    }

    private void showCountryCodePicker() {
        if(countryCodeDialog == null) {
            // The selection callback stores the short code by position, shows only the "+" part of
            // the label, and refreshes the submit button.
            countryCodeDialog = new CountrySelectDialog(context) {
                @Override
                public void onValueSelect(int pos, String label, String value) {
                    countryCode = getCountryCodeAt(pos);
                    countryCodeView.setText(extractCountryLabel(label));
                    updateSendButtonState();
                }
            };
            countryCodeDialog.loadData();
        }

        countryCodeDialog.show();
    }

    private void sendPhoneVerifyCode() {
        String phoneNum = phoneNumInput.getText().toString();
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNum)) {
            // The button stays disabled until a failed reply re-enables it or the countdown
            // expires.
            getCodeButton.setClickable(false);
            Observable<HttpResult> observable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
                @Override
                public void subscribe(final ObservableEmitter<HttpResult> emitter) {
                    DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                        @Override
                        public void onGetDeviceId(String s) {
                            // For an already verified number the country code and number are sent
                            // as empty strings.
                            String tempCountryCode = isPhoneVerified() ? "" : countryCode;
                            String tempPhoneNum = isPhoneVerified() ? "" : phoneNum;
                            RequestJniAuthorization.GetCommonPhoneVerifyCode(tempCountryCode, tempPhoneNum, s, LSPhoneVCodeType.OrderVerify, new OnGetCommonPhoneVerifyCodeCallback() {
                                @Override
                                public void onGetCommonPhoneVerifyCode(boolean isSuccess, int errno, String errmsg, String errMsgCode) {
                                    HttpResult res = new HttpResult(isSuccess, errno, errmsg, errMsgCode);
                                    // Only onNext is emitted and the stream never completes; the
                                    // subscription is released when disposables is cleared on
                                    // dismiss.
                                    emitter.onNext(res);
                                }
                            });
                        }
                    });
                }
            });

            Consumer<HttpResult> consumer = new Consumer<HttpResult>() {
                @Override
                public void accept(HttpResult res) throws Exception {
                    String errMsgCode = res.data != null ? (String) res.data : "";
                    // The error code string 60007 takes the same branch as a success: countdown
                    // plus sent tip.
                    if (res.isSuccess || (!TextUtils.isEmpty(errMsgCode) && errMsgCode.equals("60007"))) {
                        //启动倒计时
                        if (!isCountdownRunning()) {
                            lastSendTime = System.currentTimeMillis();
                            startCountdown();
                        }
                        showSendTips(context.getResources().getString(R.string.pay_phone_sms_sent_tips, maskPhoneNumber(phoneNum)));
                    } else {
                        // Failure re-enables the button at once so the user can retry without
                        // waiting for a countdown.
                        getCodeButton.setClickable(true);
                        showSendTips(res.errMsg);
                    }
                }
            };

            Disposable disposable = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
            disposables.add(disposable);
        }
    }

    private void submitVerifyCode() {
        String phoneNum = phoneNumInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        // Empty country, number or code leaves the tap with no effect.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(verifyCode)) {
            sendVerifyButton.setClickable(false);

            Observable<HttpResult> observable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
                @Override
                public void subscribe(final ObservableEmitter<HttpResult> emitter) {
                    DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                        @Override
                        public void onGetDeviceId(String s) {
                            // Only the entered code and the device id are sent; the phone number
                            // is used just for the empty check above.
                            RequestJniAuthorization.CheckCommonPhoneVerifyCode(verifyCode, s, LSPhoneVCodeType.OrderVerify, new OnRequestCallback() {
                                @Override
                                public void onRequest(boolean isSuccess, int errNo, String errMsg) {
                                    HttpResult res = new HttpResult(isSuccess, errNo, errMsg, null);
                                    emitter.onNext(res);
                                }
                            });
                        }
                    });
                }
            });

            Consumer<HttpResult> consumer = new Consumer<HttpResult>() {
                @Override
                public void accept(HttpResult res) throws Exception {
                    // Re-enabled for every reply, success or failure, so a wrong code can be
                    // resubmitted.
                    sendVerifyButton.setClickable(true);

                    if (res.isSuccess) {
                        if (listener != null) {
                            // Success only notifies the listener; the dialog stays open unless the
                            // listener closes it.
                            listener.onResult(true);
                        }
                    } else {
                        showSendTips(res.errMsg);
                    }
                }
            };


            Disposable disposable = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
            disposables.add(disposable);
        }
    }
    private void startCountdown() {
        // Ticks once per second; the first tick comes after one second, so the caller sets the
        // initial button text.
        Observable<Long> observable = Observable.interval(1000, TimeUnit.MILLISECONDS);
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                               @Override
                               public void onSubscribe(@NonNull Disposable disposable) {
                                   // Stored here, before any tick, so cancelTimer can stop this
                                   // interval from onNext or onDismissed.
                                   timerDisposable = disposable;
                               }

                               @Override
                               public void onNext(@NonNull Long aLong) {
                                   long currentTimeMS = System.currentTimeMillis();
                                   // When the window has elapsed the interval stops itself and
                                   // restores the get-code button.
                                   if(!isCountdownRunning()) {
                                       cancelTimer();
                                       getCodeButton.setClickable(true);
                                       getCodeButton.setText(context.getResources().getString(R.string.pay_phone_button_get_code));
                                   }else {
                                       // Remaining seconds by integer division, e.g. 4500 ms left
                                       // shows 4, and 300000 - 10000 = 290000 ms left shows 290.
                                       int sec = (RESEND_INTERVAL_MS - (int) (currentTimeMS - lastSendTime)) / 1000;
                                       getCodeButton.setText(context.getResources().getString(R.string.pay_phone_countdown_tips, String.valueOf(sec)));
                                   }
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   cancelTimer();
                               }

                               @Override
                               public void onComplete() {
                                   cancelTimer();
                               }
                           }
                );
    }

    private void cancelTimer() {
        // Guards make repeated calls do nothing once the timer is gone or was never started.
        if(timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void show() {
        super.show();
        // Re-enables submit in case the dialog was dismissed while a check was pending and its
        // reply never arrived.
        sendVerifyButton.setClickable(true);
        if(lastSendTime > 0) {
            long currentTimeMS = System.currentTimeMillis();
            // An expired window resets the button text, allows a new request and hides the old
            // tip.
            if(!isCountdownRunning()) {
                getCodeButton.setText(context.getResources().getString(R.string.pay_phone_button_get_code));
                getCodeButton.setClickable(true);
                sendTipsView.setVisibility(View.GONE);
            }else {
                // A running window shows the remaining seconds at once and restarts the ticking;
                // the verified-number tip is shown only then.
                int sec = (RESEND_INTERVAL_MS - (int) (currentTimeMS - lastSendTime)) / 1000;
                getCodeButton.setText(context.getResources().getString(R.string.pay_phone_countdown_tips, String.valueOf(sec)));
                startCountdown();
                if(isPhoneVerified()) {
                    showSendTips(context.getResources().getString(R.string.pay_phone_sms_send_tips2));
                }
            }
        }else{
            getCodeButton.setClickable(true);
            // First opening for a verified number requests a code to it automatically, without a
            // tap.
            if(isPhoneVerified()) {
                sendPhoneVerifyCode();
            }
        }
    }
}

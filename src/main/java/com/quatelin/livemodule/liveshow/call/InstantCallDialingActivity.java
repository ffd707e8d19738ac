/*
 * Screen shown while a call is being placed. It reads the reference number and display phone, then
 * polls the server for call status until the call ends or an error returns. Each interval tick
 * wraps the callback-based GetCallStatus in a one-item Observable, which flatMap merges into the
 * stream. Results are handled on the main thread. An ended call opens the end screen and finishes
 * this one. A failure shows the shared error dialog and stops polling, and onDestroy also disposes
 * the polling.
 */
package com.quatelin.livemodule.liveshow.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetCallStatusCallback;
import com.quatelin.livemodule.httprequest.item.LSCallStatusItem;
import com.quatelin.livemodule.liveshow.call.dialog2.ErrorDialogBuilder;
import com.quatelin.livemodule.liveshow.call.dialog2.ErrorDialogHelper;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class InstantCallDialingActivity extends BaseInstantCallActivity {
    private static final String REF_NO_KEY = "ref_no";
    private static final String PHONE_NUM_KEY = "phone_num";

    /**
     * The first request goes out 5 seconds after subscribing, then one every 5 seconds, so
     * requests are made at 5, 10, 15 seconds and so on.
     */
    private static final int INITIAL_DELAY_SECONDS = 5;
    private static final int POLL_PERIOD_SECONDS = 5;

    private TextView phoneView;
    private TextView tipsView;
    private ButtonRaised confirmButton;

    private Disposable pollSubscription;

    private String refNo;
    private String phoneNum;

    private void startPolling() {
        // Skips starting when a chain is already live, so a later onCallSucceeded does not create
        // a second poller.
        if (pollSubscription == null || pollSubscription.isDisposed()) {
            pollSubscription = Observable.interval(INITIAL_DELAY_SECONDS, POLL_PERIOD_SECONDS, TimeUnit.SECONDS)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Stored before the first tick, then replaced by the whole chain's
                            // disposable, so the subscriber and onDestroy stop every request.
                            pollSubscription = disposable;
                        }
                    })
                    .flatMap(new Function<Long, ObservableSource<HttpResult>>() {
                        @Override
                        public ObservableSource<HttpResult> apply(Long aLong) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<HttpResult>() {
                                @Override
                                public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                                    //获取当前Call的状态
                                    LiveRequestOperator.getInstance().GetCallStatus(refNo, new OnGetCallStatusCallback() {
                                        @Override
                                        public void onGetCallStatus(boolean isSuccess, int errCode, String errMsg, LSCallStatusItem statusItem, String NoReachedErrCode) {
                                            HttpResult httpResult;
                                            // On success, data holds the status item. On failure,
                                            // data holds the not-reached code string. The
                                            // subscriber casts data according to isSuccess.
                                            if (isSuccess) {
                                                httpResult = new HttpResult(true, errCode, errMsg, statusItem);
                                            } else {
                                                httpResult = new HttpResult(false, errCode, errMsg, NoReachedErrCode);
                                            }

                                            emitter.onNext(httpResult);
                                            // Completing after the single emission ends this
                                            // tick's inner Observable.
                                            emitter.onComplete();
                                        }
                                    });
                                }
                            });
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HttpResult>() {
                        @Override
                        public void accept(HttpResult httpRespObject) throws Exception {
                            Log.i("Jagger", "取通话状态返回：" + httpRespObject.errCode);
                            if (httpRespObject.isSuccess) {
                                LSCallStatusItem statusItem = (LSCallStatusItem) httpRespObject.data;
                                //通话结束
                                if (statusItem.isEnd) {
                                    // Disposed before opening the end screen so no further status
                                    // request fires.
                                    pollSubscription.dispose();
                                    InstantCallEndActivity.start(activity, phoneNum, anchorId, anchorName, anchorUrl
                                            , scheduleCallBean
                                    );
                                    finish();
                                }
                            } else {
                                String noReachErrorCode = (String) httpRespObject.data;
                                //错误处理
                                if (ErrorDialogHelper.showErrorDialog(new ErrorDialogBuilder(activity)
                                        .setHandler(uiHandler)
                                        .setTitle(titleView.getText().toString())
                                        .setAnchorId(anchorId)
                                        .setAnchorName(anchorName)
                                        .setAnchorUrl(anchorUrl)
                                        .setErrCode(httpRespObject.errCode)
                                        .setErrorMsg(httpRespObject.errMsg)
                                        .setNoReachErrorCode(noReachErrorCode)
                                        .setScheduleDate(scheduleCallBean == null ? "" : scheduleCallBean.scheduleDate)
                                        .setScheduleTime(scheduleCallBean == null ? "" : scheduleCallBean.scheduleTime), null)) {
                                    bodyLayout.setVisibility(View.GONE);
                                }
                                // Any failed status request stops polling, whether or not a dialog
                                // was shown.
                                pollSubscription.dispose();
                            }
                        }
                    });
        }
    }

    /**
     * The context must be an Activity, because it is cast to apply the fade transition.
     */
    public static void startActivity(Context context,
                                     String refNo,
                                     String phoneNum,
                                     String anchorId, String anchorName, String anchorUrl,
                                     ScheduleCallBean scheduleCallBean) {
        Intent intent = BaseInstantCallActivity.createIntent(context,
                InstantCallDialingActivity.class,
                anchorId, anchorName, anchorUrl, scheduleCallBean);
        intent.putExtra(REF_NO_KEY, refNo);
        intent.putExtra(PHONE_NUM_KEY, phoneNum);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instant_call_dialing;
    }

    @Override
    protected void readExtras(Bundle bundle) {
        if (bundle != null) {
            refNo = getIntent().getStringExtra(REF_NO_KEY);
            phoneNum = getIntent().getStringExtra(PHONE_NUM_KEY);
        }
    }

    @Override
    protected void initPresenter() {
        // Polling begins during onCreate, after the views are bound and the reference number has
        // been read.
        startPolling();
    }

    @Override
    protected void bindViews() {
        phoneView = findViewById(R.id.tv_phone);
        phoneView.setText(phoneNum);

        tipsView = findViewById(R.id.tv_tips);
        // The tips string is treated as HTML after the anchor name is formatted into it.
        tipsView.setText(Html.fromHtml(getResources().getString(R.string.instant_call_dialing_tips, anchorName)));

        confirmButton = findViewById(R.id.btn_i_see);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing ends polling too, through onDestroy.
                finish();
            }
        });
    }

    @Override
    protected void onCallFailed(int errCode, String errMsg, String NoReachedErrCode) {

    }

    @Override
    protected void onCallSucceeded(String refNo) {
        // Restarts polling only if no live chain exists, which the guard in startPolling enforces.
        startPolling();
    }

    @Override
    protected void onCallStarted() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval and any request chain that is still in flight, so no result
        // reaches the destroyed screen.
        if (pollSubscription != null) {
            pollSubscription.dispose();
        }
    }
}

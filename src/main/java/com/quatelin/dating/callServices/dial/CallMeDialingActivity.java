/*
 * Shows the call-me dialing screen with the user's phone number and a tip naming the lady, while
 * polling the server for the end of the call. initData starts a timer that, after a 5-second delay
 * and then every 5 seconds, asks RequestOperator for the status of dialBean.callOrderNo and
 * handles each reply on the main thread. When a successful reply reports that the call has ended,
 * polling stops, CallMeEndActivity is launched with the same dialBean and this screen finishes. A
 * failed reply shows its error and stops polling. The polling subscription lives in its own
 * CompositeDisposable, which onDestroy disposes.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.request.OnCheckCallMeStatusCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallMeStatusItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.view.ButtonRaisedQN;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class CallMeDialingActivity extends BaseCallActivity {

    /**
     * The context must be an Activity, because it is cast to apply the fade transition.
     */
    public static void launch(Context context, DialBean dialBean) {
        Intent intent = BaseCallActivity.createIntent(context, CallMeDialingActivity.class, dialBean);
        if (intent != null) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    private TextView phoneView;
    private TextView tipsView;
    private ButtonRaisedQN seeButton;

    /**
     * Holds the polling subscription apart from the base class's set. It is created in initData
     * before polling starts and disposed in onDestroy.
     */
    private CompositeDisposable disposables2;
    /**
     * With both values at 5, the first status check fires 5 seconds after polling starts, then at
     * 10, 15 and so on.
     */
    private static final int POLL_PERIOD_SECONDS = 5;
    private static final int POLL_DELAY_SECONDS = 5;
    private Disposable pollDisposable;

    private void startStatusPolling() {
        // Prevents a second timer while one is active; once the current one is disposed, a new
        // call starts fresh polling.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            return;
        }
        Observable.interval(POLL_DELAY_SECONDS,
                POLL_PERIOD_SECONDS,
                TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Captured at subscribe time, so the consumer below can stop the timer
                        // from inside its own callback.
                        pollDisposable = disposable;
                        disposables2.add(pollDisposable);
                    }
                })
                .flatMap(new Function<Long, ObservableSource<HttpRespObject>>() {
                    @Override
                    public ObservableSource<HttpRespObject> apply(Long aLong) throws Exception {
                        // Each tick creates a new one-shot request. flatMap merges the replies, so
                        // if a request outlasts the 5-second period, several can be in flight at
                        // once.
                        ObservableOnSubscribe<HttpRespObject> onSubscribe = new ObservableOnSubscribe<HttpRespObject>() {
                            @Override
                            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                                // A failure is wrapped in an HttpRespObject with null data, so the
                                // consumer casts data only on success.
                                RequestOperator.getInstance().CheckCallMeStatus(dialBean.callOrderNo, new OnCheckCallMeStatusCallback() {
                                    @Override
                                    public void onCheckCallMeStatus(boolean isSuccess, String errno, String errmsg, CallMeStatusItem statusItem) {
                                        HttpRespObject resp;
                                        if (isSuccess) {
                                            resp = new HttpRespObject(true, errno, errmsg, statusItem);
                                        } else {
                                            resp = new HttpRespObject(false, errno, errmsg, null);
                                        }

                                        // onComplete ends this inner request stream after its
                                        // single reply.
                                        emitter.onNext(resp);
                                        emitter.onComplete();
                                    }
                                });
                            }
                        };
                        return Observable.create(onSubscribe);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {

                        Log.i("Corvan", "取通话状态返回：" + httpRespObject.errno);

                        if (httpRespObject.isSuccess) {
                            // The cast relies on the success branch above having stored a
                            // CallMeStatusItem.
                            CallMeStatusItem statusItem = (CallMeStatusItem) httpRespObject.data;
                            if (statusItem.isEnd) {
                                // Disposed before navigating, so no later tick acts on this screen
                                // once the end screen is launched.
                                pollDisposable.dispose();
                                CallMeEndActivity.launch(activity, dialBean);
                                finish();
                            }
                        } else {
                            // On error the message is shown and polling stops for this screen; no
                            // retry is scheduled.
                            ToastUtil.showToast(activity, httpRespObject.errMsg);
                            pollDisposable.dispose();
                        }
                    }
                });
    }

    @Override
    protected void readExtras(Bundle extras) {

    }

    @Override
    protected void initData() {
        // Must be created before startStatusPolling, whose doOnSubscribe adds to it.
        disposables2 = new CompositeDisposable();
        startStatusPolling();
    }

    @Override
    protected void findViews() {
        phoneView = findViewById(R.id.tv_phone);
        tipsView = findViewById(R.id.tv_tips);
        seeButton = findViewById(R.id.btn_i_see);
    }

    @Override
    protected void updateTips() {
        // Html.fromHtml renders the markup in the string resource with the lady's name filled in.
        // This reruns when the detail fetch supplies the name.
        tipsView.setText(Html.fromHtml(getResources().getString(R.string.call_me_dialing_tips, dialBean.ladyName)));
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        phoneView.setText(dialBean.manNumber);

        seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes this screen; the polling set is disposed later in
                // onDestroy.
                finish();
            }
        });

        updateTips();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        disposables2.dispose();
        disposables2.clear();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_me_dialing;
    }
}

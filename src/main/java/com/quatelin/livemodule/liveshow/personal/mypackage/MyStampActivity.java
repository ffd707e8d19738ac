/*
 * Shows the user's post stamp count, first from a credits string passed in the launch intent and
 * then from a fresh account-balance request on every resume. start builds the intent, onCreate
 * reads the extra and wires the views, onResume calls loadBalance, and onDestroy cancels the
 * subscription kept in balanceDisposable. The button opens the stamp purchase flow and the history
 * text opens the stamp history list.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListEnum;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MyStampActivity extends BaseActionBarFragmentActivity {
    /**
     * 传入参数 Credits
     */
    private static final String PARAM_CREDITS_KEY = "PARAM_CREDITS";

    /**
     * Stays null when the extra is absent, so the count starts blank until a balance request
     * succeeds.
     */
    private String credits;

    private TextView stampsText;
    private ButtonRaised addStampsButton;
    private TextView historyText;

    /**
     * Only the latest balance subscription is kept, so a later resume or destroy can cancel it.
     */
    private Disposable balanceDisposable;

    /**
     * 初始化各控件
     */
    private void initViews() {
        stampsText = (TextView) findViewById(R.id.tv_stamps);
        stampsText.setText(credits);

        addStampsButton = (ButtonRaised) findViewById(R.id.btn_add_stamps);
        addStampsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveShowManager.getInstance().startPurchase(activity, new PurchaseRequest(LSOrderType.stamp));
            }
        });

        historyText = (TextView) findViewById(R.id.tv_history);
        historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPackageHistoryListActivity.launch(activity, MyPackageHistoryListEnum.POST_STAMP);
            }
        });
    }

    /**
     * 加载账户余额
     */
    private void loadBalance() {
        // Cancelling the earlier subscription first stops a stale response from overwriting the
        // text after a newer request has started.
        if (balanceDisposable != null) {
            balanceDisposable.dispose();
        }
        balanceDisposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) {
                // With no subscribeOn, the request is sent on the subscribing main thread. The
                // callback's thread is up to the request operator, so observeOn below moves
                // delivery back to the main thread before the view is touched.
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                        HttpResult httpRespObject = new HttpResult(isSuccess, errCode, errMsg, item);
                        // Only onNext is ever emitted and the stream never completes. After
                        // dispose, the emitter drops any later callback result.
                        emitter.onNext(httpRespObject);
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                // On failure or missing data the text keeps its previous value: the launch credits
                // or the last loaded balance.
                if (httpRespObject.isSuccess && httpRespObject.data != null) {
                    LSLeftCreditItem item = (LSLeftCreditItem) httpRespObject.data;
                    // The (int) cast drops any fraction, so a balance of 12.9 shows as 12.
                    stampsText.setText(String.valueOf((int) item.postStamp));
                }
            }
        });
    }

    public static void start(Context context, String credits) {
        Intent intent = new Intent(context, MyStampActivity.class);
        intent.putExtra(PARAM_CREDITS_KEY, credits);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_my_stamp);
        //设置标题
        setTitleWithColor("Post Stamp", R.color.theme_default_black);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey(PARAM_CREDITS_KEY)) {
                credits = bundle.getString(PARAM_CREDITS_KEY);
            }
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the count each time the activity comes
        // back to the foreground.
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request so its result never reaches the views of a destroyed activity.
        if (balanceDisposable != null) {
            balanceDisposable.dispose();
        }
        super.onDestroy();
    }
}
